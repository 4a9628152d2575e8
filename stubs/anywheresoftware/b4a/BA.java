// Stand-in for the B4A toolkit's runtime core (BA): event dispatch by sub name to a module's
// _name methods, Wait For / Sleep resumption, the main-looper handler and activity results.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static Context applicationContext;
    public static String packageName;
    private static int nextRequestCode = 1;

    public final Context context;
    public final BALayout vg;
    public final Activity activity;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    private final Object eventsTarget;
    private HashMap<String, Method> htSubs = new HashMap<>();
    private static final ArrayList<WaitingSub> waiting = new ArrayList<>();
    private final HashMap<Integer, IOnActivityResult> pendingResults = new HashMap<>();

    /**
     * The notUsed and className arguments are ignored here, so an activity BA built this way keeps
     * an empty sub table and, through its processBA, sends its events to the module's subs.
     */
    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this(context, vg, processBA, null);
    }

    /** A class module's BA: events go to the instance's own subs. */
    public BA(BA parent, Object eventsTarget) {
        this(parent.context, parent.vg, parent, eventsTarget);
        loadHtSubs(eventsTarget.getClass());
    }

    private BA(Context context, BALayout vg, BA processBA, Object eventsTarget) {
        this.context = context;
        this.vg = vg;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.processBA = processBA;
        this.eventsTarget = eventsTarget;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
            packageName = applicationContext.getPackageName();
        }
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public abstract static class ResumableSub {
        public int state;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    private static class WaitingSub {
        final BA ba;
        final String event;
        final Object sender;
        final ResumableSub sub;

        WaitingSub(BA ba, String event, Object sender, ResumableSub sub) {
            this.ba = ba;
            this.event = event;
            this.sender = sender;
            this.sub = sub;
        }
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isPublic(m.getModifiers())) {
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    /** The BA whose subs receive events: activity and class BAs share their module's. */
    private BA events() {
        return eventsTarget == null && processBA != null ? processBA : this;
    }

    /** The visible activity of this module, or the context itself. */
    public Context activityContext() {
        BA ba = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return ba != null && ba.activity != null ? ba.activity : context;
    }

    public boolean subExists(String sub) {
        return events().htSubs.containsKey(sub.toLowerCase(cul));
    }

    /** In this stand-in, events reach a paused activity's module too, so nothing is lost while it is paused. */
    public void setActivityPaused(boolean paused) {
    }

    /**
     * This always returns false in this stub, so no hook method defined by the module is called,
     * whereas the toolkit's BA looks up and runs the module's method of that name.
     */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    /**
     * This always returns false here, so code guarded by this check never takes its shell-mode
     * branch, whereas the toolkit's BA answers from whether the app runs in shell mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public void waitFor(String event, ResumableSub sub, Object sender) {
        if (sender instanceof AbsObjectWrapper) {
            sender = ((AbsObjectWrapper<?>) sender).getObject();
        }
        waiting.add(new WaitingSub(events(), event.toLowerCase(cul), sender, sub));
    }

    /** Raises Complete, with the sub's return value, in the module that waits for the sub. */
    public static void raiseComplete(ResumableSub sub, Object value) {
        for (WaitingSub w : waiting) {
            if (w.sender == sub) {
                w.ba.raiseEvent(sub, "complete", value);
                return;
            }
        }
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        BA target = events();
        event = event.toLowerCase(cul);
        if (params == null) {
            params = new Object[0];
        }
        for (WaitingSub w : waiting) {
            if (w.ba == target && w.event.equals(event) && (w.sender == null || w.sender == sender
                    || (params.length > 0 && w.sender == params[0]))) {
                waiting.remove(w);
                try {
                    w.sub.resume(target, params);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return null;
            }
        }
        Method m = target.htSubs.get(event);
        if (m == null) {
            if (throwErrorIfMissing) {
                throw new RuntimeException("Sub " + event + " was not found.");
            }
            return null;
        }
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target.eventsTarget, params);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent(sender, event, params));
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
            boolean throwErrorIfMissing, Object[] params) {
        handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissing, params));
    }

    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        BA ba = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        int code = nextRequestCode++;
        ba.events().pendingResults.put(code, callback);
        ba.activity.startActivityForResult(intent, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IOnActivityResult callback = events().pendingResults.remove(requestCode);
        if (callback != null) {
            callback.ResultArrived(resultCode, intent);
        }
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static String NumberToString(double value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            try {
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }
}
