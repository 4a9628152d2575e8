/*
 * Lists the song files found in the app's audio folder, plays the tapped one, and offers a share
 * action and a save-a-copy action, with a banner ad in its ad panel. Android lifecycle calls are
 * bridged to event subs: onCreate waits until the layout has a width, then afterFirstLayout raises
 * globals and activity_create, and onPause raises activity_pause. The player, its one-second timer
 * and the chosen song name are process-wide statics, so they outlive one activity instance. The
 * views belong to each instance and are reached through mostCurrent. While a song plays the timer
 * moves the seek bar, and moving the seek bar seeks the player.
 */
package com.obrerex.audio8d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;

/** The Library screen: lists the finished songs, plays one, shares the app and saves a copy of a song. */
public class library extends Activity implements B4AActivity {
    /**
     * Reset to false by every onCreate and set by WaitForLayout once the root view has a width, so
     * afterFirstLayout runs once per instance.
     */
    static boolean afterFirstLayout;
    /**
     * The instance in front: set in onCreate and onResume and cleared in onPause. The static subs
     * read views through it, so it is null between a pause and the next resume.
     */
    public static library mostCurrent;
    public static BA processBA;
    /**
     * True until the first activity_create of the process, which receives it as firstTime, so the
     * player and timer are initialized only once.
     */
    static boolean isFirst = true;
    public static MediaPlayerWrapper _player = null;
    public static Timer _playertimer = null;
    /**
     * An empty string means no song is chosen, and play, seek and copy check this first.
     */
    public static String _songname = "";
    public static Object _ion = null;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    public LabelWrapper _lblactivitytitle = null;
    public LabelWrapper _lblshare = null;
    public LabelWrapper _lblcopy = null;
    public ListViewWrapper _lstsongs = null;
    public PanelWrapper _pnlad = null;
    public AdViewWrapper _bannerad = null;
    public PanelWrapper _pnlplayer = null;
    public ImageViewWrapper _imgicon = null;
    public ButtonWrapper _btnplayer = null;
    public LabelWrapper _lbltitle = null;
    public b4xseekbar _seekbar1 = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // processBA is created once per process and shared by later instances.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "", "");
            processBA.loadHtSubs(getClass());
        }
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Does nothing for an instance that is no longer in front. It builds the activity's BA and
     * publishes it weakly as the shared activity context. It raises globals before activity_create
     * so the view wrappers exist when the layout is loaded.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "", "");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            _activity = new ActivityWrapper(activityBA, "activity");
            main.initializeProcessGlobals();
            processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
            BA.LogInfo("** Activity (library) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared only after activity_create, so that call still receives true the first time.
            isFirst = false;
            processBA.setActivityPaused(false);
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
    }

    public static Class<?> getObject() {
        return library.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The _activity check skips a pause that arrives before afterFirstLayout has run. Clearing
        // mostCurrent records that no instance is in front.
        if (_activity != null && this == mostCurrent) {
            BA.LogInfo("** Activity (library) Pause, UserClosed = " + isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        processBA.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Only creates the process-wide objects; activity_create initializes the player and timer on
     * the first run.
     */
    public static String _process_globals() throws Exception {
        _player = new MediaPlayerWrapper();
        _playertimer = new Timer();
        _songname = "";
        _ion = new Object();
        return "";
    }

    /**
     * Gives each instance fresh view wrappers; this must run before activity_create, which uses
     * them right after loading the layout.
     */
    public static String _globals() throws Exception {
        mostCurrent._lblactivitytitle = new LabelWrapper();
        mostCurrent._lblshare = new LabelWrapper();
        mostCurrent._lblcopy = new LabelWrapper();
        mostCurrent._lstsongs = new ListViewWrapper();
        mostCurrent._pnlad = new PanelWrapper();
        mostCurrent._bannerad = new AdViewWrapper();
        mostCurrent._pnlplayer = new PanelWrapper();
        mostCurrent._imgicon = new ImageViewWrapper();
        mostCurrent._btnplayer = new ButtonWrapper();
        mostCurrent._lbltitle = new LabelWrapper();
        mostCurrent._seekbar1 = new b4xseekbar();
        return "";
    }

    /**
     * Only on the first creation in the process are the player and a 1000 ms timer initialized;
     * later creations reuse them. The chosen song is cleared every time, so a reopened screen
     * starts with nothing selected.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.LoadLayout("library", mostCurrent.activityBA);
        if (firstTime) {
            _player.Initialize2(processBA, "player");
            _playertimer.Initialize(processBA, "playertimer", 1000L);
        }
        _songname = "";
        mostCurrent._lblactivitytitle.setText(BA.ObjectToCharSequence("Library"));
        mostCurrent._bannerad.Initialize2(mostCurrent.activityBA, "BannerAd", "", Common.Null);
        // The banner is sized to the ad panel's current width and height, filling it.
        mostCurrent._pnlad.AddView(mostCurrent._bannerad.getObject(), 0, 0,
                mostCurrent._pnlad.getWidth(), mostCurrent._pnlad.getHeight());
        mostCurrent._bannerad.LoadAd();
        // Each file name in the audio folder becomes one row, in the order ListFiles returns them;
        // an empty folder gives an empty list.
        List songs = File.ListFiles(starter._appstorage._audiodir);
        for (int i = 0; i < songs.getSize(); i++) {
            mostCurrent._lstsongs.AddSingleLine(BA.ObjectToString(songs.Get(i)));
        }
        return "";
    }

    /**
     * Always stops the timer. A user close stops playback, while any other pause only pauses it so
     * playing can go on later.
     */
    public static String _activity_pause(boolean userClosed) throws Exception {
        _playertimer.setEnabled(false);
        if (userClosed) {
            _player.Stop();
        } else {
            _player.Pause();
        }
        return "";
    }

    /**
     * Resets the seek bar to 0 after loading, then reuses the play/pause toggle; the newly loaded
     * track is not playing yet, so the toggle starts it.
     */
    public static String _lstsongs_itemclick(int position, Object value) throws Exception {
        _songname = BA.ObjectToString(value);
        _player.Load(starter._appstorage._audiodir, _songname);
        mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(_songname));
        mostCurrent._seekbar1._setvalue(0);
        _btnplayer_click();
        return "";
    }

    /**
     * Does nothing until a song is chosen. When the song is playing, a click pauses it, stops the
     * timer and shows character 61515; otherwise it plays, starts the timer and shows 61516.
     */
    public static String _btnplayer_click() throws Exception {
        if (_songname.equals("")) {
            return "";
        }
        if (_player.IsPlaying()) {
            _player.Pause();
            _playertimer.setEnabled(false);
            mostCurrent._btnplayer.setText(BA.ObjectToCharSequence(Common.Chr(61515)));
        } else {
            _player.Play();
            _playertimer.setEnabled(true);
            mostCurrent._btnplayer.setText(BA.ObjectToCharSequence(Common.Chr(61516)));
        }
        return "";
    }

    /**
     * Shows the same character as a pause does, so the next click plays the song again.
     */
    public static String _player_complete() throws Exception {
        _playertimer.setEnabled(false);
        mostCurrent._btnplayer.setText(BA.ObjectToCharSequence(Common.Chr(61515)));
        return "";
    }

    public static String _playertimer_tick() throws Exception {
        if (_player.IsPlaying()) {
            // Gives the position as a truncated percentage of the duration: at 6000 of 60000 ms,
            // 6000 / 60000 * 100 = 10.
            mostCurrent._seekbar1._setvalue((int) ((double) _player.getPosition() / _player.getDuration() * 100.0));
        }
        return "";
    }

    public static String _seekbar1_valuechanged(int value) throws Exception {
        if (!_songname.equals("")) {
            // The inverse of the timer's mapping: on a 60000 ms track, value 50 seeks to 50 / 100
            // * 60000 = 30000 ms.
            _player.setPosition((int) (value / 100.0 * _player.getDuration()));
        }
        return "";
    }

    public static String _lblshare_click() throws Exception {
        main._shareapp();
        return "";
    }

    public static void _lblcopy_click() throws Exception {
        // Starts the copy flow, which suspends while the picker is open and continues when its
        // result arrives.
        new ResumableSub_lblCopy_Click().resume(processBA, null);
    }

    /**
     * Has no body; the ion_event raised by the picker result is taken by the WaitFor in
     * ResumableSub_lblCopy_Click, which resumes with its arguments.
     */
    public static void _ion_event(String methodName, Object[] args) throws Exception {}

    /** Lets the user pick where the chosen song is saved (CREATE_DOCUMENT), then copies it there. */
    public static class ResumableSub_lblCopy_Click extends BA.ResumableSub {
        /**
         * The ion_event arguments: [0] is the result code and [1] is the returned Intent.
         */
        Object[] _args = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // State 0 runs up to the picker and suspends. The WaitFor resumes it in state 1, where
            // result[1] is the args array of ion_event(methodName, args).
            switch (state) {
                case 0:
                    if (_songname.equals("")) {
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Choose a song first"), false);
                        return;
                    }
                    IntentWrapper intent = new IntentWrapper();
                    intent.Initialize("android.intent.action.CREATE_DOCUMENT", "");
                    intent.AddCategory("android.intent.category.OPENABLE");
                    intent.PutExtra("android.intent.extra.TITLE", _songname);
                    intent.SetType("application/octet-stream");
                    // A dynamic IOnActivityResult whose callback is raised as the ion event, so
                    // the picker's answer comes back through the WaitFor below.
                    _ion = new JavaObject().CreateEvent(processBA, "anywheresoftware.b4a.IOnActivityResult", "ion", Common.Null);
                    processBA.startActivityForResult((IOnActivityResult) _ion, intent.getObject());
                    Common.WaitFor("ion_event", processBA, this, null);
                    // Setting state here makes the next resume land in case 1.
                    state = 1;
                    return;
                case 1:
                    // Setting -1 ends the sub, so any further resume falls through to default and
                    // does nothing.
                    state = -1;
                    _args = (Object[]) result[1];
                    // Any result other than RESULT_OK, such as a cancelled picker, ends the flow
                    // without copying or showing a message.
                    if (Activity.RESULT_OK == BA.ObjectToNumber(_args[0])) {
                        // Copies the song's file in the audio folder into the output stream of the
                        // document the user just created.
                        File.Copy2(File.OpenInput(starter._appstorage._audiodir, _songname).getObject(),
                                BA.applicationContext.getContentResolver().openOutputStream(((Intent) _args[1]).getData()));
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Audio copied/saved successfully"), true);
                    }
                    return;
                default:
            }
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Polls every 5 ms until the root has a width, and stops early if no instance is in
            // front or the step has already run.
            if (!afterFirstLayout && mostCurrent != null) {
                if (mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    afterFirstLayout = true;
                    mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
