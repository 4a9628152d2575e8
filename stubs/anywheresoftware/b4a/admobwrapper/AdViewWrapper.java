// Stand-in for the ads library's banner, interstitial and rewarded ads. No ad service is reached:
// no ad is ever ready, and every load raises <event>_FailedToReceiveAd.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AdViewWrapper extends AbsObjectWrapper<View> {
    private BA ba;
    private String eventName;

    static void noFill(BA ba, Object sender, String eventName) {
        ba.raiseEventFromUI(sender, eventName + "_failedtoreceivead", "No ad service in this build");
    }

    public void Initialize2(BA ba, String eventName, String adUnitId, Object adSize) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        setObject(new View(ba.context));
    }

    public void LoadAd() {
        noFill(ba, this, eventName);
    }

    public static class InterstitialAdWrapper extends AbsObjectWrapper<String> {
        private String eventName;

        public void Initialize(BA ba, String eventName, String adUnitId) {
            this.eventName = eventName.toLowerCase(BA.cul);
            setObject(adUnitId);
        }

        public void LoadAd(BA ba) {
            noFill(ba, this, eventName);
        }

        public boolean getReady() {
            return false;
        }

        /** Shows the ad when one is ready; none ever is. */
        public void Show(BA ba) {
            if (getReady()) {
                ba.raiseEventFromUI(this, eventName + "_adclosed");
            }
        }
    }

    /** A rewarded ad: <event>_Rewarded would follow a watched ad. */
    public static class RewardedVideoAdWrapper extends InterstitialAdWrapper {
    }
}
