// Stand-in for the B4A toolkit's File keyword: folders, copies, maps and streams. The folder
// "ContentDir" stands for content uris, read through the content resolver.
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

public class File {
    public static final String ContentDir = "ContentDir";

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getPath();
    }

    public static String getDirInternalCache() {
        return BA.applicationContext.getCacheDir().getPath();
    }

    public static boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static long Size(String dir, String fileName) {
        return new java.io.File(dir, fileName).length();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).getPath();
    }

    /** The names of the folder's files, in alphabetical order. */
    public static List ListFiles(String dir) {
        String[] names = new java.io.File(dir).list();
        List list = new List();
        list.Initialize();
        // Here a folder that can't be listed gives an empty list, and names are sorted. The B4A
        // File gives an uninitialized list in that case and keeps the order the system returns.
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                list.Add(name);
            }
        }
        return list;
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper in = new InputStreamWrapper();
        // Only ContentDir and plain folders are read here. The B4A File also reads the app's
        // assets folder.
        in.setObject(dir.equals(ContentDir)
                ? BA.applicationContext.getContentResolver().openInputStream(Uri.parse(fileName))
                : new FileInputStream(new java.io.File(dir, fileName)));
        return in;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper out = new OutputStreamWrapper();
        out.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return out;
    }

    /** Copies the stream and closes both. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The output is closed here too. The B4A File's Copy2 closes only the input, so callers
        // there close the output themselves.
        out.close();
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget)
            throws IOException {
        Copy2(OpenInput(dirSource, fileSource).getObject(), OpenOutput(dirTarget, fileTarget, false).getObject());
    }

    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        Properties properties = new Properties();
        for (java.util.Map.Entry<Object, Object> entry : map.getObject().entrySet()) {
            properties.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        try (OutputStream out = new FileOutputStream(new java.io.File(dir, fileName))) {
            properties.store(out, null);
        }
    }

    public static Map ReadMap(String dir, String fileName) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(new java.io.File(dir, fileName))) {
            properties.load(in);
        }
        Map map = new Map();
        map.Initialize();
        for (String key : properties.stringPropertyNames()) {
            map.Put(key, properties.getProperty(key));
        }
        return map;
    }
}
