/*
 * Settings screen whose four rows open feedback, the about page, a contact web page or a logout
 * confirmation. prepare sets the layout and title, and initViews makes this activity the click
 * listener of each row. onClick then dispatches on the clicked view's id. Logging out goes through
 * a confirm dialog before LoginClient is called.
 */
package com.duowan.huakui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duowan.huakui.R;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.AboutActivity;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.ConfirmDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_setting_layout);
        actionBar.setTitle("");
        return true;
    }

    @Override
    public void initViews() {
        findView(R.id.feedback_rl).setOnClickListener(this);
        findView(R.id.about_rl).setOnClickListener(this);
        findView(R.id.contact_rl).setOnClickListener(this);
        findView(R.id.logout_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_rl:
                SchemeRouter.openFeedback(this);
                break;
            case R.id.about_rl:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.contact_rl:
                SchemeRouter.openWebView(this, "http://support.example/index.php?r=page/contact", "");
                break;
            case R.id.logout_rl:
                // Logout happens only when the confirm dialog reports button 0: LoginClient logs
                // out and the main screen opens on its tab_home tab. Any other button value does
                // nothing here.
                new ConfirmDialog(this).setTitle("\u786e\u5b9a\u9000\u51fa\u767b\u5f55").setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int button) {
                        if (button == 0) {
                            LoginClient.getInstance().logout();
                            SchemeRouter.openMain(SettingActivity.this, "tab_home");
                        }
                    }
                }).show();
                break;
        }
    }
}
