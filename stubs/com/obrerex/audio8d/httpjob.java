// Library module that the toolkit compiles into the app (an HTTP job): Download, PostString and
// PostMultipart hand the request to httputils2service once the calling sub has returned, so that
// request settings made after them still apply; JobDone(Job) is raised on the target when it ends.
package com.obrerex.audio8d;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Keeps one request's settings and outcome. _initialize must run first, because the post methods
 * fill the _req and _countingstream it creates. The service sets the task id, success flag and
 * error message. _getstring, _getinputstream and _release act on the task file only once JobDone
 * has been raised.
 */
public class httpjob {
    public BA ba;
    public String _jobname = "";
    public boolean _success = false;
    public String _errormessage = "";
    public Object _target = null;
    public String _taskid = "";
    public OkHttpRequest _req = null;
    public CountingStream _countingstream = null;
    /** Bytes of the answer received so far, and its length (-1 while unknown). */
    public volatile long _received = 0;
    public volatile long _length = -1;

    public static class _multipartfiledata {
        public boolean IsInitialized;
        public String Dir;
        public String FileName;
        public String KeyName;
        public String ContentType;

        public void Initialize() {
            IsInitialized = true;
            Dir = "";
            FileName = "";
            KeyName = "";
            ContentType = "application/octet-stream";
        }
    }

    /** The request that the job sends; built when it is sent. */
    public static class OkHttpRequest {
        String url;
        RequestBody body;
        String contentType = "application/x-www-form-urlencoded";
        int timeout = 30000;

        public void setTimeout(int milliseconds) {
            timeout = milliseconds;
        }

        public void SetContentType(String type) {
            contentType = type;
        }

        Request build(String mappedUrl, CountingStream counter) {
            Request.Builder builder = new Request.Builder().url(mappedUrl);
            if (body == null) {
                return builder.build();
            }
            MediaType type = body instanceof MultipartBody ? body.contentType() : MediaType.parse(contentType);
            RequestBody counted = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    counter.initialized = true;
                    BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                        @Override
                        public void write(Buffer source, long byteCount) throws IOException {
                            super.write(source, byteCount);
                            counter.count += byteCount;
                        }
                    });
                    body.writeTo(countingSink);
                    countingSink.flush();
                }
            };
            return builder.post(counted).build();
        }
    }

    /** Counts the bytes of the request body as they go out. */
    public static class CountingStream {
        volatile boolean initialized;
        volatile long count;

        public boolean IsInitialized() {
            return initialized;
        }

        public long getCount() {
            return count;
        }
    }

    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        _jobname = name;
        _target = target;
        _req = new OkHttpRequest();
        _countingstream = new CountingStream();
        return "";
    }

    public OkHttpRequest _getrequest() {
        return _req;
    }

    private void submit(String url) {
        _req.url = url;
        BA.handler.post(() -> httputils2service._submitjob(this));
    }

    public String _download(String link) {
        submit(link);
        return "";
    }

    public String _poststring(String link, String text) {
        _req.body = RequestBody.create(null, text.getBytes(StandardCharsets.UTF_8));
        submit(link);
        return "";
    }

    public String _postmultipart(String link, Map nameValues, List files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (nameValues != null && nameValues.IsInitialized()) {
            for (java.util.Map.Entry<Object, Object> e : nameValues.getObject().entrySet()) {
                builder.addFormDataPart(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        // files is read without any IsInitialized check, whereas the library skips the files when
        // the list is null or not initialized.
        for (int i = 0; i < files.getSize(); i++) {
            _multipartfiledata fd = (_multipartfiledata) files.Get(i);
            builder.addFormDataPart(fd.KeyName, fd.FileName, RequestBody.create(MediaType.parse(fd.ContentType),
                    new java.io.File(fd.Dir, fd.FileName)));
        }
        _req.body = builder.build();
        submit(link);
        return "";
    }

    public String _getstring() throws IOException {
        return new String(java.nio.file.Files.readAllBytes(new java.io.File(httputils2service._tempfolder, _taskid)
                .toPath()), StandardCharsets.UTF_8);
    }

    public File.InputStreamWrapper _getinputstream() throws IOException {
        return File.OpenInput(httputils2service._tempfolder, _taskid);
    }

    public String _release() {
        File.Delete(httputils2service._tempfolder, _taskid);
        return "";
    }
}
