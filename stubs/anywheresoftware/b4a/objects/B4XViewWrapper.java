// Stand-in for the B4A toolkit's cross-platform view (B4XView), its bitmap and XUI.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private View view() {
        return (View) getObject();
    }

    private ViewWrapper<View> viewWrapper() {
        ViewWrapper<View> vw = new ViewWrapper<>();
        vw.setObject(view());
        return vw;
    }

    public void setVisible(boolean visible) {
        viewWrapper().setVisible(visible);
    }

    public void SetBitmap(Bitmap bitmap) {
        if (view() instanceof ImageView) {
            ((ImageView) view()).setImageBitmap(bitmap);
        } else {
            view().setBackground(new BitmapDrawable(view().getResources(), bitmap));
        }
    }

    public void AddView(View child, int left, int top, int width, int height) {
        ((ViewGroup) view()).addView(child, new BALayout.LayoutParams(left, top, width, height));
    }

    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        viewWrapper().SetLayoutAnimated(duration, left, top, width, height);
    }

    /** The token of each view's fade, so that a fade runs beside a layout animation of the same view. */
    private static final java.util.WeakHashMap<View, Object> fades = new java.util.WeakHashMap<>();

    /** Fades the view in or out over the given milliseconds. */
    public void SetVisibleAnimated(int duration, boolean visible) {
        View v = view();
        v.setVisibility(View.VISIBLE);
        ViewWrapper.animate(fades.computeIfAbsent(v, key -> new Object()), duration, f -> {
            v.setAlpha(visible ? f : 1f - f);
            if (f == 1f && !visible) {
                v.setVisibility(View.GONE);
            }
        });
    }

    public void RemoveViewFromParent() {
        if (view().getParent() instanceof ViewGroup) {
            ((ViewGroup) view().getParent()).removeView(view());
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    public static class XUI {
        public static void MsgboxAsync(BA ba, CharSequence message, CharSequence title) {
            Common.Msgbox2Async(message, title, "OK", "", "", null, ba, true);
        }

        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper panel = new PanelWrapper();
            panel.Initialize(ba, eventName);
            return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), panel.getObject());
        }
    }
}
