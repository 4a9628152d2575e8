// Stand-in for the B4A toolkit's text view wrapper (labels and buttons).
package anywheresoftware.b4a.objects;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
    public String getText() {
        return getObject().getText().toString();
    }

    public void setText(CharSequence text) {
        getObject().setText(text);
    }

    public void setTextColor(int color) {
        getObject().setTextColor(color);
    }

    public void setEllipsize(String mode) {
        getObject().setEllipsize(TextUtils.TruncateAt.valueOf(mode));
        getObject().setSingleLine(true);
        getObject().setMarqueeRepeatLimit(-1);
    }
}
