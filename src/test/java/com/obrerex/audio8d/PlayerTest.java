/*
 * Robolectric tests for the screen that follows a finished upload: the preview player, the
 * download with its ad dialog, the instrumental player, save, rate, delete, close, back and pause.
 * Every test starts from the same state, built in start(): Host.serve() comes before
 * Host.launch(), then the page-finished step, and last a 50000-size song is registered as
 * processed. The helpers download(), answer() and drag() stand in for a user's taps and drags.
 * Each helper idles the main looper afterwards, so later asserts see the effects that were posted.
 * Host.stop() ends every test.
 */
package com.obrerex.audio8d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.SeekBar;

import anywheresoftware.b4a.objects.streams.File;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Preview, download, player, save, rate, delete, close, back, pause. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Kept so that tests can act on, and check, the activity instance that was launched (pause it,
     * see it finishing), whatever main.mostCurrent later points to.
     */
    private ActivityController<main> controller;
    private java.io.File song;

    @Before
    public void start() throws Exception {
        // The order matters: the server must answer before launch runs its start-up check, and the
        // page must be finished before the song is marked processed.
        Host.serve();
        controller = Host.launch();
        Host.pageFinished();
        song = Host.song("my song.mp3", 50000);
        Host.processed(song);
    }

    @After
    public void stop() {
        Host.stop();
    }

    /**
     * Where a finished download is expected: the uploaded name with "_8DAudio.mp3" appended, in
     * the app's audio folder.
     */
    private static java.io.File downloaded() {
        return new java.io.File(starter._appstorage._audiodir, "my song.mp3_8DAudio.mp3");
    }

    /**
     * Waits for whichever comes first, the badge (success) or any toast (failure), so failure
     * tests also end. The extra second lets work posted after that point settle.
     */
    private static void download() {
        main.mostCurrent._btndownload.getObject().performClick();
        Host.until(() -> main.mostCurrent._lblbadge.getObject().getVisibility() == android.view.View.VISIBLE
                || ShadowToast.getTextOfLatestToast() != null);
        Host.idle(1000);
    }

    private static void answer(String message, int button) {
        // Checks the message before pressing, so a different dialog fails the test instead of
        // being clicked by mistake.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        Host.idle(100);
    }

    private static void drag(b4xseekbar bar, int value) {
        // Takes the first child of the custom seek bar's base view as the Android SeekBar. It
        // calls the listener with fromUser true, as a real drag would; the start and stop tracking
        // callbacks are not called.
        SeekBar seekBar = (SeekBar) ((android.view.ViewGroup) bar._mbase.getObject()).getChildAt(0);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, value, true);
        Host.idle(100);
    }

    private static String glyph(anywheresoftware.b4a.objects.TextViewWrapper<?> view) {
        // Gives the decimal code of the first character. An icon glyph can then be compared as a
        // plain number string.
        return Integer.toString(view.getText().charAt(0));
    }

    @Test
    public void previewPlaysPausesResumesAndSeeks() throws Exception {
        main.mostCurrent._lblpreview.getObject().performClick();
        Host.idle(100);
        assertTrue(main._previewplayer.getIsPlaying());
        assertEquals("57396", glyph(main.mostCurrent._lblpreview));
        // The numbers in this test agree on 600 ms per seek-bar unit: 3000 ms of play gives 5, and
        // dragging to 50 puts the position at 30000 ms, within 100 ms.
        Host.idle(3000);
        assertEquals(5, main.mostCurrent._previewseekbar._value);
        main.mostCurrent._lblpreview.getObject().performClick();
        assertFalse(main._previewplayer.getIsPlaying());
        assertEquals("57399", glyph(main.mostCurrent._lblpreview));
        // Dragging a paused preview is expected to resume playback as well as seek.
        drag(main.mostCurrent._previewseekbar, 50);
        assertTrue(main._previewplayer.getIsPlaying());
        assertEquals(30000, main._previewplayer.getPosition(), 100);
    }

    @Test
    public void downloadWritesTheSongAndShowsThePlayer() throws Exception {
        download();
        // The downloaded file must match the served song byte for byte.
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(downloaded().toPath()));
        assertEquals(100, main.mostCurrent._insprogress.getObject().getProgress());
        assertEquals("4949", main.mostCurrent._lblinsprogress.getText());
        assertTrue(main.mostCurrent._btnclose.getObject().isShown());
        // The player panel is expected to sit at 12% of the layout height; for an 800 px layout
        // that is (int) 96.0 = 96.
        assertEquals((int) (0.12f * main.mostCurrent.layout.getHeight()), main.mostCurrent._pnlplayer.getTop());
        // After a finished download, the saved-state file must be gone.
        assertFalse(File.Exists(File.getDirInternal(), "savedstate"));
    }

    @Test
    public void failedDownloadGoesBackToTheProcessPanel() {
        // Pointing the download at an unknown id makes the server refuse it, which drives the
        // failure path.
        main._accompaniment_url = "https://api.audioalter.com/download/unknown";
        download();
        assertEquals("Downloading Failed !!! Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(downloaded().exists());
        // The progress bar must be back at 0 after the failure, and no partial file may be left.
        assertEquals(0, main.mostCurrent._insprogress.getObject().getProgress());
    }

    @Test
    public void adDialogWatchStartsTheDownloadAndCancelDoesNot() throws Exception {
        main._showaddialog();
        // The neutral button declines, so no file may appear even after a second of idling.
        answer("Watch a short rewarded video Ad to download the file", DialogInterface.BUTTON_NEUTRAL);
        Host.idle(1000);
        assertFalse(downloaded().exists());
        main._showaddialog();
        answer("Watch a short rewarded video Ad to download the file", DialogInterface.BUTTON_POSITIVE);
        Host.until(downloaded()::exists);
        // When the reward event arrives after the download has already started, only the warning
        // toast is expected.
        main._rewardedinterstitialad_rewarded();
        assertEquals("Please watch full ad to start download", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchedRewardedAdStartsTheDownload() {
        // Replaces the rewarded ad with one that always reports ready. The download button then
        // takes the ad path instead of downloading at once.
        main.mostCurrent._adshelper._rewardedad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper.RewardedVideoAdWrapper() {
            @Override
            public boolean getReady() {
                return true;
            }
        };
        main.mostCurrent._adshelper._loadrewardedad("", main.getObject(), "RewardedInterstitialAd");
        main.mostCurrent._btndownload.getObject().performClick();
        answer("Watch a short rewarded video Ad to download the file", DialogInterface.BUTTON_POSITIVE);
        Host.idle(1000);
        // Agreeing to the ad is not enough: nothing is downloaded until the reward event fires.
        assertFalse(downloaded().exists());
        // Raising the reward with a null argument is what starts the download.
        main.mostCurrent._adshelper._rewardedad_rewarded(null);
        Host.until(downloaded()::exists);
    }

    @Test
    public void playerPlaysPausesAndSeeks() throws Exception {
        download();
        main.mostCurrent._btninstrumental.getObject().performClick();
        assertTrue(main.mostCurrent._instrumentalplayer.IsPlaying());
        assertEquals("61516", glyph(main.mostCurrent._btninstrumental));
        // The instrumental player keeps the same 600 ms per unit: 6000 ms gives 10, and a drag to
        // 25 gives 15000 ms.
        Host.idle(6000);
        assertEquals(10, main.mostCurrent._inseekbar._value);
        main.mostCurrent._btninstrumental.getObject().performClick();
        assertFalse(main.mostCurrent._instrumentalplayer.IsPlaying());
        assertEquals("61515", glyph(main.mostCurrent._btninstrumental));
        drag(main.mostCurrent._inseekbar, 25);
        assertEquals(15000, main.mostCurrent._instrumentalplayer.getPosition(), 100);
        assertTrue(main.mostCurrent._instrumentalplayer.IsPlaying());
    }

    @Test
    public void saveCopiesTheSongWhereTheUserPicks() throws Exception {
        download();
        java.io.File target = new java.io.File(song.getParent(), "saved copy.mp3");
        main.mostCurrent._btnsave.getObject().performClick();
        // peekNextStartedActivity leaves the intent in the queue; getNextStartedActivity would
        // remove it.
        assertEquals("android.intent.action.CREATE_DOCUMENT", shadowOf(main.mostCurrent).peekNextStartedActivity().getAction());
        Host.answerPicker(main.mostCurrent, target);
        assertEquals("Audio copied/saved successfully", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void rateOpensTheStorePage() {
        main.mostCurrent._btnrate.getObject().performClick();
        assertEquals("market://details?id=com.obrerex.audio8d", shadowOf(main.mostCurrent).getNextStartedActivity().getDataString());
    }

    @Test
    public void deleteAsksThenForgetsTheSong() {
        main.mostCurrent._lbldelete.getObject().performClick();
        Host.idle(100);
        // Dismissing without a button counts as no answer, so the saved state must survive.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(File.Exists(File.getDirInternal(), "savedstate"));
        main.mostCurrent._lbldelete.getObject().performClick();
        Host.idle(100);
        // Only the positive answer clears the saved state, the temp id and the download button.
        answer("Are you sure want to delete this file from 8DAUDIO server?", DialogInterface.BUTTON_POSITIVE);
        assertFalse(File.Exists(File.getDirInternal(), "savedstate"));
        assertEquals("", main._tempid);
        assertFalse(main.mostCurrent._btndownload.getObject().isShown());
    }

    @Test
    public void closeResetsHome() {
        download();
        main.mostCurrent._btninstrumental.getObject().performClick();
        // Close must stop a playing instrumental as well as reset the home screen.
        main.mostCurrent._btnclose.getObject().performClick();
        assertFalse(main.mostCurrent._instrumentalplayer.IsPlaying());
        assertFalse(main.mostCurrent._btnclose.getObject().isShown());
        assertEquals("", main._mainid);
        assertTrue(main.mostCurrent._lblupload.getObject().isEnabled());
    }

    @Test
    public void backAsksBeforeExit() {
        // The key event goes straight to onKeyDown, and the activity must keep running until the
        // dialog is answered.
        main.mostCurrent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle(100);
        assertFalse(main.mostCurrent.isFinishing());
        answer("Are you sure want to exit?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void pausePausesThePreview() {
        main.mostCurrent._lblpreview.getObject().performClick();
        Host.idle(100);
        // Captured before pausing, so the glyph check reads the label of this instance.
        main home = main.mostCurrent;
        controller.pause();
        assertFalse(main._previewplayer.getIsPlaying());
        assertEquals("57399", glyph(home._lblpreview));
        // The preview is flagged as paused by the activity, not just stopped.
        assertTrue(main._previewpaused);
    }

    /** The processing panel lies above UPLOAD, which the upload brought to the front: a tap on Play reaches Play. */
    @Test
    public void tapOnPlayReachesItAboveUpload() {
        android.view.View play = main.mostCurrent._lblpreview.getObject();
        // The touch events below are dispatched through the root view, so they go through normal
        // hit testing. A view stacked above Play would take the tap, which performClick would
        // bypass.
        Host.screen(play);
        int[] at = new int[2];
        play.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        // Both events share one down time, and they land on the centre of Play in window
        // coordinates.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            play.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action,
                    at[0] + play.getWidth() / 2f, at[1] + play.getHeight() / 2f, 0));
        }
        Host.idle(100);
        assertTrue(main._previewplayer.getIsPlaying());
    }
}
