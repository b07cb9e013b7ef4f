/*
 * A test screen whose buttons open the login, profile and live test screens or call the login and
 * launch APIs directly. prepare installs the layout, and onClick dispatches on the clicked view's
 * id. API results are only printed to standard output.
 */
package com.duowan.huakui.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.duowan.huakui.R;
import com.duowan.huakui.login.FillUserProfileActivity;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.login.LoginMainActivity;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.LaunchRequest;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.Callbacks;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;

public class TestActivity extends BaseActivity {

	@Override
	public boolean prepare(Bundle savedInstanceState) {
		// Returns true after setting the content view; the second argument to applyContent is
		// passed as false.
		applyContent(R.layout.hua_my_huabi_activity2, false);
		return true;
	}
	
	/**
	 * Each case matches one button id; an id with no case does nothing.
	 */
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.login_main_btn:
			startActivity(new Intent(this, LoginMainActivity.class));
			break;
		case R.id.fill_user_profile_btn:			
			startActivity(new Intent(this, FillUserProfileActivity.class));
			// The error toast is shown right after startActivity is called, not after the new
			// screen finishes.
			ToastUtils.showError("hello");
			break;
		case R.id.login_api_btn:
			// Logs in with a fixed phone number and password and prints the LoginResult when the
			// callback fires.
			LoginClient.getInstance().loginWithPassword("13800000000", "PASSWORD_PLACEHOLDER", new Callbacks.ResultCallback<LoginClient.LoginResult>() {

				@Override
				public void onResult(LoginClient.LoginResult r) {
					System.out.println(r);
				}
				
			});
			break;
		case R.id.do_launch_btn:
			// Sends a single LaunchRequest through the activity's request helper and handles the
			// reply in the callback.
			request(new WupCallback() {

				@Override
				public void onResponse(WupResponse response) {
					// The cast expects the LaunchRequest result to be an Integer; any other type
					// would throw ClassCastException here.
					Integer result = (Integer) response.getResponse(LaunchRequest.class);
					System.out.println(result);
				}
				
			}, new WupRequest[]{new LaunchRequest()});
			break;
		case R.id.push_live_btn:
			startActivity(new Intent(this, TestPushLiveActivity.class));
			break;
		case R.id.watch_live_btn:
			startActivity(new Intent(this, TestWatchLiveActivity.class));
			break;
		}
	}
	
}
