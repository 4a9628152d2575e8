// Stand-in for the B4A toolkit's B4XCanvas: draws into a bitmap the size of its view.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class B4XCanvas {
    private Bitmap bitmap;
    private Canvas canvas;
    private B4XRect targetRect;

    public static class B4XRect {
        private final float width;
        private final float height;

        B4XRect(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float getCenterX() {
            return width / 2;
        }

        public float getCenterY() {
            return height / 2;
        }

        public float getWidth() {
            return width;
        }
    }

    public void Initialize(B4XViewWrapper view) {
        View v = (View) view.getObject();
        // The size comes from the layout params and the drawing never reaches the view itself,
        // unlike B4A's B4XCanvas, which draws on the view and shows the result after Invalidate.
        int width = Math.max(1, v.getLayoutParams().width);
        int height = Math.max(1, v.getLayoutParams().height);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        targetRect = new B4XRect(width, height);
    }

    public B4XRect getTargetRect() {
        return targetRect;
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, radius, paint);
    }

    public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
        B4XViewWrapper.B4XBitmapWrapper wrapper = new B4XViewWrapper.B4XBitmapWrapper();
        wrapper.setObject(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return wrapper;
    }
}
