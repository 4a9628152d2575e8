// Stand-in for the B4A toolkit's Phone library: the SDK version and the content chooser.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class Phone {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Lets the user pick a document; Result(Success, Dir, FileName) gives File.ContentDir and its uri. */
    public static class ContentChooser {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul) + "_result";
        }

        public void Show(BA ba, String mimeType, String title) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType)
                    .addCategory(Intent.CATEGORY_OPENABLE);
            ba.startActivityForResult((resultCode, data) -> {
                boolean success = resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
                ba.raiseEvent(this, eventName, success, success ? File.ContentDir : "",
                        success ? data.getData().toString() : "");
            }, Intent.createChooser(intent, title));
        }
    }
}
