/*
 * Robolectric tests of start-up: the status check against the served answer, the update dialogs it
 * can raise, the status panel with its restart button, and what happens once the page has finished
 * loading. Each test starts its own server, with changed answer fields where needed, before
 * Host.launch(), because launch performs the check.
 */
package com.obrerex.audio8d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start-up check, restart, page finished. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @After
    public void stop() {
        Host.stop();
    }

    /**
     * The status panel is on screen when its top lies above the bottom of the layout; when hidden
     * it sits below.
     */
    private static boolean statusShown() {
        return main.mostCurrent._pnlstatus.getTop() < main.mostCurrent.layout.getHeight();
    }

    /**
     * Asserts the dialog title, presses the button, and returns the next started activity, or null
     * if pressing started none.
     */
    private static Intent answerUpdateDialog(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        Host.idle(100);
        return shadowOf(main.mostCurrent).getNextStartedActivity();
    }

    @Test
    public void fineStatusLoadsThePageWithoutDialog() throws Exception {
        Host.serve();
        Host.launch();
        assertEquals("https://app-backend.example/api.html", shadowOf(Host.webView()).getLastLoadedUrl());
        // A fine status loads the page and must raise no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(statusShown());
    }

    @Test
    public void forcedUpdateOpensTheStorePage() throws Exception {
        // These arguments differ from the optional-update test only in the force-update strings;
        // that alone turns Cancel into a hidden button.
        Host.serve("\"\": 7", "\"\": 8", "\"forceupdate\": false", "\"forceupdate\": true");
        Host.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        Intent store = answerUpdateDialog("Update Required!", DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.obrerex.audio8d", store.getDataString());
    }

    @Test
    public void optionalUpdateCanBeDeclined() throws Exception {
        Host.serve("\"\": 7", "\"\": 8");
        Host.launch();
        assertEquals("Cancel", ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Declining an optional update must start no activity.
        assertNull(answerUpdateDialog("Update Available!", DialogInterface.BUTTON_NEUTRAL));
    }

    @Test
    public void statusNotFineShowsTheReasonWithoutRestart() throws Exception {
        Host.serve("\"status\": \"\"", "\"status\": \"down\"");
        Host.launch();
        assertTrue(statusShown());
        assertEquals("8DAudio is under maintenance. Please come back later.", main.mostCurrent._lblreason.getText());
        assertFalse(main.mostCurrent._btnrestart.getObject().isShown());
        // A bad status shows its reason, without a restart button and without loading the page.
        assertNull(shadowOf(Host.webView()).getLastLoadedUrl());
    }

    @Test
    public void noAnswerShowsRestartWhichChecksAgain() throws Exception {
        Host.serve();
        // Stopping the server before launch makes the check get no answer, which is the case that
        // offers Restart.
        Host.server.stop();
        Host.launch();
        assertTrue(statusShown());
        assertTrue(main.mostCurrent._btnrestart.getObject().isShown());
        Host.startServer();
        // The short idle after restarting the server gives it time before Restart checks again.
        Host.idle(600);
        main.mostCurrent._btnrestart.getObject().performClick();
        Host.until(() -> shadowOf(Host.webView()).getLastLoadedUrl() != null);
        assertFalse(statusShown());
        // After a successful retry, the status panel hides and the splash panel is back at the
        // top.
        assertEquals(0, main.mostCurrent._pnlstart.getTop());
    }

    @Test
    public void pageFinishedSetsUpAdsAndHidesTheSplash() throws Exception {
        Host.serve();
        Host.launch();
        Host.pageFinished();
        // Finishing the page adds one view to the ad panel and moves the splash below the bottom.
        // The rewarded ad does not report ready at that point.
        assertEquals(1, ((android.view.ViewGroup) main.mostCurrent._pnlad.getObject()).getChildCount());
        assertTrue(main.mostCurrent._pnlstart.getTop() > main.mostCurrent.layout.getHeight());
        assertFalse(main.mostCurrent._adshelper._isrewardedadready());
    }
}
