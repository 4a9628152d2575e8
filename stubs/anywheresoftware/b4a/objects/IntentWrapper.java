// Stand-in for the B4A toolkit's Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public void Initialize(String action, String uri) {
        // Every value is stored as its string form here, while the B4A Intent keeps the value's
        // own type.
        setObject(new Intent(action, uri.length() > 0 ? Uri.parse(uri) : null));
    }

    public void AddCategory(String category) {
        getObject().addCategory(category);
    }

    public void PutExtra(String name, Object value) {
        getObject().putExtra(name, String.valueOf(value));
    }

    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }

    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }
}
