/*
 * Full-screen entry screen that offers phone login, registration, QQ and Weixin login (through the
 * methods inherited from ThirdLoginActivity), or skipping straight to the home screen. Each tap
 * routes to its target and records a matching analytics event.
 */
package com.duowan.huakui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.SchemeRouter;
import com.umeng.analytics.MobclickAgent;

public class LoginMainActivity extends ThirdLoginActivity implements View.OnClickListener {

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        // The parent's preparation runs first. The full-screen flag is set before the layout is
        // applied. Returning true lets setup continue.
        super.prepare(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyContent(R.layout.hua_login_main_activity, false);
        MobclickAgent.onEvent(this, "main_login_open");
        return true;
    }

    @Override
    public void initViews() {

        // Every control shares this activity as its click listener, and onClick dispatches on the
        // view id.
        findView(R.id.login_tv, TextView.class).setOnClickListener(this);
        findView(R.id.register_tv, TextView.class).setOnClickListener(this);

        findView(R.id.login_qq_iv, ImageView.class).setOnClickListener(this);
        findView(R.id.login_weixin_iv, ImageView.class).setOnClickListener(this);

        findView(R.id.random_tv, TextView.class).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv:
                SchemeRouter.openLogin(this);
                MobclickAgent.onEvent(this, "main_login_phone_click");

                break;
            case R.id.register_tv:
                startActivity(new Intent(this, RegisterStep1Activity.class));
                MobclickAgent.onEvent(this, "main_login_register_click");

                break;
            case R.id.login_qq_iv:
                startQqLogin();
                MobclickAgent.onEvent(this, "main_login_qq_click");

                break;
            case R.id.login_weixin_iv:
                startWeixinLogin();
                MobclickAgent.onEvent(this, "main_login_weixin_click");

                break;
            // Skipping opens home, records the skip in AppPreferences and closes this screen. The
            // event after finish() is still logged, because finish() only schedules the close.
            case R.id.random_tv:
                SchemeRouter.openHome(this);
                AppPreferences.markLoginSkipped();
                finish();
                MobclickAgent.onEvent(this, "main_login_skip_click");

                break;
        }
    }
}
