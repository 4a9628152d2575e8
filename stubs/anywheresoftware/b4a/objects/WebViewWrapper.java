// Stand-in for the B4A toolkit's WebView: JavaScript on, PageFinished raised when a page has loaded.
package anywheresoftware.b4a.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.BA;

public class WebViewWrapper extends ViewWrapper<WebView> {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected WebView createView(Context context) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    @Override
    protected void innerInitialize(BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        // Only PageFinished is raised here. The B4A WebView's client also raises OverrideUrl
        // before a link loads.
        getObject().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ba.raiseEvent(view, eventName + "_pagefinished", url);
            }
        });
    }

    public void LoadUrl(String url) {
        getObject().loadUrl(url);
    }
}
