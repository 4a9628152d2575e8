/*
 * Wraps one rewarded ad. _initialize must run first: it builds this object's BA and an empty ad
 * wrapper. _loadrewardedad records which object and event name to notify, then initializes and
 * loads the ad, and _showrewardedad displays it. An earned reward is forwarded to the saved target
 * as <eventname>_rewarded, and a load failure is only logged.
 */
package com.obrerex.audio8d;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;

/** Rewarded-ad helper: loads and shows a rewarded ad and raises <event>_rewarded on its target once earned. */
public class adshelper {
    public BA ba;
    public AdViewWrapper.RewardedVideoAdWrapper _rewardedad = null;
    public Object _target = null;
    public String _eventname = "";

    public String _initialize(BA ba) {
        this.ba = new BA(ba, this);
        _rewardedad = new AdViewWrapper.RewardedVideoAdWrapper();
        return "";
    }

    public String _loadrewardedad(String adUnitId, Object target, String eventName) {
        _target = target;
        _eventname = eventName;
        // The event prefix "RewardedAd" is what routes the ad's callbacks to the _rewardedad_*
        // subs below.
        _rewardedad.Initialize(ba, "RewardedAd", adUnitId);
        _rewardedad.LoadAd(ba);
        return "";
    }

    public boolean _isrewardedadready() {
        // Checking IsInitialized first means a call made before _loadrewardedad returns false
        // without asking the ad for its ready state.
        return _rewardedad.IsInitialized() && _rewardedad.getReady();
    }

    public String _showrewardedad() {
        _rewardedad.Show(ba);
        return "";
    }

    public String _rewardedad_rewarded(Object item) {
        Common.CallSubNew(ba, _target, _eventname + "_rewarded");
        return "";
    }

    public String _rewardedad_failedtoreceivead(String error) {
        Common.LogImpl("", error, 0);
        return "";
    }
}
