// Library module that the toolkit compiles into the app (the HTTP jobs' sender), handing on to
// okhttp3. Each answer is written to a file in the cache folder, named after the job's task id.
// The setting audio8d.server (a system property, e.g. http://127.0.0.1:8080) points the code's
// https addresses of app-backend.example, audioalter.com and api.audioalter.com at that server.
package com.obrerex.audio8d;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Numbers jobs from 1 and runs each call asynchronously with that job's own timeout. It streams
 * the answer into the job's task file, then posts the outcome back to the main handler.
 */
public class httputils2service {
    public static OkHttpClient _hc = null;
    public static String _tempfolder = "";
    public static int _taskcounter = 0;

    public static String _process_globals() throws Exception {
        _hc = new OkHttpClient();
        _tempfolder = File.getDirInternalCache();
        _taskcounter = 0;
        return "";
    }

    static String mapUrl(String url) {
        String server = System.getProperty("audio8d.server");
        return server == null ? url
                : url.replaceFirst("^https://(app-backend\\.example|audioalter\\.com|api\\.audioalter\\.com)(?=/|$)", server);
    }

    public static String _submitjob(httpjob job) {
        _taskcounter = _taskcounter + 1;
        job._taskid = BA.NumberToString(_taskcounter);
        OkHttpClient client = _hc.newBuilder().readTimeout(job._req.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(job._req.timeout, TimeUnit.MILLISECONDS).build();
        client.newCall(job._req.build(mapUrl(job._req.url), job._countingstream)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BA.handler.post(() -> _completejob(job, false, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String error = "";
                try (Response r = response; InputStream in = r.body().byteStream();
                        OutputStream out = File.OpenOutput(_tempfolder, job._taskid, false).getObject()) {
                    job._length = r.body().contentLength();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        job._received += n;
                    }
                    // A failed status gives "code message" as the error here, and the body is
                    // still written to the task file; in the library, ErrorMessage holds the body
                    // text instead.
                    if (!r.isSuccessful()) {
                        error = r.code() + " " + r.message();
                    }
                } catch (IOException e) {
                    error = String.valueOf(e);
                }
                String message = error;
                BA.handler.post(() -> _completejob(job, message.isEmpty(), message));
            }
        });
        return "";
    }

    public static String _completejob(httpjob job, boolean success, String errorMessage) {
        job._success = success;
        job._errormessage = errorMessage;
        Common.CallSubNew2(job.ba, job._target, "JobDone", job);
        return "";
    }
}
