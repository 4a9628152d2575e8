/*
 * Tests the Library screen end to end. Each test starts the server, launches main and finishes the
 * page, and stop tears everything down afterwards. open writes two songs into the app's audio
 * folder, clicks the badge, builds the library activity from the intent main started and waits for
 * its layout step. The tests cover the list, playing and seeking, sharing, copying through the
 * picker, and closing.
 */
package com.obrerex.audio8d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Library screen. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private ActivityController<library> controller;
    /**
     * The bytes of b_8DAudio.mp3, compared later against the copied file.
     */
    private byte[] song;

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

    /** Two finished songs; the badge's click opens the Library screen. */
    private void open() throws Exception {
        song = Files.readAllBytes(Host.song("b.mp3", 3000).toPath());
        // Written straight into the audio folder; the second file holds 10 zero bytes. The tests
        // expect a_8DAudio.mp3 at position 0 and b_8DAudio.mp3 at position 1.
        Files.write(new java.io.File(starter._appstorage._audiodir, "b_8DAudio.mp3").toPath(), song);
        Files.write(new java.io.File(starter._appstorage._audiodir, "a_8DAudio.mp3").toPath(), new byte[10]);
        main.mostCurrent._lblbadge.setVisible(true);
        main.mostCurrent._lblbadge.getObject().performClick();
        Intent intent = shadowOf(main.mostCurrent).getNextStartedActivity();
        assertEquals(library.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the started intent but does not launch it, so the test builds the
        // activity from that intent.
        controller = Robolectric.buildActivity(library.class, intent).setup();
        Host.controllers.add(controller);
        // afterFirstLayout is set just before activity_create runs synchronously for this
        // instance, so the list is filled once it turns true.
        Host.until(() -> library.afterFirstLayout);
        Host.idle(100);
    }

    private static void tapSong(int position) {
        ListView list = library.mostCurrent._lstsongs.getObject();
        // An item click with no view still reaches the list's listener, which loads and plays that
        // song.
        list.performItemClick(null, position, position);
        Host.idle(100);
    }

    @Test
    public void emptyLibraryIsNotOpened() {
        // No songs were written here, so the click must refuse to open the screen.
        main.mostCurrent._lbllibicon.getObject().performClick();
        assertEquals("Library is empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.mostCurrent).getNextStartedActivity());
    }

    @Test
    public void libraryListsTheSongsWithItsTitleAndBanner() throws Exception {
        open();
        assertFalse(main.mostCurrent._lblbadge.getObject().isShown());
        assertTrue(main.isAnyActivityVisible());
        assertEquals("Library", library.mostCurrent._lblactivitytitle.getText());
        ListView list = library.mostCurrent._lstsongs.getObject();
        assertEquals(2, list.getCount());
        assertEquals("a_8DAudio.mp3", list.getItemAtPosition(0));
        assertEquals(1, ((ViewGroup) library.mostCurrent._pnlad.getObject()).getChildCount());
    }

    @Test
    public void tappedSongPlaysPausesAndSeeks() throws Exception {
        open();
        tapSong(1);
        assertEquals("b_8DAudio.mp3", library.mostCurrent._lbltitle.getText());
        assertTrue(library._player.IsPlaying());
        assertEquals(61516, library.mostCurrent._btnplayer.getText().charAt(0));
        // After 6 s on a 60000 ms track, the timer sets 6000 / 60000 * 100 = 10.
        Host.idle(6000);
        assertEquals(10, library.mostCurrent._seekbar1._value);
        SeekBar bar = (SeekBar) ((ViewGroup) library.mostCurrent._seekbar1._mbase.getObject()).getChildAt(0);
        // A user move to 50 seeks to 50 / 100 * 60000 = 30000 ms, with 200 ms allowed for playback
        // drift.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        Host.idle(100);
        assertEquals(30000, library._player.getPosition(), 200);
        library.mostCurrent._btnplayer.getObject().performClick();
        assertFalse(library._player.IsPlaying());
        assertEquals(61515, library.mostCurrent._btnplayer.getText().charAt(0));
    }

    @Test
    public void shareSendsTheAppsLink() throws Exception {
        open();
        library.mostCurrent._lblshare.getObject().performClick();
        Intent chooser = shadowOf(main.mostCurrent).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.obrerex.audio8d"));
    }

    @Test
    public void copySavesTheChosenSongWhereTheUserPicks() throws Exception {
        open();
        tapSong(1);
        // A new file next to the cached songs; the picker answer gives its content uri, and the
        // copy writes through Documents.
        java.io.File target = new java.io.File(Host.song("b.mp3", 1).getParent(), "copy.mp3");
        library.mostCurrent._lblcopy.getObject().performClick();
        Host.answerPicker(library.mostCurrent, target);
        assertEquals("Audio copied/saved successfully", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(song, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void backClosesTheScreenAndStopsThePlayer() throws Exception {
        open();
        tapSong(0);
        // Back finishes the activity, so the pause reports UserClosed true, which stops the player
        // and clears mostCurrent.
        controller.get().onBackPressed();
        controller.pause();
        assertTrue(controller.get().isFinishing());
        assertFalse(library._player.IsPlaying());
        assertNull(library.mostCurrent);
    }
}
