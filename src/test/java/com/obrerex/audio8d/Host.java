/*
 * Drives the app under Robolectric for the tests. serve starts a local HTTP server from
 * stubs/server/startup.json and puts its url in the audio8d.server property. launch and the other
 * helpers act for the web page and the user, while until and idle advance the main looper and
 * create any services the app started. screen renders what a user would read. serve must come
 * before launch, and stop belongs in a finally or @After, because reset clears the app's and
 * runtime's static fields so each test starts like a new process.
 */
package com.obrerex.audio8d;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StandInServer;

/** The host's part under Robolectric: the stand-in server, services that were started, the looper and the page. */
final class Host {
    /**
     * The server from the latest serve; stop shuts it down.
     */
    static StandInServer server;
    /**
     * Every activity launched here or by a test; stop tears down each one.
     */
    static final java.util.ArrayList<ActivityController<?>> controllers = new java.util.ArrayList<>();

    /** Starts the stand-in server on startup.json with the given replacements made, and points the app at it. */
    static void serve(String... replacements) throws Exception {
        reset();
        startServer(replacements);
    }

    static void startServer(String... replacements) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/startup.json")), StandardCharsets.UTF_8);
        // Replacements come in pairs of text and substitute; an odd count throws when it reaches
        // the missing substitute.
        for (int i = 0; i < replacements.length; i += 2) {
            json = json.replace(replacements[i], replacements[i + 1]);
        }
        // The edited copy goes to a temp file, so startup.json itself is left unchanged.
        Path file = Files.createTempFile("startup", ".json");
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(file);
        System.setProperty("audio8d.server", server.url());
        // Every media source reports a 60000 ms duration, and the player tests' percentages depend
        // on that figure.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static void stop() {
        for (ActivityController<?> controller : controllers) {
            // pause, then stop, then destroy: the normal end of an activity's lifecycle.
            controller.pause().stop().destroy();
        }
        controllers.clear();
        if (server != null) {
            server.stop();
        }
        System.clearProperty("audio8d.server");
    }

    /** Launches main and runs it until the start-up check has answered. */
    static ActivityController<main> launch() {
        // setup runs create, start and resume on the new activity.
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        controllers.add(controller);
        // Done when main has its status panel and either the web view has loaded some url or the
        // panel's top is above 100 px.
        until(() -> main.mostCurrent != null && main.mostCurrent._pnlstatus != null
                && (shadowOf(webView()).getLastLoadedUrl() != null || main.mostCurrent._pnlstatus.getTop() < 100));
        return controller;
    }

    static WebView webView() {
        return main.mostCurrent._webview1.getObject();
    }

    /** The page's part: it finished loading. */
    static void pageFinished() {
        // Invokes the client's onPageFinished with the last loaded url, as the WebView itself
        // would, then runs 1000 ms of looper time.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), shadowOf(webView()).getLastLoadedUrl());
        idle(1000);
    }

    /** The page's part: APP.CallSub(sub, true, argument). */
    static void callSub(String sub, String argument) throws Exception {
        // Finds the object registered as the APP JavaScript interface and calls its CallSub by
        // reflection.
        Object app = shadowOf(webView()).getJavascriptInterface("APP");
        app.getClass().getMethod("CallSub", String.class, boolean.class, String.class).invoke(app, sub, true, argument);
        idle(100);
    }

    /** What the screen shows, top first: the texts of the views that no panel above covers, the page, the dialog, the toast. */
    static String screen(android.view.View root) {
        android.view.View window = root.getRootView();
        // Measures and lays out the whole window at its current size first, so the visibility
        // rectangles below are current.
        window.measure(android.view.View.MeasureSpec.makeMeasureSpec(window.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(window.getHeight(), android.view.View.MeasureSpec.EXACTLY));
        window.layout(window.getLeft(), window.getTop(), window.getRight(), window.getBottom());
        StringBuilder sb = new StringBuilder();
        java.util.ArrayList<android.view.View> covers = new java.util.ArrayList<>();
        // Depth-first walk: children are pushed in order and popped last first, so views drawn on
        // top appear earlier in the text.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>(java.util.List.of(root));
        while (!views.isEmpty()) {
            android.view.View v = views.pop();
            android.graphics.Rect rect = new android.graphics.Rect();
            // Skips views that are hidden, off screen, or wholly inside a background panel that is
            // not their ancestor; a skipped group drops its whole subtree.
            if (!v.isShown() || !v.getGlobalVisibleRect(rect) || covers.stream().anyMatch(c -> covered(c, v, rect))) {
                continue;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.push(((android.view.ViewGroup) v).getChildAt(i));
                }
                // A group with a background hides whatever lies fully beneath it, but only views
                // reached later in the walk are tested against it.
                if (v.getBackground() != null) {
                    covers.add(v);
                }
            }
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).length() > 0) {
                sb.append(v.getClass().getSimpleName()).append(": ").append(((android.widget.TextView) v).getText()).append('\n');
            } else if (v instanceof WebView) {
                sb.append("WebView: ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
            }
        }
        // Only the latest alert dialog is reported, and only while it is showing.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("Dialog: ").append(shadowOf(dialog).getTitle()).append(" - ").append(shadowOf(dialog).getMessage()).append('\n');
        }
        // The text always ends with the latest toast's text.
        return sb.append("Toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).toString();
    }

    /**
     * A cover never hides its own descendants. Otherwise v counts as covered only when the cover's
     * visible rectangle contains all of v's: a cover at 0,0-100,100 hides a view at 10,10-50,50
     * but not one at 90,90-110,110.
     */
    private static boolean covered(android.view.View cover, android.view.View v, android.graphics.Rect rect) {
        for (android.view.ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p == cover) {
                return false;
            }
        }
        android.graphics.Rect coverRect = new android.graphics.Rect();
        cover.getGlobalVisibleRect(coverRect);
        return coverRect.contains(rect);
    }

    /** The user's part in a picker: a document of the test's own provider, or nothing (null). */
    static void answerPicker(android.app.Activity activity, java.io.File document) {
        // Answers the next intent the activity started. A file gives RESULT_OK with that
        // document's content uri, while null gives RESULT_CANCELED with no data.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(asked, document == null ? android.app.Activity.RESULT_CANCELED
                : android.app.Activity.RESULT_OK, document == null ? null : new Intent().setData(Documents.uri(document)));
        idle(100);
    }

    /** Picks the song and uploads it as the page would; returns the upload's id, or null when it failed. */
    static String upload(java.io.File song, String url) throws Exception {
        // Clicks the upload label, answers its picker with the song, then sends the page's upload
        // call with the url and a form field type=8d.
        main.mostCurrent._lblupload.getObject().performClick();
        answerPicker(main.mostCurrent, song);
        callSub("Js_uploadData", "{\"url\": \"" + url + "\", \"filekey\": \"file\","
                + " \"extraparams\": [{\"key\": \"type\", \"value\": \"8d\"}]}");
        // Waits until the upload job has a task id and the status text no longer starts with
        // "Uploading".
        until(() -> !main.mostCurrent._uploadjob._taskid.isEmpty() && !main.mostCurrent._lblstatus.getText().startsWith("Uploading"));
        // Reads the id from the last JavaScript the app ran, where the JSON quotes appear
        // backslash-escaped, as in \"id\": \"abc\"; returns null when nothing matches.
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("\\\\\"id\\\\\": \\\\\"(\\w+)")
                .matcher(String.valueOf(shadowOf(webView()).getLastEvaluatedJavascript()));
        return id.find() ? id.group(1) : null;
    }

    /** Starts processing the upload as the page would, and waits for the first status check. */
    static void startProcessing(String mainId) throws Exception {
        // extraparams is itself a JSON string holding the id, hence the doubly escaped quotes.
        callSub("Js_startProcessing", "{\"mainid\": \"" + mainId + "\", \"statusurl\": \"https://api.audioalter.com/status\","
                + " \"extraparams\": \"{\\\"id\\\": \\\"" + mainId + "\\\"}\"}");
        // Done when main has a temp id and the queue label either no longer starts with "Checking"
        // or is hidden, or at once if any alert dialog has appeared.
        until(() -> !main._tempid.isEmpty() && (!main.mostCurrent._lblqueue.getText().startsWith("Checking")
                || main.mostCurrent._lblqueue.getObject().getVisibility() != android.view.View.VISIBLE)
                || ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    /** A song uploaded and processed, its preview and download ready; returns its id. */
    static String processed(java.io.File song) throws Exception {
        String id = upload(song, "https://api.audioalter.com/upload");
        startProcessing(id);
        // Processing counts as complete once the download button is on screen; the extra second
        // lets the work that follows finish.
        until(() -> main.mostCurrent._btndownload.getObject().isShown());
        idle(1000);
        return id;
    }

    /** A song file of the given size in the test's documents. */
    static java.io.File song(String name, int size) throws Exception {
        // Written to the app's cache dir. The Random is seeded with the size, so the same size
        // always gives the same bytes.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = new byte[size];
        new java.util.Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The test's own content provider: documents are files, named by their path. */
    static class Documents extends android.content.ContentProvider {
        static final String AUTHORITY = "com.obrerex.audio8d.documents";

        static android.net.Uri uri(java.io.File file) {
            if (!registered) {
                Robolectric.setupContentProvider(Documents.class, AUTHORITY);
                registered = true;
            }
            return android.net.Uri.parse("content://" + AUTHORITY + file.getPath());
        }

        /**
         * Cleared by reset, so the next uri call registers the provider again.
         */
        static boolean registered;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            // Ignores projection and selection; the single row has _id 1 and the uri's last
            // segment as its display name.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "_display_name"});
            cursor.addRow(new Object[]{1, uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // The uri's path is the file's path, so the real file opens in the requested mode.
            return android.os.ParcelFileDescriptor.open(new java.io.File(uri.getPath()),
                    android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Runs the main looper, creating the services that were started, until the condition holds. */
    static void until(BooleanSupplier condition) {
        // Fails after 15 s of wall time. Between checks it runs 10 ms of looper time and sleeps 5
        // ms, so work on other threads, such as server replies, can arrive.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle(long millis) {
        // Services are created both before and after the looper runs, because messages handled
        // while it idles can start new ones.
        runServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        runServices();
    }

    private static void runServices() {
        // Drains every pending startService intent and creates the named service; only onCreate
        // runs, not onStartCommand.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new process: the modules' and the runtime's static state back to its start. */
    static void reset() throws Exception {
        // The app's animations never end (the upload pulse, the spinners): frames that advanced the clock
        // by themselves would keep the looper busy for ever, so they wait for the clock instead.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // The loop sets each non-final static field of the listed app and runtime classes back to
        // null, and empties final static collections and maps. isFirst goes back to true, and
        // primitives go back to zero or false.
        Documents.registered = false;
        for (Class<?> c : new Class<?>[]{main.class, library.class, starter.class, downloadservice.class,
                httputils2service.class, anywheresoftware.b4a.BA.class, anywheresoftware.b4a.Msgbox.class,
                anywheresoftware.b4a.objects.ServiceHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Final primitives are constants and are left alone. Other final fields cannot be
                // reassigned, so only their contents can be cleared.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive() && Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(null);
                if (Modifier.isFinal(f.getModifiers())) {
                    if (value instanceof Collection) {
                        ((Collection<?>) value).clear();
                    } else if (value instanceof java.util.Map) {
                        ((java.util.Map<?, ?>) value).clear();
                    }
                } else {
                    // A one-element array of the field's primitive type yields that type's
                    // default, such as 0 for int and false for boolean.
                    f.set(null, f.getName().equals("isFirst") ? Boolean.TRUE
                            : f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
                }
            }
        }
    }
}
