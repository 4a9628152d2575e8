// Stand-in for the B4A toolkit's base view wrapper: position and size through BALayout's
// LayoutParams, visibility, and the click and touch events of the view's event name.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Creates the wrapped view; each view type gives its own. */
    protected T createView(Context context) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is created by its own Initialize.");
    }

    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba.context));
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    /**
     * Only Click and Touch are wired here. B4A views also raise LongClick when its sub exists.
     */
    protected void innerInitialize(BA ba, String eventName) {
        T view = getObject();
        if (ba.subExists(eventName + "_click")) {
            view.setOnClickListener(v -> ba.raiseEvent(v, eventName + "_click"));
        }
        if (ba.subExists(eventName + "_touch")) {
            view.setOnTouchListener((v, e) -> {
                ba.raiseEvent(v, eventName + "_touch", e.getAction(), e.getX(), e.getY());
                return true;
            });
        }
    }

    private BALayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (!(lp instanceof BALayout.LayoutParams)) {
            lp = new BALayout.LayoutParams(0, 0, 0, 0);
            getObject().setLayoutParams(lp);
        }
        return (BALayout.LayoutParams) lp;
    }

    public int getLeft() {
        return params().left;
    }

    public void setLeft(int left) {
        params().left = left;
        getObject().requestLayout();
    }

    public int getTop() {
        return params().top;
    }

    public void setTop(int top) {
        params().top = top;
        getObject().requestLayout();
    }

    public int getWidth() {
        return getObject().getLayoutParams() instanceof BALayout.LayoutParams ? params().width : getObject().getWidth();
    }

    public void setWidth(int width) {
        params().width = width;
        getObject().requestLayout();
    }

    public int getHeight() {
        return getObject().getLayoutParams() instanceof BALayout.LayoutParams ? params().height : getObject().getHeight();
    }

    public void setHeight(int height) {
        params().height = height;
        getObject().requestLayout();
    }

    public void SetLayout(int left, int top, int width, int height) {
        BALayout.LayoutParams lp = params();
        lp.left = left;
        lp.top = top;
        lp.width = width;
        lp.height = height;
        getObject().requestLayout();
    }

    /** Moves and resizes the view over the given milliseconds. */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        BALayout.LayoutParams lp = params();
        int[] from = {lp.left, lp.top, lp.width, lp.height};
        animate(getObject(), duration, f -> SetLayout(step(from[0], left, f), step(from[1], top, f),
                step(from[2], width, f), step(from[3], height, f)));
    }

    private static int step(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }

    /** Calls step with the fraction of the duration that has passed, every frame until it reaches 1; a new
     * animation with the same token (the view for its layout) replaces the one that runs. */
    static void animate(Object token, int duration, java.util.function.Consumer<Float> step) {
        long start = SystemClock.uptimeMillis();
        BA.handler.removeCallbacksAndMessages(token);
        new Runnable() {
            @Override
            public void run() {
                float fraction = duration <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) duration);
                step.accept(fraction);
                if (fraction < 1f) {
                    BA.handler.postAtTime(this, token, SystemClock.uptimeMillis() + 16);
                }
            }
        }.run();
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }
}
