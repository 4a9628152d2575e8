// Stand-in for the WebView extras library: a JavaScript interface whose CallSub raises the named sub
// on the UI thread, a chrome client, and executeJavascript.
package uk.co.martinpearman.b4a.webviewextras;

import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import anywheresoftware.b4a.BA;

/**
 * Sets a plain chrome client, ignoring eventName, so no chrome events arise here. The bridge's
 * CallSub ignores callUIThread and always queues the sub to the UI thread.
 */
public class WebViewExtras {
    public static void addWebChromeClient(BA ba, WebView webView, String eventName) {
        webView.setWebChromeClient(new WebChromeClient());
    }

    public static void addJavascriptInterface(BA ba, WebView webView, String name) {
        webView.addJavascriptInterface(new JavascriptInterfaceImpl(ba), name);
    }

    public static void executeJavascript(WebView webView, String javascript) {
        webView.evaluateJavascript(javascript, null);
    }

    public static class JavascriptInterfaceImpl {
        private final BA ba;

        JavascriptInterfaceImpl(BA ba) {
            this.ba = ba;
        }

        @JavascriptInterface
        public void CallSub(String sub, boolean callUIThread) {
            ba.raiseEventFromUI(this, sub);
        }

        @JavascriptInterface
        public void CallSub(String sub, boolean callUIThread, String parameter) {
            ba.raiseEventFromUI(this, sub, parameter);
        }
    }
}
