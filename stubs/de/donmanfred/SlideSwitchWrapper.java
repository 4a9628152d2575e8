// Stand-in for the slide switch library: a switch raising <event>_Open(Source, Data) when turned on
// and <event>_Close when turned off, on a coloured, optionally rounded track.
package de.donmanfred;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.Switch;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class SlideSwitchWrapper extends ViewWrapper<Switch> {
    private final GradientDrawable track = new GradientDrawable();

    @Override
    protected Switch createView(Context context) {
        Switch view = new Switch(context);
        view.setBackground(track);
        return view;
    }

    @Override
    protected void innerInitialize(BA ba, String eventName) {
        getObject().setOnCheckedChangeListener((button, checked) ->
                ba.raiseEvent(this, eventName + (checked ? "_open" : "_close"), this, checked));
    }

    public void setRounded(boolean rounded) {
        track.setCornerRadius(rounded ? 1000f : 0f);
    }

    public void setState(boolean open) {
        getObject().setChecked(open);
    }

    public void setColor(int color) {
        track.setColor(color);
    }
}
