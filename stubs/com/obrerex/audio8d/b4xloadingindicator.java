// Library module that the toolkit compiles into the app (a loading indicator custom view): a
// spinning indicator that Show and Hide.
package com.obrerex.audio8d;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xloadingindicator {
    public BA ba;
    public B4XViewWrapper _mbase = null;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        _mbase = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        // A platform spinner stands in here, and the designer props are ignored. The B4X loading
        // indicator draws its own animated shapes in the style the props choose.
        ProgressBar spinner = new ProgressBar(ba.context);
        spinner.setIndeterminate(true);
        ((ViewGroup) base).addView(spinner, new ViewGroup.LayoutParams(-1, -1));
        return "";
    }

    public String _show() {
        _mbase.setVisible(true);
        return "";
    }

    public String _hide() {
        _mbase.setVisible(false);
        return "";
    }
}
