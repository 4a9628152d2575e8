// Stand-in for the B4A toolkit's service helper: an activity waits for the starter service, and a
// call to a service that is not running waits until the service is created.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceHelper {
    private static final HashMap<Class<?>, ArrayList<Runnable>> waiting = new HashMap<>();

    public static void whenCreated(Class<?> service, Runnable runnable) {
        waiting.computeIfAbsent(service, k -> new ArrayList<>()).add(runnable);
    }

    /** A service calls this once created: what waited for it runs. */
    public static void serviceCreated(Class<?> service) {
        ArrayList<Runnable> runnables = waiting.remove(service);
        if (runnables != null) {
            runnables.forEach(BA.handler::post);
        }
    }

    public static class StarterHelper {
        /** True when the starter service already runs; else it is started and the runnable waits for it. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout,
                boolean isService) {
            Class<?> starter;
            try {
                starter = Class.forName(BA.packageName + ".starter");
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            if (Common.componentBA(starter) != null) {
                return true;
            }
            whenCreated(starter, waitForLayout);
            activity.startService(new Intent(activity, starter));
            return false;
        }
    }
}
