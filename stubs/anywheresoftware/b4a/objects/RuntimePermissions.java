// Stand-in for the B4A toolkit's RuntimePermissions: the app's own external folder needs no permission.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public String GetSafeDirDefaultExternal(String subFolder) {
        java.io.File base = BA.applicationContext.getExternalFilesDir(null);
        java.io.File dir = new java.io.File(base != null ? base : BA.applicationContext.getFilesDir(), subFolder);
        dir.mkdirs();
        return dir.getPath();
    }
}
