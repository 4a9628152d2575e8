// Stand-in for the B4A toolkit's Application keyword: reads the manifest's version.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;

public class B4AApplication {
    public static int getVersionCode() throws Exception {
        return BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionCode;
    }
}
