// Stand-in for the B4A toolkit's Animation: a scale animation about the view's centre.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationWrapper extends AbsObjectWrapper<Animation> {
    public void InitializeScaleCenter(BA ba, String eventName, float fromX, float fromY, float toX, float toY,
            View view) {
        // The eventName goes unused, so no _AnimationEnd event is raised, unlike B4A, which raises
        // it.
        setObject(new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
    }

    public void setDuration(long duration) {
        getObject().setDuration(duration);
    }

    public void setRepeatCount(int count) {
        getObject().setRepeatCount(count);
    }

    public void setRepeatMode(int mode) {
        getObject().setRepeatMode(mode);
    }

    public void Start(View view) {
        view.startAnimation(getObject());
    }
}
