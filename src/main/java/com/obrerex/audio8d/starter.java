/*
 * Service that is created before the other modules use storage. On creation it builds the process
 * BA once, runs the process globals through main and raises service_create. That event creates the
 * internal "audio" folder and stores its path in _appstorage._audiodir, which the other modules
 * read.
 */
package com.obrerex.audio8d;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.streams.File;

/** The starter service: runs before the first activity and holds the app's storage folders. */
public class starter extends Service {
    public static BA processBA;
    public static appstorage _appstorage = null;

    /** The app's folders: _audiodir holds the finished songs. */
    public static class appstorage {
        public String _audiodir = "";

        public String _initialize(BA ba) {
            // _audiodir is set to exactly the path that the next line creates: internal storage
            // plus "audio".
            _audiodir = File.Combine(File.getDirInternal(), "audio");
            File.MakeDir(File.getDirInternal(), "audio");
            return "";
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (processBA == null) {
            processBA = new BA(this, null, null, "", "");
            processBA.loadHtSubs(getClass());
        }
        main.initializeProcessGlobals();
        BA.LogInfo("** Service (starter) Create **");
        processBA.raiseEvent(null, "service_create");
        ServiceHelper.serviceCreated(getClass());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static String _process_globals() throws Exception {
        _appstorage = new appstorage();
        return "";
    }

    public static String _service_create() throws Exception {
        // _process_globals must already have created _appstorage, because this call only
        // initializes it.
        _appstorage._initialize(processBA);
        return "";
    }
}
