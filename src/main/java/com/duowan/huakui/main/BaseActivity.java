/*
 * Base for the app's activities that fixes the order of creation. The final onCreate calls
 * prepare, then initViews and initData, and super.onCreate is put off until a subclass sets its
 * content, because window features must be requested before that. Each content path requests a
 * custom title or no title, turns off the compat action bar, creates the activity, locks portrait
 * and installs the custom title layout as actionBar. The class also owns a lazily made loading
 * dialog, network batches tagged with hashCode() and cancelled on destroy, and analytics resume
 * and pause calls.
 */
package com.duowan.huakui.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.duowan.huakui.R;
import com.duowan.huakui.view.HuaActionbar;
import com.duowan.huakui.view.LoadingDialog;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 初始化各种参数
     * @return 取消初始化，如果返回false，则直接关闭页面
     */
    public abstract boolean prepare(Bundle savedInstanceState);

    /**
     * 初始化各种view
     */
    public void initViews(){};

    /**
     * 初始化数据等
     */
    public void initData(){};

    private Bundle savedInstanceState;
    /**
     * True once super.onCreate has run, so the refusal path in onCreate does not create the
     * activity a second time when prepare already set content.
     */
    private boolean superCreated = false;
    /**
     * Set only when content is applied with the title flag; pages built with applyContent(...,
     * false) leave it null.
     */
    protected HuaActionbar actionBar;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // If prepare returns false without having set content, super.onCreate has not run yet, so
        // it is run here before finish and the activity reaches a created state.
        if (prepare(savedInstanceState)) {
            initViews();
            initData();
        } else {
            if (!superCreated) {
                superCreated = true;
                super.onCreate(savedInstanceState);
            }
            finish();
        }
    }

    @Override
    public void setContentView(View view) {
        applyContent(view, true);
    }

    private void applyContent(View view, boolean actionBar) {
        if (actionBar) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Asking the compat delegate for no title keeps AppCompat from drawing its own bar next to
        // the custom title.
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // super.onCreate runs here, after the feature requests and before content is added, which
        // is the order the window requires.
        super.onCreate(savedInstanceState);
        superCreated = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setContentView(view);
        if (actionBar) {
            // The custom title layout can only be set after content is added, and the bar view is
            // then looked up inside it.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.hua_actionbar_layout);
            this.actionBar = findView(R.id.hua_actionbar);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        applyContent(layoutResID, true);
    }

    /**
     * Public variant that lets a subclass choose no title bar, as GuideActivity does; the View
     * overloads take the same steps.
     */
    public void applyContent(int layoutResID, boolean actionBar) {
        if (actionBar) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        superCreated = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setContentView(layoutResID);
        if (actionBar) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.hua_actionbar_layout);
            this.actionBar = findView(R.id.hua_actionbar);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        applyContent(view, params, true);
    }

    private void applyContent(View view, ViewGroup.LayoutParams params, boolean actionBar) {
        if (actionBar) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        superCreated = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.setContentView(view, params);
        if (actionBar) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.hua_actionbar_layout);
            this.actionBar = findView(R.id.hua_actionbar);
        }
    }

    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * clazz is not checked at run time and only fixes T, so a wrong class shows up as a
     * ClassCastException where the result is used.
     */
    public <T extends View> T findView(int id, Class<T> clazz) {
        return (T) findViewById(id);
    }

    private boolean destroyed = false;

    /**
     * Returns this class's own flag, set in onDestroy, rather than the framework's state; the
     * request wrappers below read it to drop late responses.
     */
    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    protected LoadingDialog loadingDialog;

    /**
     * The dialog is made on first use and reused until onDestroy removes its views.
     */
    public void showLoading(String msg) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        this.loadingDialog.show(msg);
    }

    public void showDefaultLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        this.loadingDialog.show();
    }

    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the batches that request() created with this activity's hashCode() as key.
        WupBatch.cancel(hashCode());
        destroyed = true;
        if(loadingDialog!=null){
            loadingDialog.removeViews();
            loadingDialog=null;
        }
        super.onDestroy();
    }

    public void request(final WupCallback callback, WupRequest... requests) {
        // Responses that arrive after onDestroy, or that have no callback to go to, are dropped in
        // this wrapper instead of reaching the caller.
        WupBatch.create(hashCode(), requests).execute(CachePolicy.ONLY_NET, new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (callback != null && !BaseActivity.this.isDestroyed()) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * Same as the overload above, but with a cache policy chosen by the caller instead of network
     * only.
     */
    public void request(final WupCallback callback, CachePolicy cachePolicy, WupRequest... requests) {
        WupBatch.create(hashCode(), requests).execute(cachePolicy, new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (callback != null && !BaseActivity.this.isDestroyed()) {
                    callback.onResponse(response);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking pairs this call with the onPause call below on every resume.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
