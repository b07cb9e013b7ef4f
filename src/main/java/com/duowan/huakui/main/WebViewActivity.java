/*
 * Loads the URL passed in the intent into a HuaWebView. The action bar title comes from the intent
 * extra and is then replaced by the page's own title. A loading indicator is shown while each page
 * loads. The back key walks the page history before closing the activity. Login and logout events
 * reload the current page.
 */
package com.duowan.huakui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.duowan.huakui.R;
import com.duowan.huakui.event.LoginEvent;
import com.duowan.huakui.event.UidEvent;
import com.duowan.huakui.view.HuaWebView;
import com.duowan.huakui.view.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity {
    private HuaWebView webView;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_web_activity);

        webView = (HuaWebView) findView(R.id.content_wv);
        webView.setWebviewListener(webviewListener);

        // The title extra is optional; onTitleReceived overrides it once the page reports a
        // non-empty title.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }

        String url = getIntent().getStringExtra("url");
        // A missing URL shows a toast and returns false without loading anything.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showError("跳转的地址无效");
            return false;
        }
        webView.loadUrl(url);
        return true;
    }

    private HuaWebView.WebViewListener webviewListener = new HuaWebView.WebViewListener() {
        @Override
        public void onPageStarted2(String s) {
            showDefaultLoading();
        }

        @Override
        public void onPageFinished2(String s) {
            hideLoading();
        }

        @Override
        public void onTitleReceived(String title) {
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
        }
    };

    @Override
    public void initViews() {
        super.initViews();
        // Registration happens here and is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is always reported as handled. It goes back one page while history exists
        // and closes the activity otherwise.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        reloadPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(UidEvent event) {
        reloadPage();
    }

    /**
     * The current URL is reloaded so the page reflects the new login state; nothing happens when
     * no page has been loaded yet.
     */
    private void reloadPage() {
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
