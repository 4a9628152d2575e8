// Stand-in for the B4A toolkit's absolute layout: each child sits at its LayoutParams' left, top,
// width and height; a child without them fills the layout.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.keywords.Common;

public class BALayout extends ViewGroup {
    public BALayout(Context context) {
        super(context);
    }

    public static void setDeviceScale(float scale) {
        Common.Density = scale;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        if (getLayoutParams() instanceof LayoutParams) {
            w = Math.max(0, getLayoutParams().width);
            h = Math.max(0, getLayoutParams().height);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            boolean own = lp instanceof LayoutParams;
            child.measure(MeasureSpec.makeMeasureSpec(own ? Math.max(0, lp.width) : w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(own ? Math.max(0, lp.height) : h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = 0;
            int top = 0;
            if (child.getLayoutParams() instanceof LayoutParams) {
                left = ((LayoutParams) child.getLayoutParams()).left;
                top = ((LayoutParams) child.getLayoutParams()).top;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left;
        public int top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }
}
