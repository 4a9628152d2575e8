/*
 * Robolectric tests of the home screen before processing: picking a song, the 8D/3D switch,
 * uploading and the answer handed to the page, the upload timer, starting and polling processing,
 * and restoring saved state after a restart. Every test launches against a served backend and
 * finishes the page first. The uploads() helper lists the temporary copy folder, which shows
 * whether a picked song was kept or cleaned up.
 */
package com.obrerex.audio8d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import anywheresoftware.b4a.objects.RuntimePermissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Pick a song, 8D/3D switch, upload, start processing, check status, saved state. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private static final String UPLOAD = "https://api.audioalter.com/upload";

    @Before
    public void start() throws Exception {
        Host.serve();
        Host.launch();
        Host.pageFinished();
    }

    @After
    public void stop() {
        Host.stop();
    }

    private static String[] uploads() {
        // Lists the copies kept for upload in the app's external uploads folder. An empty array
        // means nothing is pending.
        return new java.io.File(new RuntimePermissions().GetSafeDirDefaultExternal("uploads")).list();
    }

    private static String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void pickedSongIsCopiedAndThePageAskedForUploadData() throws Exception {
        main.mostCurrent._lblupload.getObject().performClick();
        // The upload label stays disabled while the picker is open, so a second pick cannot start.
        assertFalse(main.mostCurrent._lblupload.getObject().isEnabled());
        Host.answerPicker(main.mostCurrent, Host.song("my favourite song.mp3", 300000));
        assertEquals("my favourite song.mp3", main._filename);
        assertEquals(1, uploads().length);
        // Only the first nine characters of the name are checked.
        assertTrue(uploads()[0].startsWith("my favour"));
        // The size is in megabytes rounded to two places: 300000 / 1048576 = 0.286, which rounds
        // to 0.29. A delta of 0.0 demands exactly that value.
        assertEquals(0.29, main._totalmb, 0.0);
        // A successful pick ends by asking the page for upload data through JavaScript.
        assertEquals("getSERVERupload();", shadowOf(Host.webView()).getLastEvaluatedJavascript());
    }

    @Test
    public void nothingPickedOrTooLargeEnablesUploadAgain() throws Exception {
        main.mostCurrent._lblupload.getObject().performClick();
        // A null answer means the picker returned nothing.
        Host.answerPicker(main.mostCurrent, null);
        assertEquals("No File Selected", ShadowToast.getTextOfLatestToast());
        assertTrue(main.mostCurrent._lblupload.getObject().isEnabled());
        main.mostCurrent._lblupload.getObject().performClick();
        // 10485761 bytes is one byte over 10 × 1048576. It is rejected without a copy and without
        // any JavaScript call.
        Host.answerPicker(main.mostCurrent, Host.song("long.mp3", 10485761));
        assertTrue(main.mostCurrent._lblupload.getObject().isEnabled());
        assertEquals(0, uploads().length);
        assertNull(shadowOf(Host.webView()).getLastEvaluatedJavascript());
    }

    @Test
    public void switchChangesColoursAndNote() {
        // Checking the switch highlights the 3D label and shows the 3D note. Unchecking it
        // restores the 8D highlight and greys the 3D label to rgb(93, 93, 93).
        main.mostCurrent._switchtype.getObject().setChecked(true);
        assertEquals(Color.WHITE, main.mostCurrent._lbl3daudio.getObject().getCurrentTextColor());
        assertTrue(main.mostCurrent._lblswitchnote.getText().startsWith("This tool will add a very small delay"));
        main.mostCurrent._switchtype.getObject().setChecked(false);
        assertEquals(Color.WHITE, main.mostCurrent._lbl8daudio.getObject().getCurrentTextColor());
        assertEquals(Color.rgb(93, 93, 93), main.mostCurrent._lbl3daudio.getObject().getCurrentTextColor());
        assertTrue(main.mostCurrent._lblswitchnote.getText().startsWith("8D Audio is an effect"));
    }

    @Test
    public void uploadSendsTheSongAndHandsTheAnswerToThePage() throws Exception {
        String id = Host.upload(Host.song("song.mp3", 200000), UPLOAD);
        assertNotNull(id);
        // The server's JSON reaches the page through parse_SERVERdata, with its quotes escaped for
        // the JavaScript string.
        assertTrue(shadowOf(Host.webView()).getLastEvaluatedJavascript().startsWith("parse_SERVERdata(JSON.parse('{\\\"id\\\""));
        assertEquals("Processing File !!!", main.mostCurrent._lblstatus.getText());
        // Once the upload has been sent, the copy in the uploads folder must be gone.
        assertEquals(0, uploads().length);
        // The counted stream sees more than the 200000-byte song, because the request adds bytes
        // around the file.
        assertTrue(main.mostCurrent._uploadjob._countingstream.getCount() > 200000);
        Host.idle(1000);
        ViewGroup screen = main.mostCurrent.layout;
        boolean halo = false;
        // Looks for any ImageView child of the layout that has a drawable and a positive width.
        // That is the sign that the halo animation was added.
        for (int i = 0; i < screen.getChildCount(); i++) {
            halo |= screen.getChildAt(i) instanceof ImageView && ((ImageView) screen.getChildAt(i)).getDrawable() != null
                    && screen.getChildAt(i).getLayoutParams().width > 0;
        }
        assertTrue(halo);
    }

    @Test
    public void uploadTimerShowsThePercentThenUploaded() throws Exception {
        Host.upload(Host.song("song.mp3", 200000), UPLOAD);
        // Resetting the status text lets the two ticks below show the sequence: first the
        // percentage, then the final text.
        main.mostCurrent._lblstatus.setText("Uploading 0%");
        main._uploadtimer_tick();
        assertEquals("Uploading 100%", main.mostCurrent._lblstatus.getText());
        main._uploadtimer_tick();
        assertEquals("File Uploaded", main.mostCurrent._lblstatus.getText());
    }

    @Test
    public void failedUploadShowsTheErrorAndResetsHome() throws Exception {
        // An unknown path makes the upload fail, so Host.upload returns no id.
        assertNull(Host.upload(Host.song("song.mp3", 1000), "https://api.audioalter.com/nowhere"));
        assertEquals("Something went wrong while uploading file.Please try again", dialogMessage());
        assertEquals(0, uploads().length);
        assertTrue(main.mostCurrent._lblupload.getObject().isEnabled());
        // The failure clears the shown file name and re-enables the upload label, as well as
        // removing the copy.
        assertEquals("", main.mostCurrent._lblupldfilename.getText());
    }

    @Test
    public void processingThenDoneShowsPreviewAndDownload() throws Exception {
        String id = Host.upload(Host.song("song.mp3", 1000), UPLOAD);
        // A long processing time keeps the job in the processing state while the first asserts
        // run.
        Host.server.processingMillis = 60000;
        Host.startProcessing(id);
        assertEquals(id, main._mainid);
        assertEquals("PROCESSING FILE", main.mostCurrent._lblqueue.getText());
        assertTrue(main._statustimer.getEnabled());
        assertFalse(main.mostCurrent._btndownload.getObject().isShown());
        // Setting the time to 0 lets the next status poll report the job as done. The test idles
        // ten seconds and then waits for the download button.
        Host.server.processingMillis = 0;
        Host.idle(10000);
        Host.until(() -> main.mostCurrent._btndownload.getObject().isShown());
        assertEquals("Tap to Preview", main.mostCurrent._lblstatustap.getText());
        assertTrue(main.mostCurrent._lblpreview.getObject().isShown());
        // The status timer stops once processing is done, and the download URL is built from the
        // upload id.
        assertFalse(main._statustimer.getEnabled());
        assertEquals("https://api.audioalter.com/download/" + id, main._accompaniment_url);
    }

    @Test
    public void failedStatusCheckShowsErrorAndRetry() throws Exception {
        Host.startProcessing(Host.upload(Host.song("song.mp3", 1000), UPLOAD));
        // An unknown temp id makes the retried status check fail, which shows the red error and
        // keeps Retry visible.
        main._tempid = "unknown";
        main.mostCurrent._lblretry.getObject().performClick();
        Host.until(() -> main.mostCurrent._lblqueue.getText().startsWith("ERROR"));
        assertEquals("ERROR OCCURED !!!", main.mostCurrent._lblqueue.getText());
        assertEquals(Color.RED, main.mostCurrent._lblqueue.getObject().getCurrentTextColor());
        assertTrue(main.mostCurrent._lblretry.getObject().isShown());
    }

    @Test
    public void processingErrorsResetHome() throws Exception {
        // Starting processing for an id that was never uploaded raises the generic error and
        // clears the temp id.
        Host.startProcessing("not-uploaded");
        assertEquals("Something went wrong", dialogMessage());
        assertEquals("", main._tempid);
        // A page error raised through the Js_error sub shows its own text and re-enables the
        // upload label.
        Host.callSub("Js_error", "The page failed");
        assertEquals("The page failed", dialogMessage());
        assertTrue(main.mostCurrent._lblupload.getObject().isEnabled());
    }

    @Test
    public void savedStateReopensTheProcessingPanel() throws Exception {
        String id = Host.upload(Host.song("saved song.mp3", 1000), UPLOAD);
        Host.startProcessing(id);
        String tempId = main._tempid;
        // Resets the app, then launches it again. The saved temp id is empty until the page
        // finishes, and only then is it restored.
        Host.reset();
        Host.launch();
        assertEquals("", main._tempid);
        Host.pageFinished();
        Host.until(() -> main.mostCurrent._btndownload.getObject().isShown());
        Host.idle(1000);
        assertEquals(tempId, main._tempid);
        assertEquals(id, main._mainid);
        assertEquals("saved song.mp3", main.mostCurrent._lblsongname.getText());
        // After restoring, the processing panel is at the top, with the saved song name and the
        // same ids.
        assertEquals(0, main.mostCurrent._pnlprocessing.getTop());
    }
}
