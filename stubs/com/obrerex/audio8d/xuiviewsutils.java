// Library module that the toolkit compiles into the app (XUI views utilities): the app calls only
// its process globals.
package com.obrerex.audio8d;

import anywheresoftware.b4a.objects.B4XViewWrapper;

public class xuiviewsutils {
    public static B4XViewWrapper.XUI _xui = null;

    public static String _process_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        return "";
    }
}
