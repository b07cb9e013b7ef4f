/*
 * Shows a full-screen launch logo for 1.5 s. It then opens the guide when the disabled-feature
 * flag is set, the login page when login is required and missing, or otherwise the home page, and
 * closes itself.
 */
package com.duowan.huakui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.duowan.huakui.R;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.login.LoginMainActivity;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.SchemeRouter;
import com.funbox.lang.utils.ThreadUtils;

/**
 * app启动后短暂显示一下启动logo
 */
public class LaunchActivity extends AppCompatActivity implements Runnable{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and the content, so the logo appears
        // without the status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hua_launch_activity);
        // The post keeps this activity referenced until run executes 1.5 s later, or until the
        // activity is destroyed.
        ThreadUtils.getHandler().postDelayed(this, 1500L);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback keeps run from opening another page after this screen is gone.
        ThreadUtils.getHandler().removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        if (AppPreferences.isFeatureDisabled()) {
            startActivity(new Intent(this, GuideActivity.class));
        } else if (!AppPreferences.isSkipLogin() && !LoginClient.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginMainActivity.class));
        } else {
            SchemeRouter.openHome(this);
        }
        // Finishing takes the launch screen off the back stack, so Back does not return to it.
        finish();
    }
}
