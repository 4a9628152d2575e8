// Library module that the toolkit compiles into the app (a seek bar custom view): Value from 0 to
// 100; moving it raises <event>_ValueChanged(Value) on the callback module.
package com.obrerex.audio8d;

import android.view.ViewGroup;
import android.widget.SeekBar;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xseekbar {
    public BA ba;
    public String _meventname = "";
    public Object _mcallback = null;
    public B4XViewWrapper _mbase = null;
    public int _value = 0;
    private SeekBar bar;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        _meventname = eventName;
        _mcallback = callback;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        _mbase = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        bar = new SeekBar(ba.context);
        // The range is fixed at 0 to 100 here, and the designer props are ignored. The B4X seek
        // bar takes its minimum, maximum and interval from them.
        bar.setMax(100);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    _value = progress;
                    Common.CallSubNew2(ba, _mcallback, _meventname + "_valuechanged", _value);
                }
            }

            // Touch start and stop raise nothing here. The B4X seek bar raises TouchStateChanged
            // for them.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ((ViewGroup) base).addView(bar, new ViewGroup.LayoutParams(-1, -1));
        return "";
    }

    public String _setvalue(int value) {
        _value = Math.max(0, Math.min(100, value));
        bar.setProgress(_value);
        return "";
    }
}
