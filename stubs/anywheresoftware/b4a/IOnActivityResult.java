// Stand-in for the B4A toolkit's activity-result callback.
package anywheresoftware.b4a;

import android.content.Intent;

public interface IOnActivityResult {
    void ResultArrived(int resultCode, Intent intent);
}
