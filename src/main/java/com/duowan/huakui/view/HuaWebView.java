/*
 * Sets up a WebView for the app's pages and forwards page events to one optional WebViewListener.
 * initSettings runs from every constructor: it applies web settings, removes three named
 * JavaScript interfaces, and installs a chrome client for progress and titles plus a view client
 * for page start, finish, navigation and errors. loadUrl records the host of each loaded URL in
 * trustedHost and sends a header map. That map is built once from the user agent and the
 * LoginClient token and uid, and every instance shares it until clearHeaders empties it. A
 * navigation is handled in order by the backhome link, then SchemeRouter, then a reload in this
 * view, and the headers are sent only when the host matches trustedHost.
 */
package com.duowan.huakui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.SchemeRouter;

import java.util.HashMap;
import java.util.Map;

public class HuaWebView extends WebView {

    /**
     * The single receiver of callbacks; it is null until setWebviewListener is called, and every
     * callback checks for null first.
     */
    private WebViewListener listener;

    public HuaWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public HuaWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSettings(context);
    }

    public HuaWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initSettings(context);
    }

    private void initSettings(final Context context) {
        WebSettings websetting = getSettings();
        if (websetting != null) {
            // Catching any Throwable keeps construction going if the device's WebView rejects a
            // setting; the settings after the failing one are skipped.
            try {
                websetting.setDatabaseEnabled(true);
                websetting.setBuiltInZoomControls(false);
                websetting.setSupportZoom(false);
                websetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
                websetting.setUseWideViewPort(true);
                websetting.setLoadWithOverviewMode(true);
                websetting.setDomStorageEnabled(true);
                websetting.setJavaScriptEnabled(true);
                websetting.setGeolocationEnabled(true);
                websetting.setAllowFileAccess(false);
                websetting.setSavePassword(false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // These names are removed so that no interface registered under them is exposed to page
        // scripts.
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");
        // 100 makes the page start at 100% scale.
        setInitialScale(100);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Focus is requested only at 100; every progress value, including 100, is still
                // passed to the listener.
                if (newProgress == 100) {
                    requestFocus();
                }
                if (listener != null) {
                    listener.onProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onTitleReceived(title);
                }
            }
        });
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted2(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished2(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The backhome link closes the hosting Activity instead of loading anything; if
                // the context is not an Activity, the link falls through to the branches below.
                if ("sdklite://backhome".equals(url) && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else if (!(getContext() instanceof Activity && SchemeRouter.tryOpenUri((Activity) getContext(), url))) {
                    // This branch runs when SchemeRouter did not open the URL or the context is
                    // not an Activity. A host other than the last one given to loadUrl goes
                    // straight to WebView.loadUrl with no extra headers and leaves trustedHost
                    // unchanged. A matching host, or a URL with no host, goes through this class's
                    // loadUrl, which adds the headers.
                    String host = url == null ? null : Uri.parse(url).getHost();
                    if (host != null && !host.equalsIgnoreCase(trustedHost)) {
                        HuaWebView.super.loadUrl(url);
                    } else {
                        loadUrl(url);
                    }
                }
                // Returning true tells WebView the URL is handled here, so it never navigates on
                // its own.
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Any load error reported through this four-argument callback replaces the page
                // with a bundled asset page, loaded through the overriding loadUrl.
                loadUrl("file:///android_asset/web_error.html");
                requestFocus();
            }
        });
    }

    /**
     * Static, so every HuaWebView shares one map; it is built on the first loadUrl after startup
     * or after clearHeaders, and reused after that.
     */
    private static Map<String, String> headers = null;

    /**
     * Host of the most recent URL with a host passed to loadUrl; null before the first such load.
     */
    private String trustedHost;

    @Override
    public void loadUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        // A URL without a host leaves the previous trustedHost in place.
        if (host != null) {
            trustedHost = host;
        }
        // The token and uid are read only when the map is rebuilt, so clearHeaders must be called
        // after they change for the next load to send the new values.
        if (HuaWebView.headers == null) {
            HuaWebView.headers = new HashMap<>();
            HuaWebView.headers.put("Dw-Ua", CommonUtils.getUserAgent());
            HuaWebView.headers.put("Dw-Token", LoginClient.getInstance().getAccessToken());
            // Concatenating with an empty string turns the uid into text whatever its numeric
            // type.
            HuaWebView.headers.put("Dw-Uid", "" + LoginClient.getInstance().getUid());
        }
        super.loadUrl(url, HuaWebView.headers);
    }

    public void setWebviewListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * The next loadUrl on any instance rebuilds the shared map.
     */
    public static void clearHeaders() {
        HuaWebView.headers = null;
    }

    /**
     * The title and progress callbacks default to doing nothing; subclasses must implement the
     * page start and finish callbacks.
     */
    public static abstract class WebViewListener {

        public void onTitleReceived(String title) {
        }

        public void onProgress(int progress) {
        }

        public abstract void onPageStarted2(String url);

        public abstract void onPageFinished2(String url);
    }

}
