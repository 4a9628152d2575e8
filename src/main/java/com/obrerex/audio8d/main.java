/*
 * Runs the main screen of an audio-processing app on the B4A runtime, forwarding Android lifecycle
 * callbacks to runtime events through processBA. Startup fetches backend data, then either loads a
 * web page whose scripts this screen calls or shows a status panel. A picked audio file is copied,
 * uploaded as multipart, submitted for processing, polled until ready, previewed, downloaded
 * through the download service, and then played or saved. Job ids and timers are static fields,
 * and nearly every sub reaches views through mostCurrent, so a current instance is expected. Waits
 * are resumable-sub state machines, and job ids are persisted so a restart can resume the job.
 */
package com.obrerex.audio8d;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SimpleExoPlayerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import de.donmanfred.SlideSwitchWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.webviewextras.WebViewExtras;

public class main extends Activity implements B4AActivity {
    /**
     * Set by WaitForLayout once the root layout has a non-zero width; onCreate clears it for each
     * new instance, so the deferred creation in afterFirstLayout runs once per create.
     */
    static boolean afterFirstLayout;
    /**
     * Key cache for xorDecode: slots 0 to 2 are filled on the first call and then reused, while
     * slot 3 is rebuilt from the seed on every call.
     */
    private static byte[][] xorKeys;
    /**
     * When true, onPause still raises activity_pause but keeps the process marked active and
     * leaves mostCurrent pointing at this instance.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * The live instance, set in onCreate and onResume and cleared in onPause. The static subs
     * reach every view and activityBA through it, so they assume an instance is current.
     */
    public static main mostCurrent;
    /**
     * Weak handle to an instance that paused without finishing. The next onCreate finishes it if
     * it is still alive and is not the new instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide runtime context, built by the first onCreate and reused by every later
     * instance; events, timers and resumable subs are all driven through it.
     */
    public static BA processBA;
    /**
     * True only for the first activity_create of the process; afterFirstLayout passes it to the
     * event and then clears it.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so each module's process globals are built once per process.
     */
    private static boolean processGlobalsRun = false;
    /**
     * Reused request record for the download service; _start_download overwrites its url, event
     * name and target before each request.
     */
    public static downloadservice._downloaddata _downloaddata = null;
    public static B4XViewWrapper.XUI _xui = null;
    public static Phone.ContentChooser _contentchooser = null;
    public static Timer _statustimer = null;
    public static Timer _processtimer = null;
    public static Timer _uploadtimer = null;
    public static Timer _playtimer = null;
    public static Timer _instimer = null;
    /**
     * Set from the processing data the page sends. It forms the preview and download addresses and
     * is persisted in the savedstate file.
     */
    public static String _mainid = "";
    /**
     * Taken from the status server's reply; _check_status appends it to the result address it
     * polls.
     */
    public static String _tempid = "";
    public static SimpleExoPlayerWrapper _previewplayer = null;
    public static Map _savedstate = null;
    public static boolean _hassavedstate = false;
    /**
     * True after a pause, so the next preview tap resumes the source already prepared instead of
     * preparing it again; _reset_home clears it.
     */
    public static boolean _previewpaused = false;
    /**
     * Set just before a rewarded ad is shown. The reward callback starts the download only while
     * it is set and clears it, so one reward starts one download.
     */
    public static boolean _rewardpending = false;
    /**
     * Proxy created by _startactivityforresult; its callbacks arrive as ion_event, which
     * ResumableSub_SaveAs waits for.
     */
    public static Object _ion = null;
    public static String _tempname = "";
    public static String _filename = "";
    public static String _destemname = "";
    /**
     * Name of the copy placed in the uploads folder; built in _cc_result, then used to upload that
     * copy and to delete it afterwards.
     */
    public static String _uploadname = "";
    /**
     * Picked file size in megabytes with two decimals; _uploadtimer_tick divides the uploaded
     * amount by it.
     */
    public static double _totalmb = 0.0;
    public static double _uploadedmb = 0.0;
    public static long _filesize = 0L;
    /**
     * Download address set when the status check reports success; _start_download passes it to the
     * download service.
     */
    public static String _accompaniment_url = "";
    /**
     * Set when the download job succeeds; _download_complete does nothing until this flag is true.
     */
    public static boolean _ins_dwcomplete = false;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    /**
     * Filled by addMenuItem before the menu is built; while it stays null and no hook handles the
     * menu, onCreateOptionsMenu adds nothing.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached results of subExists for activity_keypress and activity_keyup, so each instance looks
     * up the sub table for key events only once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public RuntimePermissions _runtimepermissions = null;
    public LabelWrapper _lblupload = null;
    public LabelWrapper _lblupldfilename = null;
    /**
     * Multipart upload job: ResumableSub_Js_uploadData starts it, and _uploadtimer_tick reads its
     * counting stream to show progress.
     */
    public httpjob _uploadjob = null;
    public LabelWrapper _lbllibicon = null;
    public LabelWrapper _lblmenuicon = null;
    public LabelWrapper _lblstatus = null;
    public LabelWrapper _lblstatusnote = null;
    public LabelWrapper _lblswitchnote = null;
    public PanelWrapper _pnlad = null;
    public AdViewWrapper _bannerad = null;
    public AdViewWrapper.InterstitialAdWrapper _interstitialad = null;
    public adshelper _adshelper = null;
    public PanelWrapper _pnlswitchtype = null;
    public SlideSwitchWrapper _switchtype = null;
    public LabelWrapper _lbl3daudio = null;
    public LabelWrapper _lbl8daudio = null;
    public AnimationWrapper _uploadpulse = null;
    public WebViewWrapper _webview1 = null;
    public WebViewExtras _webviewextras = null;
    public ButtonWrapper _btnclose = null;
    public ButtonWrapper _btndownload = null;
    public LabelWrapper _lbldelete = null;
    public LabelWrapper _lblpreview = null;
    public LabelWrapper _lblqueue = null;
    public LabelWrapper _lblremovetap = null;
    public LabelWrapper _lblretry = null;
    public LabelWrapper _lblsongname = null;
    public PanelWrapper _pnlinprocess = null;
    public PanelWrapper _pnlprocessing = null;
    public b4xloadingindicator _loadingqueue = null;
    public b4xseekbar _previewseekbar = null;
    public LabelWrapper _lblstatustap = null;
    public ButtonWrapper _btnrestart = null;
    public LabelWrapper _lblicon = null;
    public LabelWrapper _lblreason = null;
    public PanelWrapper _pnlstart = null;
    public PanelWrapper _pnlstatus = null;
    public ButtonWrapper _btninstrumental = null;
    public ButtonWrapper _btnrate = null;
    public b4xseekbar _inseekbar = null;
    public ProgressBarWrapper _insprogress = null;
    public LabelWrapper _lblinsprogress = null;
    public PanelWrapper _pnldownload = null;
    public PanelWrapper _pnlplayer = null;
    public PanelWrapper _pnlcontent = null;
    public MediaPlayerWrapper _instrumentalplayer = null;
    public LabelWrapper _lblbadge = null;
    public ButtonWrapper _btnsave = null;
    public LabelWrapper _lblsave = null;
    public dateutils _dateutils = null;
    public downloadservice _downloadservice = null;
    public firebasemessaging _firebasemessaging = null;
    public httputils2service _httputils2service = null;
    public library _library = null;
    public starter _starter = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * The first create of the process builds processBA, loads the event-sub table and records the
     * display density. Later creates instead finish a paused instance that is still alive, so an
     * older main does not linger beside the new one.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "", "");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (main).");
                activity.finish();
            }
        }
        // The process stays marked paused until afterFirstLayout raises the resume event, and
        // clearing sharedProcessBA.activityBA keeps events away from an old activity context until
        // the new one exists.
        processBA.setActivityPaused(true);
        // runHook gives libraries registered with the runtime a chance to act on this callback;
        // every lifecycle method below forwards the same way.
        processBA.runHook("oncreate", this, null);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        // Views can only be sized after the first layout pass, so building the activity context
        // and raising activity_create are deferred to WaitForLayout, which polls every 5 ms.
        WaitForLayout layout = new WaitForLayout();
        // The same runnable is also passed to the starter helper; it is posted here only when
        // startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, layout, false)) {
            BA.handler.postDelayed(layout, 5L);
        }
    }

    private void afterFirstLayout() {
        // Another instance may have become current while the layout was pending; in that case
        // nothing is built for this one.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "", "");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Resetting lastId restarts view id numbering for the new activity context.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // In shell mode the runtime is told about the new contexts before the activity wrapper
            // is rebound to them; SHELL is raised only for the first create of the process.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "", processBA, activityBA,
                        _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Process globals run once per process, while globals run for every instance. Globals
            // must come before activity_create, because _activity_create loads the layout into the
            // wrappers that _globals creates.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // The create handler may have started another activity, so resume is raised only if
            // this instance is still current.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        // invalidateOptionsMenu is called by reflection and only on API 11 and
                        // later; a failure is printed and otherwise ignored.
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; the ActionBar is reached by reflection, and any failure is printed and
            // skipped.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a hook handles the menu, the items from addMenuItem are not added. Otherwise each
        // item gets its title and icon, optionally shows in the action bar when there is room, and
        // gets a listener whose event name is lowercased with the runtime's locale.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the action bar home item raises an event here; the other items report through their
        // own click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * The class object serves as this module's handle for StartActivity, CallSub targets and event
     * targets elsewhere in the class.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean handled = true;
        // Order of handling: a registered hook wins. Next, if activity_keypress exists, Back on
        // API 18 and later is posted to run after this callback and is reported as handled at
        // once, while other keys are raised directly. Only keys the sub leaves unhandled reach the
        // default handling.
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(kc, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                // raiseEvent2 returns the sub's value; a null result (no value) or true counts as
                // consumed, and only false falls through to the default key-up handling.
                Boolean result = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (result == null || result) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent to later code.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current, fully created instance reports a pause; an instance already replaced
        // skips the event entirely.
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                // The pause event receives isFinishing as its UserClosed argument.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            if (!dontPause) {
                processBA.setActivityPaused(true);
                // After this, the static subs have no current instance until onResume or a new
                // onCreate sets mostCurrent again.
                mostCurrent = null;
            }
            if (!activityBA.activity.isFinishing()) {
                // An instance paused without finishing is remembered, so the next onCreate can
                // finish it.
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null until afterFirstLayout runs, so the first resume of a new instance is
        // raised there instead. Later resumes are posted, so activity_resume runs after onResume
        // returns.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult event per requested permission, pairing each name
        // with the grant result at the same index as a Boolean.
        for (int index = 0; index < permissions.length; index++) {
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static boolean isAnyActivityVisible() {
        // True while this activity or the library activity is the current instance of its class.
        return mostCurrent != null | library.mostCurrent != null;
    }

    /**
     * Builds the screen after _globals has run; the layout load must come first because every
     * later line configures its views. The web view gets a script interface named APP, and the
     * content chooser reports through cc_result. Each timer's name fixes its tick sub (timer1 to
     * _timer1_tick, processTime to _processtime_tick), and every timer except Instimer is switched
     * off explicitly here.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.LoadLayout("home", mostCurrent.activityBA);
        _setstatusbarcolor(-16705401);
        _initialize_app();
        mostCurrent._adshelper._initialize(processBA);
        _previewplayer.Initialize(processBA, "PreviewPlayer");
        WebViewExtras.addWebChromeClient(mostCurrent.activityBA, mostCurrent._webview1.getObject(), "");
        WebViewExtras.addJavascriptInterface(mostCurrent.activityBA, mostCurrent._webview1.getObject(), "APP");
        _contentchooser.Initialize("CC");
        _statustimer.Initialize(processBA, "timer1", 10000L);
        _statustimer.setEnabled(false);
        _processtimer.Initialize(processBA, "processTime", 2000L);
        _processtimer.setEnabled(false);
        _uploadtimer.Initialize(processBA, "uploadTimer", 1000L);
        _uploadtimer.setEnabled(false);
        _playtimer.Initialize(processBA, "playtimer", 1000L);
        _playtimer.setEnabled(false);
        _instimer.Initialize(processBA, "Instimer", 1000L);
        mostCurrent._instrumentalplayer.Initialize2(processBA, "Insplayer");
        // The type switch starts closed and grey, the same colors _switchtype_close sets.
        mostCurrent._switchtype.setRounded(true);
        mostCurrent._switchtype.setState(false);
        mostCurrent._switchtype.setColor(Colors.RGB(93, 93, 93));
        // The upload label pulses without end: it scales between full size and 90% about its
        // center, taking one second each way and reversing on every cycle.
        mostCurrent._uploadpulse.InitializeScaleCenter(mostCurrent.activityBA,
                "", 1.0F, 1.0F, 0.9F, 0.9F, mostCurrent._lblupload.getObject());
        mostCurrent._uploadpulse.setDuration(1000L);
        mostCurrent._uploadpulse.setRepeatCount(Animation.INFINITE);
        mostCurrent._uploadpulse.setRepeatMode(Animation.REVERSE);
        mostCurrent._uploadpulse.Start(mostCurrent._lblupload.getObject());
        // Marquee scrolling on the file name label only runs while the view is selected, which
        // _setlabelselected does.
        mostCurrent._lblupldfilename.setEllipsize("MARQUEE");
        _setlabelselected(mostCurrent._lblupldfilename);
        return "";
    }

    /**
     * Back is always consumed here and opens the exit confirmation. Returning false for any other
     * key lets HandleKeyDelayed pass it on to the default handling.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _openmsgbox();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Leaving the screen pauses a playing preview and sets _previewpaused, so a later tap resumes
     * it instead of preparing the source again; the label gets character 57399, the same text
     * every preview pause sets.
     */
    public static String _activity_pause(boolean userClosed) throws Exception {
        if (_previewplayer.getIsPlaying()) {
            _previewpaused = true;
            mostCurrent._lblpreview.setText(BA.ObjectToCharSequence(Common.Chr(57399)));
            _previewplayer.Pause();
        }
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    /**
     * Closing shows or loads the interstitial and returns the screen to the upload step.
     */
    public static String _btnclose_click() throws Exception {
        _show_intersad();
        _reset_home();
        return "";
    }

    /**
     * If neither the rewarded ad nor the interstitial is ready, _show_interrewardad runs at once
     * and, finding no rewarded ad, starts the download straight away. If either ad is ready, the
     * user is asked first through _showaddialog.
     */
    public static String _btndownload_click() throws Exception {
        if (!mostCurrent._adshelper._isrewardedadready()
                && !mostCurrent._interstitialad.getReady()) {
            _show_interrewardad();
        } else {
            _showaddialog();
        }
        return "";
    }

    /**
     * Toggles the instrumental player. _instimer runs only while it plays, and the immediate tick
     * moves the seek bar without waiting a full second.
     */
    public static String _btninstrumental_click() throws Exception {
        if (mostCurrent._instrumentalplayer.IsPlaying()) {
            _instimer.setEnabled(false);
            mostCurrent._instrumentalplayer.Pause();
            mostCurrent._btninstrumental.setText(BA.ObjectToCharSequence(Common.Chr(61515)));
        } else {
            mostCurrent._btninstrumental.setText(BA.ObjectToCharSequence(Common.Chr(61516)));
            mostCurrent._instrumentalplayer.Play();
            _instimer.setEnabled(true);
            _instimer_tick();
        }
        return "";
    }

    public static String _btnrate_click() throws Exception {
        _rateapp();
        return "";
    }

    /**
     * Restart runs the startup fetch again, moves the status panel below the screen and puts the
     * start panel back over the full screen.
     */
    public static String _btnrestart_click() throws Exception {
        _initialize_app();
        _setstatusvisible(false);
        mostCurrent._pnlstart.SetLayout(0, Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        return "";
    }

    public static String _btnsave_click() throws Exception {
        _save_audio();
        return "";
    }

    /**
     * Raised by the content chooser. On success the display name gives _uploadname: names longer
     * than 10 characters keep their first 9 and gain 6 random letters, while shorter ones become 9
     * random letters. For example, "MySongTrack.mp3" (15 characters) becomes "MySongTra" plus six
     * letters. The file is copied into the uploads folder and sized there. On failure the upload
     * label is enabled again.
     */
    public static String _cc_result(boolean success, String dir, String name) throws Exception {
        if (success) {
            _filename = _getcolumnvalue("_display_name", name);
            if (_filename.length() > 10) {
                _uploadname = _filename.substring(0, 9)
                        + _getrandomstring("abcdefghijklmnopqrstuvwxyz", 6) + "";
            } else {
                _uploadname = _getrandomstring("abcdefghijklmnopqrstuvwxyz", 9) + "";
            }
            File.Copy(dir, name, mostCurrent._runtimepermissions.GetSafeDirDefaultExternal("uploads"), _uploadname);
            _filesize = File.Size(mostCurrent._runtimepermissions.GetSafeDirDefaultExternal("uploads"), _uploadname);
            // files above 10 MB are rejected
            if (_filesize > 10485760L) {
                Common.ToastMessageShow(BA.ObjectToCharSequence(""), true);
                File.Delete(mostCurrent._runtimepermissions.GetSafeDirDefaultExternal("uploads"), _uploadname);
                mostCurrent._lblupload.setEnabled(true);
            } else {
                // Example: 5,242,880 bytes divided by 1,048,576 gives 5.0 MB, rounded to two
                // decimals; this total is what the upload percentage is measured against.
                _totalmb = Common.Round2(_filesize / 1.048576E06 * 100000.0 / 100000.0, 2);
                Common.LogImpl("", BA.NumberToString(_totalmb), 0);
                _setswitchvisible(true);
                // Hands control to the page's upload script; its data comes back through
                // _js_uploaddata.
                _executejavascript("getSERVERupload();");
            }
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence("No File Selected"), true);
            mostCurrent._lblupload.setEnabled(true);
        }
        return "";
    }

    /**
     * Each call starts a fresh ResumableSub_check_Status, so a timer tick and a retry tap each run
     * their own request.
     */
    public static void _check_status() throws Exception {
        new ResumableSub_check_Status(null).resume(processBA, null);
    }

    /**
     * Empty: jobdone is consumed by the WaitFor calls in the resumable subs that start jobs.
     */
    public static void _jobdone(httpjob job) throws Exception {}

    /**
     * Runs after the page loads. The start panel is hidden in every case. When the savedstate file
     * written by ResumableSub_Js_startProcessing exists, its file name and both ids are restored,
     * the processing panel is shown and a status check starts, resuming that job.
     */
    public static String _restoresavedstate() throws Exception {
        _hidestartpanel();
        if (File.Exists(File.getDirInternal(), "savedstate")) {
            _hassavedstate = true;
            _savedstate.Initialize();
            _savedstate = File.ReadMap(File.getDirInternal(), "savedstate");
            _filename = BA.ObjectToString(_savedstate.Get("filename"));
            _mainid = BA.ObjectToString(_savedstate.Get("mainid"));
            _tempid = BA.ObjectToString(_savedstate.Get("tempid"));
            mostCurrent._lblsongname.setText(BA.ObjectToCharSequence(_filename));
            _setprocessingvisible(true);
            _lblretry_click();
        }
        return "";
    }

    public static void _createhaloeffect(B4XViewWrapper parent, int x, int y, int clr) throws Exception {
        new ResumableSub_CreateHaloEffect(null, parent, x, y, clr).resume(processBA, null);
    }

    public static void _createhaloeffecthelper(B4XViewWrapper parent, B4XViewWrapper.B4XBitmapWrapper bmp,
            int x, int y, int clr, int radius) throws Exception {
        new ResumableSub_CreateHaloEffectHelper(null, parent, bmp, x, y, clr, radius).resume(processBA, null);
    }

    /**
     * Acts only after a successful download. The saved file is loaded into the instrumental
     * player, the player panel replaces the download panel, and the savedstate file is removed so
     * a later launch does not restore this finished job.
     */
    public static String _download_complete() throws Exception {
        if (_ins_dwcomplete) {
            mostCurrent._instrumentalplayer.Load(starter._appstorage._audiodir, _filename + "_8DAudio.mp3");
            _setdownloadvisible(false);
            _setplayervisible(true);
            mostCurrent._btnclose.setVisible(true);
            mostCurrent._lblbadge.setVisible(true);
            File.Delete(File.getDirInternal(), "savedstate");
        }
        return "";
    }

    /**
     * On failure the progress bar and its label are cleared and the in-process panel returns to
     * view.
     */
    public static String _download_failed() throws Exception {
        Common.ToastMessageShow(BA.ObjectToCharSequence("Downloading Failed !!! Try Again"), true);
        _setdownloadvisible(false);
        _setinprocessvisible(true);
        mostCurrent._insprogress.setProgress(0);
        mostCurrent._lblinsprogress.setText(BA.ObjectToCharSequence(""));
        return "";
    }

    /**
     * Runs script in the loaded page through WebViewExtras; callers pass whole statements, as
     * _parse_uploaddata does with its quoted arguments.
     */
    public static String _executejavascript(String js) throws Exception {
        WebViewExtras.executeJavascript(mostCurrent._webview1.getObject(), js);
        return "";
    }

    /**
     * The width is 90% of the screen converted from pixels to dp; for example, 1080 px at scale 3
     * gives 972 px, then 324 dp. The static AdSize factory is called by reflection with the
     * context and this width, and the returned size's pixel width and height are read back for
     * placing the banner.
     */
    public static _adsize _getadaptiveadsize() throws Exception {
        JavaObject ctxt = new JavaObject();
        ctxt.InitializeContext(processBA);
        JavaObject adSizeClass = new JavaObject();
        int width = (int) ((double) Common.PerXToCurrent(90.0F, mostCurrent.activityBA)
                / Common.GetDeviceLayoutValues(mostCurrent.activityBA).Scale);
        _adsize size = new _adsize();
        size.Native = adSizeClass.InitializeStatic("com.google.android.gms.ads.AdSize")
                .RunMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize", new Object[]{ctxt.getObject(), width});
        JavaObject nativeSize = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), size.Native);
        size.Width = (int) BA.ObjectToNumber(nativeSize.RunMethod("getWidthInPixels", new Object[]{ctxt.getObject()}));
        size.Height = (int) BA.ObjectToNumber(nativeSize.RunMethod("getHeightInPixels",
                new Object[]{ctxt.getObject()}));
        return size;
    }

    /** Reads this activity's processBA field by reflection. */
    public static Object _getba() throws Exception {
        JavaObject jo = new JavaObject();
        // getObject returns main.class, whose string form is "class " followed by the fully
        // qualified name; removing that prefix leaves a name InitializeStatic accepts.
        jo.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
        return jo.GetField("processBA");
    }

    /** Returns the value of the given column for the content uri, or an empty string. */
    public static String _getcolumnvalue(String column, String uriString)
            throws Exception {
        // Media-store uris carry the row id as their last path segment; for example,
        // ".../media/42" yields "42", which is passed as the selection argument. Other uris are
        // queried whole. Both paths read only the first row, look for the first column whose name
        // equals column, and give "" when there is no row or no matching column.
        int index = 0;
        String result = "";
        ContentResolverWrapper.UriWrapper uri = new ContentResolverWrapper.UriWrapper();
        ContentResolverWrapper resolver = new ContentResolverWrapper();
        resolver.Initialize("");
        SQL.CursorWrapper cursor;
        if (uriString.startsWith("content://media/")) {
            String id = uriString.substring(uriString.lastIndexOf("/") + 1);
            uri.Parse(uriString);
            cursor = resolver.Query(uri, (String[]) Common.Null, "", new String[]{id},
                    BA.ObjectToString(Common.Null));
            cursor.setPosition(0);
            if (cursor.getRowCount() != 0) {
                int lastColumn = cursor.getColumnCount() - 1;
                while (true) {
                    if (index > lastColumn) {
                        result = "";
                        break;
                    }
                    if (cursor.GetColumnName(index) != null && cursor.GetColumnName(index).equals(column)) {
                        result = cursor.GetString2(index);
                        break;
                    }
                    index++;
                }
            }
        } else {
            uri.Parse(uriString);
            cursor = resolver.Query(uri, (String[]) Common.Null, BA.ObjectToString(Common.Null),
                    (String[]) Common.Null, BA.ObjectToString(Common.Null));
            cursor.setPosition(0);
            if (cursor.getRowCount() != 0) {
                int lastColumn = cursor.getColumnCount() - 1;
                for (int col = 0; col <= lastColumn; col++) {
                    if (cursor.GetColumnName(col) != null && cursor.GetColumnName(col).equals(column)) {
                        result = cursor.GetString2(col);
                        break;
                    }
                }
            }
        }
        // The cursor is closed on both paths before the value is returned.
        cursor.Close();
        return result;
    }

    public static String _getrandomstring(String chars, int length)
            throws Exception {
        // Common.Rnd excludes its upper bound, so every index lies between 0 and chars.length() -
        // 1. A length of 0 or less returns "", and ("abc", 4) could give "cabb".
        StringBuilderWrapper sb = new StringBuilderWrapper();
        sb.Initialize();
        int last = length - 1;
        for (int n = 0; n <= last; n++) {
            sb.Append(BA.ObjectToString(chars.charAt(Common.Rnd(0, chars.length()))));
        }
        return sb.ToString();
    }

    /**
     * Runs for every new instance from afterFirstLayout, before activity_create. It clears
     * per-screen names and sizes and creates fresh wrappers for each view field, which
     * _activity_create then loads the layout into.
     */
    public static String _globals() throws Exception {
        _tempname = "";
        mostCurrent._runtimepermissions = new RuntimePermissions();
        _filename = "";
        _destemname = "";
        _uploadname = "";
        _totalmb = 0.0;
        _uploadedmb = 0.0;
        _filesize = 0L;
        mostCurrent._lblupload = new LabelWrapper();
        mostCurrent._lblupldfilename = new LabelWrapper();
        mostCurrent._uploadjob = new httpjob();
        mostCurrent._lbllibicon = new LabelWrapper();
        mostCurrent._lblmenuicon = new LabelWrapper();
        mostCurrent._lblstatus = new LabelWrapper();
        mostCurrent._lblstatusnote = new LabelWrapper();
        mostCurrent._lblswitchnote = new LabelWrapper();
        mostCurrent._lblupldfilename = new LabelWrapper();
        mostCurrent._lblupload = new LabelWrapper();
        mostCurrent._pnlad = new PanelWrapper();
        mostCurrent._bannerad = new AdViewWrapper();
        mostCurrent._interstitialad = new AdViewWrapper.InterstitialAdWrapper();
        mostCurrent._adshelper = new adshelper();
        mostCurrent._pnlswitchtype = new PanelWrapper();
        mostCurrent._switchtype = new SlideSwitchWrapper();
        mostCurrent._lbl3daudio = new LabelWrapper();
        mostCurrent._lbl8daudio = new LabelWrapper();
        mostCurrent._uploadpulse = new AnimationWrapper();
        mostCurrent._webview1 = new WebViewWrapper();
        mostCurrent._webviewextras = new WebViewExtras();
        mostCurrent._btnclose = new ButtonWrapper();
        mostCurrent._btndownload = new ButtonWrapper();
        mostCurrent._lbldelete = new LabelWrapper();
        mostCurrent._lblpreview = new LabelWrapper();
        mostCurrent._lblqueue = new LabelWrapper();
        mostCurrent._lblremovetap = new LabelWrapper();
        mostCurrent._lblretry = new LabelWrapper();
        mostCurrent._lblsongname = new LabelWrapper();
        mostCurrent._pnlinprocess = new PanelWrapper();
        mostCurrent._pnlprocessing = new PanelWrapper();
        mostCurrent._loadingqueue = new b4xloadingindicator();
        mostCurrent._previewseekbar = new b4xseekbar();
        mostCurrent._lblstatustap = new LabelWrapper();
        mostCurrent._btnrestart = new ButtonWrapper();
        mostCurrent._lblicon = new LabelWrapper();
        mostCurrent._lblreason = new LabelWrapper();
        mostCurrent._pnlstart = new PanelWrapper();
        mostCurrent._pnlstatus = new PanelWrapper();
        mostCurrent._btninstrumental = new ButtonWrapper();
        mostCurrent._btnrate = new ButtonWrapper();
        mostCurrent._inseekbar = new b4xseekbar();
        mostCurrent._insprogress = new ProgressBarWrapper();
        mostCurrent._lblinsprogress = new LabelWrapper();
        mostCurrent._pnldownload = new PanelWrapper();
        mostCurrent._pnlplayer = new PanelWrapper();
        mostCurrent._pnlcontent = new PanelWrapper();
        _accompaniment_url = "";
        _ins_dwcomplete = false;
        mostCurrent._instrumentalplayer = new MediaPlayerWrapper();
        mostCurrent._lblbadge = new LabelWrapper();
        mostCurrent._btnsave = new ButtonWrapper();
        mostCurrent._lblsave = new LabelWrapper();
        return "";
    }

    /**
     * Slides the start panel to 120% of the height over 500 ms, which places it entirely below the
     * visible area.
     */
    public static String _hidestartpanel() throws Exception {
        mostCurrent._pnlstart.SetLayoutAnimated(500, 0, Common.PerYToCurrent(120.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        return "";
    }

    public static String _setswitchvisible(boolean show) throws Exception {
        if (show) {
            mostCurrent._pnlswitchtype.SetLayout(0, Common.PerYToCurrent(105.0F, mostCurrent.activityBA),
                    Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(20.0F, mostCurrent.activityBA));
        } else {
            mostCurrent._pnlswitchtype.SetLayout(Common.PerXToCurrent(5.0F, mostCurrent.activityBA),
                    mostCurrent._lblupldfilename.getTop(), Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(20.0F, mostCurrent.activityBA));
        }
        return "";
    }

    /**
     * Starts the backend fetch; its outcome decides between ResumableSub_startApp and the status
     * panel.
     */
    public static void _initialize_app() throws Exception {
        new ResumableSub_Initialize_App(null).resume(processBA, null);
    }

    /**
     * Maps the 0 to 100 bar value onto the track: 25 on a 120,000 ms track seeks to 30,000 ms.
     * Playback starts if stopped, and the bar is refreshed at once.
     */
    public static String _inseekbar_valuechanged(int value) throws Exception {
        mostCurrent._instrumentalplayer.setPosition((int) (value / 100.0
                * mostCurrent._instrumentalplayer.getDuration()));
        if (!mostCurrent._instrumentalplayer.IsPlaying()) {
            mostCurrent._instrumentalplayer.Play();
        }
        _instimer_tick();
        return "";
    }

    /**
     * Percentage played: 30,000 of 120,000 ms gives 25. It updates only while playing, so a paused
     * bar keeps its last value.
     */
    public static String _instimer_tick() throws Exception {
        if (mostCurrent._instrumentalplayer.IsPlaying()) {
            mostCurrent._inseekbar._setvalue((int) ((double) mostCurrent._instrumentalplayer.getPosition()
                    / mostCurrent._instrumentalplayer.getDuration() * 100.0));
        }
        return "";
    }

    /**
     * Raised for the job started by _start_download. The body is written to the audio folder under
     * the file name plus the same suffix that _download_complete and the save path read back, and
     * the job is released before the screen changes. A failed job goes to _download_failed
     * instead.
     */
    public static String _instrudownloader_complete(httpjob job) throws Exception {
        if (job._success) {
            _ins_dwcomplete = true;
            File.OutputStreamWrapper out = File.OpenOutput(starter._appstorage._audiodir,
                    _filename + "_8DAudio.mp3", false);
            File.Copy2(job._getinputstream().getObject(), out.getObject());
            out.Close();
            job._release();
            _download_complete();
        } else {
            _download_failed();
        }
        return "";
    }

    /**
     * Progress as a whole percent: 512,000 of 2,048,000 bytes gives 25. The label shows both
     * counts in kilobytes with no decimals.
     */
    public static String _instrudownloader_progress(long current, long total) throws Exception {
        mostCurrent._insprogress.setProgress((int) ((double) current / total * 100.0));
        mostCurrent._lblinsprogress.setText(BA.ObjectToCharSequence(Common.NumberFormat(current / 1024.0, 0, 0) + ""
                + Common.NumberFormat(total / 1024.0, 0, 0) + ""));
        return "";
    }

    /**
     * After an interstitial closes, the next one is requested so _show_intersad has one ready
     * later.
     */
    public static String _intersad_adclosed() throws Exception {
        mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
        return "";
    }

    public static String _intersad_failedtoreceivead(String error) throws Exception {
        Common.LogImpl("", error, 0);
        return "";
    }

    /**
     * An error reported by the page resets the screen, then shows the page's message.
     */
    public static String _js_error(String message) throws Exception {
        _reset_home();
        B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence(message), BA.ObjectToCharSequence(""));
        return "";
    }

    /**
     * data is JSON text from the page; each call runs its own processing request.
     */
    public static void _js_startprocessing(String data) throws Exception {
        new ResumableSub_Js_startProcessing(null, data).resume(processBA, null);
    }

    /**
     * data is JSON text from the page describing where and how to upload; each call runs its own
     * upload.
     */
    public static void _js_uploaddata(String data) throws Exception {
        new ResumableSub_Js_uploadData(null, data).resume(processBA, null);
    }

    /**
     * Tapping the badge hides it and then behaves like tapping the library icon.
     */
    public static String _lblbadge_click() throws Exception {
        mostCurrent._lblbadge.setVisible(false);
        _lbllibicon_click();
        return "";
    }

    public static void _lbldelete_click() throws Exception {
        new ResumableSub_lblDelete_Click(null).resume(processBA, null);
    }

    public static void _msgbox_result(int result) throws Exception {}

    /**
     * The library activity opens only when the audio folder holds at least one file.
     */
    public static String _lbllibicon_click() throws Exception {
        if (File.ListFiles(starter._appstorage._audiodir).getSize() > 0) {
            mostCurrent._lblbadge.setVisible(false);
            Common.StartActivity(processBA, library.getObject());
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Library is empty"), true);
        }
        return "";
    }

    public static String _lblmenuicon_click() throws Exception {
        return "";
    }

    /**
     * Three cases: if playing, pause and mark as paused; if paused, resume the prepared source;
     * otherwise prepare a stream for _mainid and play it. Both play cases start _playtimer so the
     * seek bar follows playback.
     */
    public static String _lblpreview_click() throws Exception {
        if (_previewplayer.getIsPlaying()) {
            _previewpaused = true;
            mostCurrent._lblpreview.setText(BA.ObjectToCharSequence(Common.Chr(57399)));
            _previewplayer.Pause();
        } else {
            if (_previewpaused) {
                _previewplayer.Play();
            } else {
                _previewplayer.Prepare(_previewplayer.CreateUriSource("https://api.audioalter.com/download/" + _mainid));
                _previewplayer.Play();
            }
            mostCurrent._lblpreview.setText(BA.ObjectToCharSequence(Common.Chr(57396)));
            _playtimer.setEnabled(true);
        }
        return "";
    }

    public static String _lblrate_click() throws Exception {
        _rateapp();
        return "";
    }

    /**
     * Retry shows the loading indicator through _setqueueloading(false) and runs a new status
     * check.
     */
    public static String _lblretry_click() throws Exception {
        _setqueueloading(false);
        mostCurrent._lblqueue.setText(BA.ObjectToCharSequence("Checking status . . ."));
        _check_status();
        return "";
    }

    public static String _lblsave_click() throws Exception {
        _save_audio();
        return "";
    }

    /**
     * The label stays disabled until _cc_result re-enables it on failure or _reset_home does after
     * a job, so repeated taps cannot open a second chooser.
     */
    public static String _lblupload_click() throws Exception {
        mostCurrent._lblupload.setEnabled(false);
        _contentchooser.Show(processBA, "audio/mpeg", "Choose audio file");
        return "";
    }

    public static void _openmsgbox() throws Exception {
        new ResumableSub_openMsgBox(null).resume(processBA, null);
    }

    /**
     * Opens this package's store listing with a VIEW intent; the update dialog's positive button
     * also lands here.
     */
    public static String _rateapp() throws Exception {
        IntentWrapper intent = new IntentWrapper();
        intent.Initialize("android.intent.action.VIEW", "market://details?id=com.obrerex.audio8d");
        Common.StartActivity(processBA, intent.getObject());
        return "";
    }

    /**
     * Both arguments are embedded as quoted JavaScript string literals, so the call takes the form
     * parse_SERVERdata(JSON.parse('...'), '...'). For example, data {"a":"x'y"} is embedded as
     * '{\"a\":\"x\'y\"}'.
     */
    public static String _parse_uploaddata(String data) throws Exception {
        mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Processing File !!!"));
        _executejavascript("parse_SERVERdata(JSON.parse(" + _jsquote(data) + "),"
                + _jsquote(_tempname) + ");");
        return "";
    }

    private static String _jsquote(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                // A Java char never exceeds 0xFFFF, so four hex digits always cover it.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Same percentage rule as _instimer_tick, applied to the preview player and its seek bar.
     */
    public static String _playtimer_tick() throws Exception {
        if (_previewplayer.getIsPlaying()) {
            mostCurrent._previewseekbar._setvalue((int) ((double) _previewplayer.getPosition() / _previewplayer.getDuration()
                    * 100.0));
        }
        return "";
    }

    public static String _pnldownload_touch(int action, float x, float y) throws Exception {
        return "";
    }

    public static String _pnlinprocess_touch(int action, float x, float y) throws Exception {
        return "";
    }

    public static String _pnlplayer_touch(int action, float x, float y) throws Exception {
        return "";
    }

    public static String _pnlprocessing_touch(int action, float x, float y) throws Exception {
        return "";
    }

    public static String _pnlstart_touch(int action, float x, float y) throws Exception {
        return "";
    }

    public static String _pnlstatus_touch(int action, float x, float y) throws Exception {
        return "";
    }

    /**
     * Same seek rule as _inseekbar_valuechanged: a value of 50 on a 200,000 ms preview seeks to
     * 100,000 ms before playing and refreshing the bar.
     */
    public static String _previewseekbar_valuechanged(int value) throws Exception {
        _previewplayer.setPosition((int) (value / 100.0 * _previewplayer.getDuration()));
        if (!_previewplayer.getIsPlaying()) {
            _previewplayer.Play();
        }
        _playtimer_tick();
        return "";
    }

    /**
     * The flag is set before any module runs, so a module that throws is not retried on a later
     * create; the failure is rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                dateutils._process_globals();
                _process_globals();
                downloadservice._process_globals();
                firebasemessaging._process_globals();
                httputils2service._process_globals();
                library._process_globals();
                starter._process_globals();
                xuiviewsutils._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** XORs the bytes with the package name, version name, version code and a key derived from seed. */
    public static String xorDecode(byte[] data, int seed) throws Exception {
        // The XOR passes run inside the instance initializer of an anonymous Runnable with an
        // empty run method; the object is never used, only the initializer's effect on data and
        // xorKeys.
        new Runnable() {
            {
                int key = seed / 6 + 247852;
                if (main.xorKeys == null) {
                    main.xorKeys = new byte[4][];
                    // First call only: the package name, the version name and the version code go
                    // into slots 0 to 2. The byte cast keeps just the version code's low 8 bits.
                    main.xorKeys[0] = BA.packageName.getBytes("UTF8");
                    main.xorKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName
                            .getBytes("UTF8");
                    if (main.xorKeys[1].length == 0) {
                        main.xorKeys[1] = "".getBytes("UTF8");
                    }
                    main.xorKeys[2] = new byte[]{(byte) BA.applicationContext.getPackageManager()
                            .getPackageInfo(BA.packageName, 0).versionCode};
                }
                main.xorKeys[3] = new byte[]{(byte) (key >>> 24), (byte) (key >>> 16), (byte) (key >>> 8), (byte) key};
                // The four keys are applied in turn, each cycling over its bytes: byte n is XORed
                // with key[n % key.length]. The array is changed in place, so the caller's bytes
                // hold the result, which is then read as UTF-8.
                for (int keyIndex = 0; keyIndex < 4; keyIndex++) {
                    int n = 0;
                    try {
                        for (; n < data.length; n++) {
                            data[n] ^= main.xorKeys[keyIndex][n % main.xorKeys[keyIndex].length];
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void run() {}
        };
        return new String(data, "UTF8");
    }

    /**
     * Process-wide state that outlives activity instances: timers, the preview player, the content
     * chooser and the job ids. The timers belong to the process, but their tick subs work through
     * mostCurrent.
     */
    public static String _process_globals() throws Exception {
        _downloaddata = new downloadservice._downloaddata();
        _xui = new B4XViewWrapper.XUI();
        _contentchooser = new Phone.ContentChooser();
        _statustimer = new Timer();
        _processtimer = new Timer();
        _uploadtimer = new Timer();
        _playtimer = new Timer();
        _instimer = new Timer();
        _mainid = "";
        _tempid = "";
        _previewplayer = new SimpleExoPlayerWrapper();
        _savedstate = new Map();
        _hassavedstate = false;
        _previewpaused = false;
        _rewardpending = false;
        _ion = new Object();
        return "";
    }

    /**
     * Every 2 s while _processtimer runs, a new halo sequence starts at the horizontal center, 40%
     * of the way down, overlapping any sequences still running.
     */
    public static String _processtime_tick() throws Exception {
        B4XViewWrapper parent = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                mostCurrent._activity.getObject());
        int x = Common.PerXToCurrent(50.0F, mostCurrent.activityBA);
        int y = Common.PerYToCurrent(40.0F, mostCurrent.activityBA);
        _createhaloeffect(parent, x, y, Colors.White);
        return "";
    }

    /**
     * Returns everything to the upload step: the pending reward is cleared, timers and the
     * instrumental player stop, the seek bar goes to 0, ids and labels are emptied, the upload
     * label is enabled again, and only the in-process panel stays on screen. The savedstate file
     * is left alone; _lbldelete_click deletes it before calling this.
     */
    public static String _reset_home() throws Exception {
        _rewardpending = false;
        mostCurrent._btnclose.setVisible(false);
        _instimer.setEnabled(false);
        mostCurrent._instrumentalplayer.Stop();
        mostCurrent._inseekbar._setvalue(0);
        mostCurrent._btninstrumental.setText(BA.ObjectToCharSequence(Common.Chr(61515)));
        _uploadtimer.setEnabled(false);
        _processtimer.setEnabled(false);
        mostCurrent._lblpreview.setVisible(false);
        mostCurrent._previewseekbar._mbase.setVisible(false);
        mostCurrent._lblretry.setVisible(true);
        mostCurrent._lblqueue.setVisible(true);
        _tempid = "";
        _mainid = "";
        mostCurrent._lblupldfilename.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lblsongname.setText(BA.ObjectToCharSequence(""));
        _setswitchvisible(false);
        mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lblstatustap.setText(BA.ObjectToCharSequence("Tap to check status"));
        mostCurrent._lblupload.setEnabled(true);
        _previewpaused = false;
        mostCurrent._lblinsprogress.setText(BA.ObjectToCharSequence(""));
        mostCurrent._insprogress.setProgress(0);
        _setplayervisible(false);
        _setdownloadvisible(false);
        _setinprocessvisible(true);
        _setprocessingvisible(false);
        mostCurrent._btndownload.setVisible(false);
        // A playing preview is paused last without setting _previewpaused, which was cleared
        // above, so the next tap prepares the source again.
        if (_previewplayer.getIsPlaying()) {
            mostCurrent._lblpreview.setText(BA.ObjectToCharSequence(Common.Chr(57399)));
            _previewplayer.Pause();
        }
        return "";
    }

    /**
     * Starts the download only when _show_interrewardad asked for this reward; otherwise the user
     * is told to watch the whole ad.
     */
    public static String _rewardedinterstitialad_rewarded() throws Exception {
        if (_rewardpending) {
            _rewardpending = false;
            _start_download();
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Please watch full ad to start download"), true);
        }
        return "";
    }

    public static void _save_audio() throws Exception {
        new ResumableSub_Save_audio(null).resume(processBA, null);
    }

    public static void _complete(boolean success) throws Exception {}

    /**
     * Returns a wrapper around the running sub, so callers can WaitFor its complete event; the
     * Boolean result is true only after the chosen document was written.
     */
    public static Common.ResumableSubWrapper _saveas(File.InputStreamWrapper source,
            String mimeType, String audioTitle) throws Exception {
        ResumableSub_SaveAs rsub = new ResumableSub_SaveAs(null, source, mimeType, audioTitle);
        rsub.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Empty: ion_event is consumed by the WaitFor in ResumableSub_SaveAs.
     */
    public static void _ion_event(String methodName, Object[] args) throws Exception {}

    /**
     * A 40-character name becomes its first 30 characters plus "_DeStem_"; names of 30 characters
     * or fewer keep their full text plus "_Destem_".
     */
    public static String _builddestemname() throws Exception {
        if (_filename.length() > 30) {
            _destemname = _filename.substring(0, 30) + "_DeStem_";
        } else {
            _destemname = _filename + "_Destem_";
        }
        return "";
    }

    public static String _setlabelselected(LabelWrapper label)
            throws Exception {
        // setSelected(true) is what lets a TextView with marquee ellipsizing scroll.
        AbsObjectWrapper.ConvertToWrapper(new JavaObject(), label.getObject())
                .RunMethod("setSelected", new Object[]{true});
        return "";
    }

    /**
     * From API 21, the window must draw system bar backgrounds and must not be translucent for
     * setStatusBarColor to apply; on older versions nothing changes.
     */
    public static String _setstatusbarcolor(int color) throws Exception {
        if (Phone.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            JavaObject jo = new JavaObject();
            jo.InitializeContext(processBA);
            JavaObject window = jo.RunMethodJO("getWindow", (Object[]) Common.Null);
            window.RunMethod("addFlags", new Object[]{WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS});
            window.RunMethod("clearFlags", new Object[]{WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS});
            window.RunMethod("setStatusBarColor", new Object[]{color});
        }
        return "";
    }

    /**
     * Runs for each finished page load. The banner is built at the adaptive size and placed at the
     * top left of pnlad at its pixel size, then the interstitial and rewarded ads are loaded. The
     * event prefixes IntersAd and RewardedInterstitialAd match the intersad_ and
     * rewardedinterstitialad_ subs here.
     */
    public static String _setup_ads() throws Exception {
        _adsize size = _getadaptiveadsize();
        mostCurrent._bannerad.Initialize2(mostCurrent.activityBA,
                "BannerAd", "", size.Native);
        mostCurrent._pnlad.AddView(mostCurrent._bannerad.getObject(),
                0, 0, size.Width, size.Height);
        mostCurrent._bannerad.LoadAd();
        mostCurrent._interstitialad.Initialize(mostCurrent.activityBA,
                "IntersAd", "");
        mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
        mostCurrent._adshelper._loadrewardedad("",
                getObject(), "RewardedInterstitialAd");
        return "";
    }

    public static String _shareapp() throws Exception {
        IntentWrapper intent = new IntentWrapper();
        intent.Initialize("android.intent.action.SEND", "");
        intent.SetType("text/plain");
        intent.PutExtra("android.intent.extra.TEXT",
                "8DAudio - AI 8D & 3D Audio Maker\nhttps://play.google.com/store/apps/details?id=com.obrerex.audio8d");
        intent.WrapAsIntentChooser("Share 8DAudio");
        Common.StartActivity(processBA, intent.getObject());
        return "";
    }

    /**
     * With a rewarded ad ready, it sets _rewardpending, shows the ad and preloads the next one,
     * and the download waits for the reward callback. Without one, it requests a rewarded ad,
     * shows or loads an interstitial, and starts the download right away.
     */
    public static String _show_interrewardad() throws Exception {
        if (mostCurrent._adshelper._isrewardedadready()) {
            _rewardpending = true;
            mostCurrent._adshelper._showrewardedad();
            mostCurrent._adshelper._loadrewardedad("",
                    getObject(), "RewardedInterstitialAd");
        } else {
            mostCurrent._adshelper._loadrewardedad("",
                    getObject(), "RewardedInterstitialAd");
            _show_intersad();
            _start_download();
        }
        return "";
    }

    /**
     * Shows the interstitial only if one is loaded; otherwise it just requests one, and this call
     * shows nothing.
     */
    public static String _show_intersad() throws Exception {
        if (mostCurrent._interstitialad.getReady()) {
            mostCurrent._interstitialad.Show(mostCurrent.activityBA);
        } else {
            mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
        }
        return "";
    }

    public static void _showaddialog() throws Exception {
        new ResumableSub_ShowAddialog(null).resume(processBA, null);
    }

    /**
     * Panels are shown and hidden by sliding: show moves this one to 12% of the height with 80%
     * height and the content panel's width, while hide moves it to 105%, below the screen. Both
     * take 500 ms. The download and player panels below follow the same rule.
     */
    public static String _setinprocessvisible(boolean show) throws Exception {
        if (show) {
            mostCurrent._pnlinprocess.SetLayoutAnimated(500, 0, Common.PerYToCurrent(12.0F, mostCurrent.activityBA),
                    mostCurrent._pnlcontent.getWidth(), Common.PerYToCurrent(80.0F, mostCurrent.activityBA));
        } else {
            mostCurrent._pnlinprocess.SetLayoutAnimated(500, 0, Common.PerYToCurrent(105.0F, mostCurrent.activityBA),
                    mostCurrent._pnlcontent.getWidth(), Common.PerYToCurrent(80.0F, mostCurrent.activityBA));
        }
        return "";
    }

    public static String _setdownloadvisible(boolean show) throws Exception {
        if (show) {
            mostCurrent._pnldownload.SetLayoutAnimated(500, 0, Common.PerYToCurrent(12.0F, mostCurrent.activityBA),
                    mostCurrent._pnlcontent.getWidth(), Common.PerYToCurrent(80.0F, mostCurrent.activityBA));
        } else {
            mostCurrent._pnldownload.SetLayoutAnimated(500, 0, Common.PerYToCurrent(105.0F, mostCurrent.activityBA),
                    mostCurrent._pnlcontent.getWidth(), Common.PerYToCurrent(80.0F, mostCurrent.activityBA));
        }
        return "";
    }

    public static String _setplayervisible(boolean show) throws Exception {
        if (show) {
            mostCurrent._pnlplayer.SetLayoutAnimated(500, 0, Common.PerYToCurrent(12.0F, mostCurrent.activityBA),
                    mostCurrent._pnlcontent.getWidth(), Common.PerYToCurrent(80.0F, mostCurrent.activityBA));
        } else {
            mostCurrent._pnlplayer.SetLayoutAnimated(500, 0, Common.PerYToCurrent(105.0F, mostCurrent.activityBA),
                    mostCurrent._pnlcontent.getWidth(), Common.PerYToCurrent(80.0F, mostCurrent.activityBA));
        }
        return "";
    }

    /**
     * The processing panel covers the whole screen when shown and sits at 105% of the height,
     * fully below view, when hidden.
     */
    public static String _setprocessingvisible(boolean show) throws Exception {
        if (show) {
            mostCurrent._pnlprocessing.SetLayoutAnimated(500, Common.PerXToCurrent(0.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        } else {
            mostCurrent._pnlprocessing.SetLayoutAnimated(500, Common.PerXToCurrent(0.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(105.0F, mostCurrent.activityBA),
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        }
        return "";
    }

    /**
     * show=true displays the retry label and the tap hint and hides the indicator; false hides
     * both and shows the indicator, which is the state used while a status check is in flight.
     */
    public static String _setqueueloading(boolean show) throws Exception {
        if (show) {
            mostCurrent._lblretry.setVisible(true);
            mostCurrent._lblstatustap.setVisible(true);
            mostCurrent._loadingqueue._hide();
        } else {
            mostCurrent._lblretry.setVisible(false);
            mostCurrent._lblstatustap.setVisible(false);
            mostCurrent._loadingqueue._show();
        }
        return "";
    }

    /**
     * The status panel sits 8% down with 92% height when shown and at 105% when hidden; unlike the
     * other panels, it moves without animation.
     */
    public static String _setstatusvisible(boolean show) throws Exception {
        if (show) {
            mostCurrent._pnlstatus.SetLayout(0, Common.PerYToCurrent(8.0F, mostCurrent.activityBA),
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(92.0F, mostCurrent.activityBA));
        } else {
            mostCurrent._pnlstatus.SetLayout(0, Common.PerYToCurrent(105.0F, mostCurrent.activityBA),
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(92.0F, mostCurrent.activityBA));
        }
        return "";
    }

    /**
     * A playing preview is paused before the download panel replaces the in-process one.
     */
    public static String _start_download() throws Exception {
        if (_previewplayer.getIsPlaying()) {
            _previewplayer.Pause();
        }
        _setinprocessvisible(false);
        _downloaddata.url = _accompaniment_url;
        // The event name and target route the service's results to _instrudownloader_progress and
        // _instrudownloader_complete in this class.
        _downloaddata.EventName = "instrudownloader";
        _downloaddata.Target = getObject();
        // CallSubDelayed2 runs StartDownload once the download service is available, passing the
        // shared record.
        Common.CallSubDelayed2(processBA, downloadservice.getObject(), "StartDownload", _downloaddata);
        _setdownloadvisible(true);
        return "";
    }

    /**
     * Starts the intent through processBA with a dynamically created IOnActivityResult proxy as
     * the callback. The proxy raises ion_event with the method name and its arguments (result code
     * first, then the result intent), which ResumableSub_SaveAs reads.
     */
    public static String _startactivityforresult(IntentWrapper intent)
            throws Exception {
        JavaObject ba = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _getba());
        _ion = ba.CreateEvent(processBA, "anywheresoftware.b4a.IOnActivityResult", "ion", Common.Null);
        ba.RunMethod("startActivityForResult", new Object[]{_ion, intent.getObject()});
        return "";
    }

    public static void _startapp(String data) throws Exception {
        new ResumableSub_startApp(null, data).resume(processBA, null);
    }

    /**
     * Closing the switch highlights the 8D label, clears _tempname and the status texts, and shows
     * the 8D description.
     */
    public static String _switchtype_close(Object source, Object data) throws Exception {
        _tempname = "";
        mostCurrent._switchtype.setColor(Colors.RGB(93, 93, 93));
        mostCurrent._lbl8daudio.setTextColor(Colors.White);
        mostCurrent._lbl3daudio.setTextColor(Colors.RGB(93, 93, 93));
        mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lblupload.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lblswitchnote.setText(BA.ObjectToCharSequence("8D Audio is an effect that you can apply to your songs to make it sound like the audio is moving in circles around your head. This is achieved by using the Auto Panner effect to make the audio alternate from left to right. To maximize your listening pleasure, a reverb effect is also added to make it seem like the audio is coming from a live concert."));
        return "";
    }

    /**
     * Opening the switch highlights the 3D label in yellow, clears the same state as closing,
     * shows the 3D description, and shows or loads an interstitial.
     */
    public static String _switchtype_open(Object source, Object data) throws Exception {
        _tempname = "";
        mostCurrent._switchtype.setColor(Colors.RGB(255, 255, 0));
        mostCurrent._lbl8daudio.setTextColor(Colors.RGB(93, 93, 93));
        mostCurrent._lbl3daudio.setTextColor(Colors.White);
        mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lblupload.setText(BA.ObjectToCharSequence(""));
        mostCurrent._lblswitchnote.setText(BA.ObjectToCharSequence("This tool will add a very small delay to one channel which creates a small but noticeable effect. It creates the illusion that the song is playing live in front of you. This effect is only effective if you're listening with headphones"));
        _show_intersad();
        return "";
    }

    /**
     * Every 10 s while enabled, a status check runs; ResumableSub_check_Status turns this timer on
     * while the job is processing and off on success or error.
     */
    public static String _timer1_tick() throws Exception {
        _check_status();
        return "";
    }

    /**
     * Once the label text contains "100", it changes to "File Uploaded" and the timer stops.
     * Otherwise, once the job's counting stream exists, bytes sent become megabytes and then a
     * whole percentage; for example, 2.5 of 5.0 MB shows "Uploading 50%".
     */
    public static String _uploadtimer_tick() throws Exception {
        if (mostCurrent._lblstatus.getText().contains("100")) {
            mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("File Uploaded"));
            _uploadtimer.setEnabled(false);
        } else if (mostCurrent._uploadjob._countingstream.IsInitialized()) {
            _uploadedmb = Common.Round2(mostCurrent._uploadjob._countingstream.getCount()
                    / 1.048576E06 * 100000.0 / 100000.0, 2);
            mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Uploading "
                    + BA.NumberToString(Common.Round2(_uploadedmb
                    / _totalmb * 100.0, 0)) + "%"));
        }
        return "";
    }

    /**
     * Every finished page load logs the address, sets up ads again and tries to restore a saved
     * job.
     */
    public static String _webview1_pagefinished(String url) throws Exception {
        Common.LogImpl("", url, 0);
        _setup_ads();
        _restoresavedstate();
        return "";
    }

    /**
     * Like every resumable sub here, resume is a state machine. State 0 starts it; a break after
     * WaitFor or Sleep returns control with the next state saved, and the runtime calls resume
     * again with the event's arguments in result; -1 ends it. parent is null for every instance
     * created in this class, so the sub reaches the screen through main.mostCurrent.
     */
    public static class ResumableSub_startApp extends BA.ResumableSub {
        JSONParser _parser = null;
        Map _root = null;
        int _res = 0;
        main parent;
        String _data;

        public ResumableSub_startApp(main parent, String data) {
            this.parent = parent;
            _data = data;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        _parser = new JSONParser();
                        _parser.Initialize(_data);
                        _root = _parser.NextObject();
                        continue;
                    case 1:
                        state = 20;
                        // When the status field equals the value checked here, the backend page
                        // loads and the version check follows (state 3). Any other status goes to
                        // state 19, which shows the reason from the JSON on the status panel with
                        // restart hidden.
                        if (_root.Get("status").equals("")) {
                            state = 3;
                            continue;
                        }
                        state = 19;
                        continue;
                    case 3:
                        {
                            state = 4;
                            main.mostCurrent._webview1.LoadUrl("https://app-backend.example/api.html");
                            continue;
                        }
                    case 4:
                        {
                            state = 17;
                            // A version number from the JSON above the installed version code
                            // leads to an update dialog; for example, 12 against 10 does. An equal
                            // or lower number skips straight to the end.
                            if (BA.ObjectToNumber(_root.Get("")) > B4AApplication.getVersionCode()) {
                                state = 6;
                            }
                            continue;
                        }
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 12;
                        // forceupdate picks the dialog's wording and whether it offers a Cancel
                        // button.
                        if (BA.ObjectToBoolean(_root.Get("forceupdate"))) {
                            state = 9;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 9:
                        {
                            state = 12;
                            Common.Msgbox2Async(BA.ObjectToCharSequence(_root.Get("update")),
                                    BA.ObjectToCharSequence("Update Required!"), "Install Update", "", "",
                                    AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    Common.Null), main.processBA, false);
                            continue;
                        }
                    case 11:
                        {
                            state = 12;
                            Common.Msgbox2Async(BA.ObjectToCharSequence(_root.Get("update")),
                                    BA.ObjectToCharSequence("Update Available!"), "Go to Playstore", "Cancel", "",
                                    AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    Common.Null), main.processBA, false);
                            continue;
                        }
                    case 12:
                        state = 13;
                        // Both dialogs wait for msgbox_result. State 21 stores the clicked button,
                        // and state 13 opens the store listing only for the positive one.
                        Common.WaitFor("msgbox_result", main.processBA, this, null);
                        state = 21;
                        break;
                    case 13:
                        {
                            state = 16;
                            if (_res == DialogInterface.BUTTON_POSITIVE) {
                                state = 15;
                            }
                            continue;
                        }
                    case 15:
                        {
                            state = 16;
                            main._rateapp();
                            continue;
                        }
                    case 16:
                        state = 17;
                        continue;
                    case 17:
                        state = 20;
                        continue;
                    case 19:
                        {
                            state = 20;
                            main.mostCurrent._lblicon.setText(BA.ObjectToCharSequence(Common.Chr(59556)));
                            main.mostCurrent._lblreason.setText(BA.ObjectToCharSequence(_root.Get("reason")));
                            main.mostCurrent._btnrestart.setVisible(false);
                            main._hidestartpanel();
                            main._setstatusvisible(true);
                            continue;
                        }
                    case 20:
                        state = -1;
                        continue;
                    case 21:
                        state = 13;
                        _res = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Asks before showing a rewarded ad. Only the positive button goes on to _show_interrewardad;
     * Cancel or dismissing simply ends the sub.
     */
    public static class ResumableSub_ShowAddialog extends BA.ResumableSub {
        int _res = 0;
        main parent;

        public ResumableSub_ShowAddialog(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            Common.Msgbox2Async(BA.ObjectToCharSequence("Watch a short rewarded video Ad to download the file"),
                                    BA.ObjectToCharSequence(""), "Watch", "", "Cancel",
                                    AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    Common.Null), main.processBA, false);
                            Common.WaitFor("msgbox_result", main.processBA, this, null);
                            state = 5;
                            break;
                        }
                    case 1:
                        {
                            state = 4;
                            if (_res == DialogInterface.BUTTON_POSITIVE) {
                                state = 3;
                            }
                            continue;
                        }
                    case 3:
                        {
                            state = 4;
                            main._show_interrewardad();
                            continue;
                        }
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        _res = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Opens the system create-document picker with the given title and MIME type, then waits for
     * ion_event. On RESULT_OK, the picked uri is opened through the content resolver and the
     * source is copied into it, returning true. Any other result closes the source and returns
     * false.
     */
    public static class ResumableSub_SaveAs extends BA.ResumableSub {
        IntentWrapper _intent = null;
        String _methodname = "";
        Object[] _args = null;
        IntentWrapper _result = null;
        JavaObject _jo = null;
        JavaObject _ctxt = null;
        File.OutputStreamWrapper _out = null;
        main parent;
        File.InputStreamWrapper _source;
        String _mimetype;
        String _audiotitle;

        public ResumableSub_SaveAs(main parent, File.InputStreamWrapper source, String mimeType, String audioTitle) {
            this.parent = parent;
            _source = source;
            _mimetype = mimeType;
            _audiotitle = audioTitle;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        {
                            state = 1;
                            _intent = new IntentWrapper();
                            _intent.Initialize("android.intent.action.CREATE_DOCUMENT", "");
                            _intent.AddCategory("android.intent.category.OPENABLE");
                            _intent.PutExtra("android.intent.extra.TITLE", _audiotitle);
                            _intent.SetType(_mimetype);
                            main._startactivityforresult(_intent);
                            Common.WaitFor("ion_event", main.processBA, this, null);
                            state = 5;
                            break;
                        }
                    case 1:
                        state = 4;
                        // _args[0] is the result code; a cancelled picker does not give RESULT_OK,
                        // so state 4 runs.
                        if (Activity.RESULT_OK == BA.ObjectToNumber(_args[0])) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        {
                            state = 4;
                            // _args[1] is the result intent; its getData is the document uri the
                            // user created.
                            _result = AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), _args[1]);
                            _jo = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _result.getObject());
                            _ctxt = new JavaObject();
                            _out = AbsObjectWrapper.ConvertToWrapper(new File.OutputStreamWrapper(),
                                    _ctxt.InitializeContext(main.processBA)
                                    .RunMethodJO("getContentResolver", (Object[]) Common.Null)
                                    .RunMethod("openOutputStream",
                                    new Object[]{_jo.RunMethod("getData", (Object[]) Common.Null)}));
                            File.Copy2(_source.getObject(), _out.getObject());
                            _out.Close();
                            Common.ReturnFromResumableSub(this, true);
                            break;
                        }
                    case 4:
                        state = -1;
                        _source.Close();
                        Common.ReturnFromResumableSub(this, false);
                        break;
                    case 5:
                        state = 1;
                        // result[0] is the proxy's method name and result[1] its argument array.
                        _methodname = (String) result[0];
                        _args = (Object[]) result[1];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Opens the finished file from the audio folder and offers it through _saveas with a generic
     * binary MIME type and the same name. A toast appears only on success, and an interstitial is
     * shown or loaded whatever the outcome.
     */
    public static class ResumableSub_Save_audio extends BA.ResumableSub {
        boolean _success = false;
        main parent;

        public ResumableSub_Save_audio(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = -1;
                            File.InputStreamWrapper source = File.OpenInput(starter._appstorage._audiodir,
                                    main._filename + "_8DAudio.mp3");
                            // Using the wrapper from _saveas as the sender filter means only that
                            // run's complete event resumes this sub, which then continues in state
                            // 1.
                            Common.WaitFor("complete", main.processBA, this,
                                    main._saveas(source,
                                    "application/octet-stream",
                                    main._filename + "_8DAudio.mp3"));
                            state = 1;
                            break;
                        }
                    case 1:
                        {
                            state = -1;
                            _success = (Boolean) result[0];
                            if (_success) {
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Audio copied/saved successfully"), true);
                            }
                            main._show_intersad();
                            continue;
                        }
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Exit confirmation: the positive button finishes the activity, and any other response leaves
     * it open.
     */
    public static class ResumableSub_openMsgBox extends BA.ResumableSub {
        int _res = 0;
        main parent;

        public ResumableSub_openMsgBox(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure want to exit?"),
                                    BA.ObjectToCharSequence(""), "Yes", "", "",
                                    AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    Common.Null), main.processBA, false);
                            Common.WaitFor("msgbox_result", main.processBA, this, null);
                            state = 5;
                            break;
                        }
                    case 1:
                        {
                            state = 4;
                            if (_res == DialogInterface.BUTTON_POSITIVE) {
                                state = 3;
                            }
                            continue;
                        }
                    case 3:
                        {
                            state = 4;
                            main.mostCurrent._activity.Finish();
                            continue;
                        }
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        _res = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * On the positive button, only the local savedstate file is deleted and the screen reset; no
     * request is sent from here.
     */
    public static class ResumableSub_lblDelete_Click extends BA.ResumableSub {
        int _res = 0;
        main parent;

        public ResumableSub_lblDelete_Click(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure want to delete this file from 8DAUDIO server?"),
                                    BA.ObjectToCharSequence(""), "Yes", "", "",
                                    AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    Common.Null), main.processBA, false);
                            Common.WaitFor("msgbox_result", main.processBA, this, null);
                            state = 5;
                            break;
                        }
                    case 1:
                        {
                            state = 4;
                            if (_res == DialogInterface.BUTTON_POSITIVE) {
                                state = 3;
                            }
                            continue;
                        }
                    case 3:
                        {
                            state = 4;
                            File.Delete(File.getDirInternal(), "savedstate");
                            main._reset_home();
                            continue;
                        }
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        _res = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Handles the page's upload data: JSON with url, filekey and extraparams, a list of maps
     * holding key and value. The halo starts along with _processtimer, then the copy in the
     * uploads folder is posted as one multipart file under filekey, with the extra parameters as
     * form fields.
     */
    public static class ResumableSub_Js_uploadData extends BA.ResumableSub {
        BA.IterableList group;
        int groupLen;
        int index;
        httpjob._multipartfiledata _mp = null;
        Map _params = null;
        JSONParser _parser = null;
        Map _root = null;
        List _extraparams = null;
        Map _param = null;
        httpjob _job = null;
        main parent;
        String _jsuploaddata;

        public ResumableSub_Js_uploadData(main parent, String jsUploadData) {
            this.parent = parent;
            _jsuploaddata = jsUploadData;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            main._show_intersad();
                            main.mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Uploading 0%"));
                            main.mostCurrent._lblupload.BringToFront();
                            B4XViewWrapper haloParent = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                    main.mostCurrent._activity.getObject());
                            int x = Common.PerXToCurrent(50.0F, main.mostCurrent.activityBA);
                            int y = Common.PerYToCurrent(40.0F, main.mostCurrent.activityBA);
                            main._createhaloeffect(haloParent, x, y,
                                    Colors.White);
                            main._processtimer.setEnabled(true);
                            main.mostCurrent._lblupldfilename.setText(BA.ObjectToCharSequence(main._filename));
                            main._builddestemname();
                            main.mostCurrent._uploadjob._initialize(main.processBA,
                                    "", main.getObject());
                            _mp = new httpjob._multipartfiledata();
                            _mp.Initialize();
                            _mp.Dir = main.mostCurrent._runtimepermissions.GetSafeDirDefaultExternal("uploads");
                            _mp.FileName = main._uploadname;
                            Common.LogImpl("",
                                    main._uploadname, 0);
                            _params = new Map();
                            _params.Initialize();
                            _parser = new JSONParser();
                            _parser.Initialize(_jsuploaddata);
                            _root = _parser.NextObject();
                            _mp.KeyName = BA.ObjectToString(_root.Get("filekey"));
                            _extraparams = AbsObjectWrapper.ConvertToWrapper(new List(), _root.Get("extraparams"));
                            continue;
                        }
                    case 1:
                        state = 8;
                        // Parameters are copied only for a non-empty list; states 15, 6 and 16
                        // form a loop over it by index.
                        if (_extraparams.getSize() > 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 7;
                        group = _extraparams;
                        index = 0;
                        groupLen = group.getSize();
                        state = 15;
                        continue;
                    case 6:
                        {
                            state = 16;
                            // For example, [{"key":"a","value":"1"},{"key":"b","value":"2"}] gives
                            // {a=1, b=2}; a repeated key keeps its last value.
                            _params.Put(_param.Get("key"), _param.Get("value"));
                            continue;
                        }
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        {
                            state = 9;
                            main.mostCurrent._uploadjob._postmultipart(BA.ObjectToString(_root.Get("url")),
                                    _params, Common.ArrayToList(new Object[]{_mp}));
                            main.mostCurrent._uploadjob._getrequest()
                                    .setTimeout(600000);
                            main.mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Uploading 0%"));
                            main._uploadtimer.setEnabled(true);
                            // _uploadjob as the sender filter means only that job's jobdone
                            // resumes the sub; state 17 stores the job.
                            Common.WaitFor("jobdone", main.processBA, this,
                                    main.mostCurrent._uploadjob);
                            state = 17;
                            break;
                        }
                    case 9:
                        state = 14;
                        if (_job._success) {
                            state = 11;
                            continue;
                        }
                        state = 13;
                        continue;
                    case 11:
                        {
                            state = 14;
                            main.mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("File Uploaded!!!"));
                            main._uploadtimer.setEnabled(false);
                            Common.LogImpl("", _job._getstring(), 0);
                            File.Delete(main.mostCurrent._runtimepermissions.GetSafeDirDefaultExternal("uploads"),
                                    main._uploadname);
                            // On success the local copy is removed and the server's reply goes to
                            // the page's parse function.
                            main._parse_uploaddata(_job._getstring());
                            continue;
                        }
                    case 13:
                        {
                            state = 14;
                            B4XViewWrapper.XUI.MsgboxAsync(main.processBA,
                                    BA.ObjectToCharSequence("Something went wrong while uploading file.Please try again"),
                                    BA.ObjectToCharSequence("Error!"));
                            File.Delete(main.mostCurrent._runtimepermissions.GetSafeDirDefaultExternal("uploads"),
                                    main._uploadname);
                            main._reset_home();
                            continue;
                        }
                    case 14:
                        {
                            state = -1;
                            // The job is released on both outcomes.
                            main.mostCurrent._uploadjob._release();
                            continue;
                        }
                    case 15:
                        state = 7;
                        if (index < groupLen) {
                            state = 6;
                            _param = AbsObjectWrapper.ConvertToWrapper(new Map(), group.Get(index));
                        }
                        continue;
                    case 16:
                        state = 15;
                        index++;
                        continue;
                    case 17:
                        state = 9;
                        _job = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Reads mainid, a status address and an extraparams string from data, posts that string as
     * JSON with a ten-minute timeout, and waits for the reply.
     */
    public static class ResumableSub_Js_startProcessing extends BA.ResumableSub {
        httpjob _job = null;
        Map _params = null;
        JSONParser _parser = null;
        Map _root = null;
        String _statusurl = "";
        String _extraparams = "";
        Map _datamap = null;
        main parent;
        String _data;

        public ResumableSub_Js_startProcessing(main parent, String data) {
            this.parent = parent;
            _data = data;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            _job = new httpjob();
                            _job._initialize(main.processBA, "", main.getObject());
                            _params = new Map();
                            _params.Initialize();
                            _parser = new JSONParser();
                            _parser.Initialize(_data);
                            _root = _parser.NextObject();
                            main._mainid = BA.ObjectToString(_root.Get("mainid"));
                            _statusurl = BA.ObjectToString(_root.Get("statusurl"));
                            _extraparams = BA.ObjectToString(_root.Get("extraparams"));
                            Common.LogImpl("", _extraparams, 0);
                            _job._getrequest().setTimeout(600000);
                            _job._poststring(_statusurl, _extraparams);
                            _job._getrequest().SetContentType("application/json");
                            Common.WaitFor("jobdone", main.processBA, this, _job);
                            state = 7;
                            break;
                        }
                    case 1:
                        state = 6;
                        if (_job._success) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        {
                            state = 6;
                            _parser.Initialize(_job._getstring());
                            _root = _parser.NextObject();
                            // On success the reply's id becomes _tempid, and mainid, tempid and
                            // filename go to the savedstate file that _restoresavedstate reads
                            // after a restart. The upload and halo timers stop, and the first
                            // status check runs.
                            main._tempid = BA.ObjectToString(_root.Get(""));
                            _datamap = new Map();
                            _datamap.Initialize();
                            _datamap.Put("mainid", main._mainid);
                            _datamap.Put("tempid", main._tempid);
                            _datamap.Put("filename", main._filename);
                            File.WriteMap(File.getDirInternal(), "savedstate", _datamap);
                            main._uploadtimer.setEnabled(false);
                            main._processtimer.setEnabled(false);
                            main.mostCurrent._lblsongname.setText(BA.ObjectToCharSequence(main._filename));
                            main._setprocessingvisible(true);
                            main._lblretry_click();
                            continue;
                        }
                    case 5:
                        {
                            state = 6;
                            B4XViewWrapper.XUI.MsgboxAsync(main.processBA,
                                    BA.ObjectToCharSequence("Something went wrong"), BA.ObjectToCharSequence("Error!"));
                            main._reset_home();
                            _job._release();
                            continue;
                        }
                    case 6:
                        {
                            state = -1;
                            _job._release();
                            continue;
                        }
                    case 7:
                        state = 1;
                        _job = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Downloads the backend's start data. Success hands the text to _startapp; failure hides the
     * start panel and shows the status panel, whose restart button runs this again.
     */
    public static class ResumableSub_Initialize_App extends BA.ResumableSub {
        httpjob _job = null;
        main parent;

        public ResumableSub_Initialize_App(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            _job = new httpjob();
                            _job._initialize(main.processBA, "", main.getObject());
                            _job._download("https://app-backend.example/");
                            Common.WaitFor("jobdone", main.processBA, this, _job);
                            state = 7;
                            break;
                        }
                    case 1:
                        state = 6;
                        if (_job._success) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        main._startapp(_job._getstring());
                        continue;
                    case 5:
                        {
                            state = 6;
                            main._hidestartpanel();
                            main._setstatusvisible(true);
                            continue;
                        }
                    case 6:
                        {
                            state = -1;
                            _job._release();
                            continue;
                        }
                    case 7:
                        state = 1;
                        _job = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * One expanding ring: an image view of the circle bitmap starts at (x, y) with zero size,
     * grows over 3,000 ms into a square of side 2 × radius centered there while fading out, and is
     * removed after a sleep of the same length. For example, x 540, y 800 and radius 750 give left
     * -210, top 50 and side 1,500 pixels.
     */
    public static class ResumableSub_CreateHaloEffectHelper extends BA.ResumableSub {
        ImageViewWrapper _iv = null;
        B4XViewWrapper _p = null;
        int _duration = 0;
        main parent;
        B4XViewWrapper _parent;
        B4XViewWrapper.B4XBitmapWrapper _bmp;
        int _x;
        int _y;
        int _clr;
        int _radius;

        public ResumableSub_CreateHaloEffectHelper(main parent, B4XViewWrapper haloParent,
                B4XViewWrapper.B4XBitmapWrapper bmp, int x, int y, int clr, int radius) {
            this.parent = parent;
            _parent = haloParent;
            _bmp = bmp;
            _x = x;
            _y = y;
            _clr = clr;
            _radius = radius;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = -1;
                        _iv = new ImageViewWrapper();
                        _iv.Initialize(main.mostCurrent.activityBA, "");
                        _p = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _iv.getObject());
                        _p.SetBitmap(_bmp.getObject());
                        _parent.AddView((View) _p.getObject(), _x, _y, 0, 0);
                        _duration = 3000;
                        _p.SetLayoutAnimated(_duration, _x - _radius, _y - _radius, _radius * 2, _radius * 2);
                        _p.SetVisibleAnimated(_duration, false);
                        Common.Sleep(main.mostCurrent.activityBA, this, _duration);
                        state = 1;
                        break;
                    case 1:
                        state = -1;
                        _p.RemoveViewFromParent();
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Draws one filled circle of 250 dip radius into a bitmap on a panel twice that wide, then
     * starts five rings from it 800 ms apart. Rings begin at 0, 800, 1,600, 2,400 and 3,200 ms and
     * each lasts 3,000 ms, so several are visible at once.
     */
    public static class ResumableSub_CreateHaloEffect extends BA.ResumableSub {
        int limit;
        int step;
        B4XCanvas _cvs = null;
        B4XViewWrapper _p = null;
        int _radius = 0;
        B4XViewWrapper.B4XBitmapWrapper _bmp = null;
        int _i = 0;
        main parent;
        B4XViewWrapper _parent;
        int _x;
        int _y;
        int _clr;

        public ResumableSub_CreateHaloEffect(main parent, B4XViewWrapper haloParent, int x, int y, int clr) {
            this.parent = parent;
            _parent = haloParent;
            _x = x;
            _y = y;
            _clr = clr;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            _cvs = new B4XCanvas();
                            _p = B4XViewWrapper.XUI.CreatePanel(main.processBA, "");
                            _radius = Common.DipToCurrent(250);
                            _p.SetLayoutAnimated(0, 0, 0, _radius * 2, _radius * 2);
                            _cvs.Initialize(_p);
                            _cvs.DrawCircle(_cvs.getTargetRect().getCenterX(), _cvs.getTargetRect().getCenterY(),
                                    (float) (_cvs.getTargetRect().getWidth() / 2.0), _clr, true, 0.0F);
                            _bmp = _cvs.CreateBitmap();
                            continue;
                        }
                    case 1:
                        state = 4;
                        step = 1;
                        limit = 5;
                        _i = 1;
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        main._createhaloeffecthelper(_parent, _bmp, _x, _y,
                                _clr, _radius);
                        Common.Sleep(main.mostCurrent.activityBA, this, 800);
                        state = 7;
                        break;
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 4;
                        // Loop test for either direction; with step 1 and limit 5 the loop body
                        // runs for _i from 1 to 5.
                        if (step > 0 && _i <= limit || step < 0 && _i >= limit) {
                            state = 3;
                        }
                        continue;
                    case 6:
                        state = 5;
                        _i = _i + step;
                        continue;
                    case 7:
                        state = 6;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Fetches the result page for _tempid. A body containing the fixed success sentence shows the
     * preview and download controls, stops polling and sets the download address from _mainid. Any
     * other body shows PROCESSING FILE and enables polling every 10 s. A failed request shows the
     * error text in red with retry and stops polling.
     */
    public static class ResumableSub_check_Status extends BA.ResumableSub {
        httpjob _job = null;
        main parent;

        public ResumableSub_check_Status(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            _job = new httpjob();
                            _job._initialize(main.processBA, "", main.getObject());
                            _job._download("https://audioalter.com/result/" + main._tempid);
                            Common.WaitFor("jobdone", main.processBA, this, _job);
                            state = 13;
                            break;
                        }
                    case 1:
                        state = 12;
                        if (_job._success) {
                            state = 3;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 9;
                        if (_job._getstring().contains("Your audio file was sucessfully")) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        {
                            state = 9;
                            main.mostCurrent._lblpreview.setVisible(true);
                            main.mostCurrent._previewseekbar._mbase.setVisible(true);
                            main.mostCurrent._lblretry.setVisible(false);
                            main.mostCurrent._lblqueue.setVisible(false);
                            main.mostCurrent._loadingqueue._hide();
                            main.mostCurrent._lblstatustap.setVisible(true);
                            main.mostCurrent._lblstatustap.setText(BA.ObjectToCharSequence("Tap to Preview"));
                            main._statustimer.setEnabled(false);
                            main.mostCurrent._btndownload.setVisible(true);
                            main._accompaniment_url = "https://api.audioalter.com/download/" + main._mainid;
                            continue;
                        }
                    case 8:
                        {
                            state = 9;
                            main.mostCurrent._lblqueue.setText(BA.ObjectToCharSequence("PROCESSING FILE"));
                            main._setqueueloading(false);
                            main._statustimer.setEnabled(true);
                            continue;
                        }
                    case 9:
                        state = 12;
                        continue;
                    case 11:
                        {
                            state = 12;
                            main.mostCurrent._lblqueue.setText(BA.ObjectToCharSequence("ERROR OCCURED !!!"));
                            main.mostCurrent._lblqueue.setTextColor(Colors.Red);
                            main._setqueueloading(true);
                            main._statustimer.setEnabled(false);
                            continue;
                        }
                    case 12:
                        state = -1;
                        continue;
                    case 13:
                        state = 1;
                        _job = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Record for the adaptive banner: Native holds the ad SDK's size object, and Width and Height
     * hold its pixel size. Initialize sets placeholders, and toString uses the runtime's type
     * formatter.
     */
    public static class _adsize {
        public int Height;
        public boolean IsInitialized;
        public Object Native;
        public int Width;

        public void Initialize() {
            IsInitialized = true;
            Native = new Object();
            Width = 0;
            Height = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Posted by onResume. It holds only a weak reference, so a pending message does not keep a
     * destroyed activity alive, and it raises activity_resume only if that same activity is still
     * current when it runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main current = main.mostCurrent;
            if (current != null && current == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                if (current == main.mostCurrent) {
                    main.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Raises activity_keypress either at once through runDirectly or later from the handler
     * through run. A sub returning false makes Back finish the enclosing activity and leaves other
     * keys unhandled; true or no value counts as handled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Raises the item's lowercased event name plus _click with the item's title as sender, and
     * always reports the click as handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Reposts itself every 5 ms until the root layout has a width, then pins the layout params to
     * the measured size, sets afterFirstLayout and runs the deferred creation. It stops if the
     * flag is already set or no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
