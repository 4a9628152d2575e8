// Stand-in for the B4A toolkit's ProgressBar (horizontal, 0 to 100).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    @Override
    protected ProgressBar createView(Context context) {
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        return bar;
    }

    /**
     * Progress can only be set here. The B4A ProgressBar also reads it back.
     */
    public void setProgress(int progress) {
        getObject().setProgress(progress);
    }
}
