// Stand-in for the B4A toolkit's core keywords (Common): toasts, dialogs, Wait For, Sleep, CallSub,
// StartActivity and the %x / %y / dip conversions.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.util.Arrays;

public class Common {
    public static float Density = 1f;
    public static final Object Null = null;

    public static class LayoutValues {
        public int Width;
        public int Height;
        public float Scale;
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100f * ba.vg.getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100f * ba.vg.getHeight());
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        LayoutValues values = new LayoutValues();
        // Width and Height are the activity layout's current size, unlike B4A, which reports the
        // device display's size in pixels.
        values.Width = ba.vg.getWidth();
        values.Height = ba.vg.getHeight();
        values.Scale = Density;
        return values;
    }

    public static int Rnd(int min, int max) {
        return min + (int) (Math.random() * (max - min));
    }

    public static double Round2(double number, int digits) {
        return new java.math.BigDecimal(number).setScale(digits, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public static String NumberFormat(double number, int minInts, int maxFractions) {
        java.text.NumberFormat format = java.text.NumberFormat.getInstance(BA.cul);
        format.setMinimumIntegerDigits(minInts);
        format.setMaximumFractionDigits(maxFractions);
        return format.format(number);
    }

    public static List ArrayToList(Object[] items) {
        List list = new List();
        list.setObject(new java.util.ArrayList<>(Arrays.asList(items)));
        return list;
    }

    public static void LogImpl(String id, String message, int color) {
        // The id and color are dropped and only the message is logged, unlike B4A, which shows the
        // line in the given color in the IDE's logs.
        BA.LogInfo(message);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Shows a dialog whose answer raises Msgbox_Result: -1 positive, -2 negative, -3 cancel. */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        DialogInterface.OnClickListener click = (dialog, which) -> ba.raiseEventFromUI(dialog, "msgbox_result", which);
        // The icon is never applied to the dialog, unlike B4A, which shows it beside the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.activityContext()).setMessage(message)
                .setTitle(title).setCancelable(cancelable).setOnDismissListener(Msgbox.openDialogs::remove)
                .setOnCancelListener(dialog -> ba.raiseEventFromUI(dialog, "msgbox_result", DialogInterface.BUTTON_NEUTRAL));
        if (positive.length() > 0) {
            builder.setPositiveButton(positive, click);
        }
        if (cancel.length() > 0) {
            builder.setNeutralButton(cancel, click);
        }
        if (negative.length() > 0) {
            builder.setNegativeButton(negative, click);
        }
        AlertDialog dialog = builder.show();
        Msgbox.openDialogs.add(dialog);
        return dialog;
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
        ba.waitFor(event, sub, senderFilter);
    }

    public static void Sleep(BA ba, BA.ResumableSub sub, int milliseconds) {
        BA.handler.postDelayed(() -> {
            try {
                sub.resume(ba, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, milliseconds);
    }

    /** Raises Complete on whoever waits for the resumable sub. */
    public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
        BA.handler.post(() -> BA.raiseComplete(sub, value));
    }

    /** The BA of a module: a class (activity, service or code module) or a class instance. */
    public static BA componentBA(Object component) {
        try {
            if (component instanceof Class) {
                return (BA) ((Class<?>) component).getField("processBA").get(null);
            }
            if (component instanceof Context) {
                return componentBA(component.getClass());
            }
            return (BA) component.getClass().getField("ba").get(component);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return componentBA(component).raiseEvent(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return componentBA(component).raiseEvent(component, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        return componentBA(component).raiseEvent(component, sub, arg1, arg2);
    }

    /** Calls the sub once the looper is free; a service that is not running is started first. */
    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        BA.handler.post(() -> {
            BA target = componentBA(component);
            if (target == null && component instanceof Class && Service.class.isAssignableFrom((Class<?>) component)) {
                ServiceHelper.whenCreated((Class<?>) component, () -> componentBA(component).raiseEvent(arg, sub, arg));
                BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) component));
            } else if (target != null) {
                target.raiseEvent(arg, sub, arg);
            }
        });
    }

    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Context context = ba.activityContext();
        Intent intent;
        if (activity instanceof Intent) {
            intent = (Intent) activity;
        } else {
            Class<?> cls = activity instanceof Class ? (Class<?>) activity
                    : Class.forName(BA.packageName + "." + String.valueOf(activity).toLowerCase(BA.cul));
            intent = new Intent(context, cls);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
