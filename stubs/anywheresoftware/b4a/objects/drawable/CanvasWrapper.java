// Stand-in for the B4A toolkit's Canvas library: only its Bitmap wrapper, which the dialogs take.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}
