// Stand-in for the B4A toolkit's layout loader. A layout is assets/<name>.bal in this stand-in's own
// plain format: one view a line, "name type parent" and then optional key=value pairs (text, visible,
// color, textcolor, w, h and elevation in dip, size, font: a file in assets). Each view is created, set
// into the module's field _name and wired to the module's event subs; then
// designerscripts.LS_<name>.LS_general places the views.
package anywheresoftware.b4a.keywords;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    private static double scaleRate;
    private static int layoutWidth;
    private static int layoutHeight;

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales every view by 1 + rate × ((width + height) / (320dip + 430dip) − 1). */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double scale = 1 + scaleRate * ((layoutWidth + layoutHeight) / (750.0 * Common.Density) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            v.vw.setLeft((int) (v.vw.getLeft() * scale));
            v.vw.setTop((int) (v.vw.getTop() * scale));
            v.vw.setWidth((int) (v.vw.getWidth() * scale));
            v.vw.setHeight((int) (v.vw.getHeight() * scale));
            if (v.vw.getObject() instanceof TextView) {
                TextView tv = (TextView) v.vw.getObject();
                tv.setTextSize(0, (float) (tv.getTextSize() * scale));
            }
        }
    }

    public static void loadLayout(String name, BA ba, ViewGroup parent, Object module) throws Exception {
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                BA.applicationContext.getAssets().open(name + ".bal"), "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            String[] parts = line.trim().split("\\s+(?=[^\"]*(\"[^\"]*\"[^\"]*)*$)");
            if (parts.length < 3 || parts[0].startsWith("#")) {
                continue;
            }
            java.util.Map<String, String> props = new java.util.HashMap<>();
            for (int i = 3; i < parts.length; i++) {
                String[] kv = parts[i].split("=", 2);
                props.put(kv[0], kv[1].replaceAll("^\"|\"$", ""));
            }
            ViewWrapper<?> vw = createView(ba, module, parts[0], parts[1], props);
            ViewGroup container = parts[2].equals("activity") ? parent : (ViewGroup) views.get(parts[2]).vw.getObject();
            // Every view starts at left 0 and top 0 with only the file's w and h, so LS_general
            // alone positions it, unlike the B4A loader, which takes each view's position from the
            // layout file.
            container.addView((View) vw.getObject(), new BALayout.LayoutParams(0, 0,
                    Common.DipToCurrent(Integer.parseInt(props.getOrDefault("w", "0"))),
                    Common.DipToCurrent(Integer.parseInt(props.getOrDefault("h", "0")))));
            views.put(parts[0], new ViewWrapperAndAnchor(vw));
        }
        reader.close();
        layoutWidth = parent.getWidth();
        layoutHeight = parent.getHeight();
        Class.forName(BA.packageName + ".designerscripts.LS_" + name)
                .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, layoutWidth, layoutHeight, Common.Density);
    }

    private static ViewWrapper<?> createView(BA ba, Object module, String name, String type,
            java.util.Map<String, String> props) throws Exception {
        java.lang.reflect.Field field = null;
        try {
            field = module.getClass().getField("_" + name);
        } catch (NoSuchFieldException e) {
            // a view that only the designer script names
        }
        ViewWrapper<?> vw;
        Object value;
        if (type.startsWith("b4x")) {
            Class<?> cls = Class.forName(BA.packageName + "." + type);
            value = cls.getConstructor().newInstance();
            cls.getMethod("_initialize", BA.class, Object.class, String.class).invoke(value, ba, module.getClass(), name);
            PanelWrapper base = new PanelWrapper();
            base.Initialize(ba, "");
            LabelWrapper label = new LabelWrapper();
            label.Initialize(ba, "");
            // The custom view gets an empty props Map and a label with no text, unlike B4A, which
            // passes the designer's custom properties and the view's text and font settings.
            cls.getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class)
                    .invoke(value, base.getObject(), label, new Map());
            vw = base;
        } else {
            Class<?> cls = Class.forName(type.contains(".") ? type : "anywheresoftware.b4a.objects." + type + "Wrapper");
            vw = (ViewWrapper<?>) cls.getConstructor().newInstance();
            vw.Initialize(ba, name);
            value = vw;
        }
        View view = (View) vw.getObject();
        if (props.containsKey("color")) {
            view.setBackgroundColor(Color.parseColor(props.get("color")));
        }
        view.setVisibility("false".equals(props.get("visible")) ? View.GONE : View.VISIBLE);
        view.setElevation(Common.DipToCurrent(Integer.parseInt(props.getOrDefault("elevation", "0"))));
        if (view instanceof TextView) {
            view.setPadding(0, 0, 0, 0);
            if (props.containsKey("font")) {
                ((TextView) view).setTypeface(Typeface.createFromAsset(BA.applicationContext.getAssets(), props.get("font")));
            }
            ((TextView) view).setText(props.getOrDefault("text", ""));
            ((TextView) view).setTextColor(Color.parseColor(props.getOrDefault("textcolor", "#FFFFFF")));
            ((TextView) view).setGravity(android.view.Gravity.CENTER);
            if (props.containsKey("size")) {
                ((TextView) view).setTextSize(Float.parseFloat(props.get("size")));
            }
        }
        if (field != null) {
            field.set(module, value);
        }
        return vw;
    }
}
