// Stand-in for the B4A toolkit's dialog bookkeeping: the open dialogs close when the activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    public static final ArrayList<Dialog> openDialogs = new ArrayList<>();

    public static void dismiss(boolean onlyAsync) {
        isDismissing = true;
        for (Dialog d : new ArrayList<>(openDialogs)) {
            d.dismiss();
        }
        openDialogs.clear();
    }
}
