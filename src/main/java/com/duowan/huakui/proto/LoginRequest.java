package com.duowan.huakui.proto;

import android.text.TextUtils;

import com.duowan.huakui.HZLIVE.ELiveLoginMethod;
import com.duowan.huakui.HZLIVE.LoginReq;
import com.duowan.huakui.HZLIVE.LoginRsp;
import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.huakui.event.LoginEvent;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.jce.wup.UniPacket;
import com.funbox.lang.wup.DataFrom;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupParams;

import org.greenrobot.eventbus.EventBus;

/**
 * Performs a login for a given UserId and login method and, on success, records the login locally
 * and announces it. buildRequest may also start a separate push-token bind before the login itself
 * is sent. parseLoginRsp then saves the profile, current uid and method before posting a
 * LoginEvent on the default EventBus.
 */
public class LoginRequest extends ProtoRequest {

	private ELiveLoginMethod loginMethod;
	private boolean manualLogin;
	private UserId userId;

	@Override
	protected Object parseResponse(DataFrom dataFrom, int ret, UniPacket rsp) {
		LoginRsp tLoginRsp = parseLoginRsp(dataFrom, ret, rsp);
		return tLoginRsp;
	}

	public LoginRequest(UserId userId, ELiveLoginMethod loginMethod,
			boolean manualLogin) {
		this.loginMethod = loginMethod;
		this.manualLogin = manualLogin;
		this.userId = userId;
	}

	@Override
	public void buildRequest(WupParams request) {
		request.funcName = "login";

		LoginReq req = new LoginReq();
		req.tUserId = userId;
		req.iLoginMethod = loginMethod.value();
		req.bManualLogin = manualLogin;

		// push token
		if (req.bManualLogin) {
			String pushToken = AppPreferences.getBaiduToken();
			if (!TextUtils.isEmpty(pushToken)) {
				BindPushTokenRequest pushRequest = new BindPushTokenRequest(
						pushToken, userId);
				WupBatch.create(new WupRequest[]{pushRequest}).execute(null);
			}
		}

		request.put("tReq", req);
	}

	protected LoginRsp parseLoginRsp(DataFrom dataFrom, int ret, UniPacket rsp) {
		LoginRsp realRsp = null;
		// On a non-negative code with a decoded body, preferences are updated first and the
		// LoginEvent is posted last, so subscribers see the new uid, profile and method already
		// stored.
		if (ret >= 0) {
			realRsp = rsp.getByClass("tRsp", new LoginRsp());
			if (realRsp != null) {
				AppPreferences.saveUserProfile(realRsp.tUserProfile);
				AppPreferences.setCurrentUid(userId.uid);
				AppPreferences.setLoginMethod(userId.uid, loginMethod);
				EventBus.getDefault().post(new LoginEvent(userId.uid, loginMethod, manualLogin));
			}
		}
		return realRsp;
	}

}
