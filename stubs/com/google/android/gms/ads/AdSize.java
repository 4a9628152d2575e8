// Stand-in for the ads SDK's AdSize: an anchored adaptive banner, as wide as asked and 50 dip tall.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int widthDip;
    private final int heightDip;

    private AdSize(int widthDip, int heightDip) {
        this.widthDip = widthDip;
        this.heightDip = heightDip;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDip) {
        return new AdSize(widthDip, 50);
    }

    public int getWidthInPixels(Context context) {
        return (int) (widthDip * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return (int) (heightDip * context.getResources().getDisplayMetrics().density);
    }
}
