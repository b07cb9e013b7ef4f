/*
 * Shows the guide screen without a title bar. A click sends the user to login when login is
 * required and not yet done, otherwise to the home page, then marks the guide hidden and closes
 * the screen.
 */
package com.duowan.huakui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duowan.huakui.R;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.login.LoginMainActivity;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.SchemeRouter;

/**
 * 引导界面
 */
public class GuideActivity extends BaseActivity{
    @Override
    public boolean prepare(Bundle savedInstanceState) {
        applyContent(R.layout.hua_guide_activity,false);
        return true;
    }

    public void onClick(View view) {
        if(!AppPreferences.isSkipLogin()&&!LoginClient.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginMainActivity.class));
        }else{
            SchemeRouter.openHome(this);
        }
        AppPreferences.hideTestGuide();
        finish();
    }
}
