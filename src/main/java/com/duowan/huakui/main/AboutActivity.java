/*
 * Shows the app's about page: a version label marked with "D" when the debug preference is on,
 * rows that start the version check or open the two agreement pages in a web view, and a logo with
 * two hidden actions. Tapping the logo ten or more times flips the debug preference, and a long
 * press uploads logs.
 */
package com.duowan.huakui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.LogUploader;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.utils.VersionChecker;
import com.duowan.huakui.view.LoadingDialog;
import com.duowan.huakui.view.ToastUtils;

/**
 * 关于花魁页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener,View.OnLongClickListener{
    private LoadingDialog versionDialog;
    private int clickCount = 0;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_about_activity);
        actionBar.setTitle("关于花魁");
        // The marker sits between the label and the version name, giving "版本号D" plus the version
        // in debug mode and a space in its place otherwise.
        String debugInfo=(AppPreferences.isDebug()?"D":" ");
        findView(R.id.version_tv,TextView.class).setText("版本号"+debugInfo+CommonUtils.getVersionName());
        versionDialog = new LoadingDialog(this);
        return true;
    }

    @Override
    public void initViews() {
        findView(R.id.check_new_version_rl).setOnClickListener(this);
        findView(R.id.user_protocol_rl).setOnClickListener(this);
        findView(R.id.anchor_protocol_rl).setOnClickListener(this);

        findView(R.id.app_logo_tv).setOnClickListener(this);
        findView(R.id.app_logo_tv).setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_new_version_rl: {
                VersionChecker.checkVersion(this, false);
                break;
            }
            case R.id.user_protocol_rl: {
                SchemeRouter.openWebView(this, "http://rules.example/index.php?r=rule/HKUSER", "花魁用户许可及服务协议");
                break;
            }
            case R.id.anchor_protocol_rl: {
                SchemeRouter.openWebView(this, "http://rules.example/index.php?r=rule/HKZB", "直播管理条例");
                break;
            }
            case R.id.app_logo_tv:
                // clickCount is never reset in this class, so every tap from the tenth on flips
                // the preference again. With debug on, the tenth tap turns it off and the toast
                // names the production environment.
                clickCount++;
                if (clickCount >= 10) {
                    boolean isDebug = AppPreferences.isDebug();
                    String configName = isDebug ? "正式环境" : "测试环境";
                    AppPreferences.setDebug(!isDebug);
                    ToastUtils.showMessage("已经切换为" + configName + "，重启生效");
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the framework also delivers a click
        // on release and the tap counter goes up as well.
        LogUploader.uploadLogs(this);
        return false;
    }
}
