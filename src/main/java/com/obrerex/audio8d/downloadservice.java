/*
 * Runs a download inside a service and keeps that download's state in static fields.
 * _startdownload stores the request in _data, starts an httpjob on its url and enables a 500 ms
 * timer. Each tick sends the job's received and total counts to the requester as
 * <EventName>_progress. In _jobdone the timer stops, a successful job gets one last progress
 * report, and <EventName>_complete receives the job whether it succeeded or not. _service_create
 * must run before a download, because it initializes the timer that _process_globals only creates.
 */
package com.obrerex.audio8d;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;

/**
 * Downloads a url for a module: StartDownload raises <EventName>_progress(current, total) on Target
 * while the file comes in, then <EventName>_complete(job).
 */
public class downloadservice extends Service {
    public static BA processBA;
    public static _downloaddata _data = null;
    public static httpjob _job = null;
    public static Timer _progresstimer = null;

    public static class _downloaddata {
        public boolean IsInitialized;
        public String url;
        public String EventName;
        public Object Target;

        public void Initialize() {
            IsInitialized = true;
            url = "";
            EventName = "";
            Target = new Object();
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static Class<?> getObject() {
        return downloadservice.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (processBA == null) {
            processBA = new BA(this, null, null, "", "");
            processBA.loadHtSubs(getClass());
        }
        main.initializeProcessGlobals();
        BA.LogInfo("** Service (downloadservice) Create **");
        processBA.raiseEvent(null, "service_create");
        ServiceHelper.serviceCreated(getClass());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static String _process_globals() throws Exception {
        _data = new _downloaddata();
        _progresstimer = new Timer();
        return "";
    }

    public static String _service_create() throws Exception {
        _progresstimer.Initialize(processBA, "progresstimer", 500L);
        return "";
    }

    public static String _startdownload(_downloaddata data) throws Exception {
        // A second call replaces _data and _job, so from then on progress and completion go only
        // to the newer requester.
        _data = data;
        _job = new httpjob();
        _job._initialize(processBA, "", getObject());
        _job._download(data.url);
        _progresstimer.setEnabled(true);
        return "";
    }

    public static String _progresstimer_tick() throws Exception {
        Common.CallSubNew3(processBA, _data.Target, _data.EventName + "_progress", _job._received, _job._length);
        return "";
    }

    public static String _jobdone(httpjob job) throws Exception {
        _progresstimer.setEnabled(false);
        // This final tick lets the requester see the finished byte count, because the last timed
        // tick may have come before the end.
        if (job._success) {
            _progresstimer_tick();
        }
        Common.CallSubNew2(processBA, _data.Target, _data.EventName + "_complete", job);
        return "";
    }
}
