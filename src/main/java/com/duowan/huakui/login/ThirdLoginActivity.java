/*
 * Runs a QQ or WeChat sign-in and then logs the user in to the app's own server. A subclass calls
 * startQqLogin or startWeixinLogin. The QQ answer comes back through qqAuthListener, fed from
 * onActivityResult, and the WeChat answer arrives as an EventBus event. Both flows call
 * LoginClient.thirdPartyLogin to get a uid. A new user's nickname and avatar are first stored with
 * SetUserInfoRequest, and then loginToServer finishes the login and picks where to go next. The
 * fields uid, loginType, openId and accessToken are written early in a flow and read by later
 * callbacks, so each must be set before the step that uses it.
 */
package com.duowan.huakui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.duowan.huakui.HZLIVE.ELiveLoginMethod;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.HZLIVE.WeixinAccessTokenRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.WeiXinUserInfo;
import com.duowan.huakui.event.WeiXinMessageRspEvent;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.GetWeixinAccessTokenRequest;
import com.duowan.huakui.proto.LoginRequest;
import com.duowan.huakui.proto.SetUserInfoRequest;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.Callback;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Subclasses start a flow with startQqLogin or startWeixinLogin, and can override getResultIntent
 * and getNextAction to choose what happens after a successful login.
 */
public abstract class ThirdLoginActivity extends BaseActivity {
    /**
     * Stays -1 until thirdPartyLogin succeeds; the profile builders and loginToServer all read it,
     * so they only run after that assignment.
     */
    private long                     uid     = -1;
    /**
     * Set when a flow starts; it picks the login method, the retry branch and the error text. If
     * it is still null in loginToServer, the ternary falls to the WEIXIN method.
     */
    private LoginClient.ThirdLoginType loginType;
    /**
     * Only the QQ flow stores its handle here, and onDestroy cancels it.
     */
    private LoginClient.RequestHandle  loginRequest;
    /**
     * Counts how often the -104 result in loginToServer has led to a new profile upload; it is
     * never reset, so the limit holds for the life of the activity.
     */
    private int                      retryCount = 0;

    /**
     * Created on first use by getTencent and reused after that, so the token set in qqAuthListener
     * is still there when the profile is fetched later.
     */
    private Tencent                  qqApi;
    private IWXAPI                   wxApi;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        // Registers so onWeixinAuthFinish receives WeChat auth events; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        return true;
    }

    /**
     * Sends the final LoginRequest for the current uid and loginType. It is reached from the
     * profile-upload callbacks or straight away for existing users, and its callback may loop back
     * through a profile fetch.
     */
    private void loginToServer() {
        UserId userId = LoginClient.getInstance().buildUserId(uid);
        LoginRequest request = new LoginRequest(userId, loginType == LoginClient.ThirdLoginType.QQ ?
            ELiveLoginMethod.ELOGIN_QQ : ELiveLoginMethod.ELOGIN_WEIXIN, true);
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                int result = response.getResultCode(LoginRequest.class);
                // On success, "source" returns RESULT_OK to the caller, "destination" starts the
                // subclass intent if there is one, and anything else opens home. The activity
                // finishes in every one of these cases.
                if (result == 0) {
                    Intent intent = getResultIntent();
                    String nextAction = getNextAction();
                    if ("source".equals(nextAction)) {
                        setResult(RESULT_OK);
                    } else if ("destination".equals(nextAction) && intent != null) {
                        startActivity(intent);
                    } else {
                        SchemeRouter.openHome(ThirdLoginActivity.this);
                    }
                    finish();
                } else if (result == -104 && retryCount <= 3) {
                    retryCount++;
                    if (loginType == LoginClient.ThirdLoginType.QQ) {
                        Tencent tencent = getTencent();
                        // Fetches the QQ profile again; qqUserInfoListener then re-sends
                        // SetUserInfoRequest and calls loginToServer once more.
                        new UserInfo(getApplicationContext(), tencent.getQQToken()).getUserInfo(qqUserInfoListener);
                    } else if (loginType == LoginClient.ThirdLoginType.WEIXIN) {
                        // Uses the openId and accessToken fields, which only the WeChat flow fills
                        // in.
                        LoginClient.getInstance().fetchWeiXinUserInfo(openId, accessToken, weixinUserInfoCallback);
                    }
                } else {
                    ToastUtils.showError(String.format("%s授权登录失败，请重试(2,%s)", loginType == LoginClient.ThirdLoginType.QQ ? "QQ" : "微信", result));
                }
                // Runs after every branch, including a retry whose profile request is still
                // pending.
                hideLoading();
            }
        }, new WupRequest[]{request});
    }

    /**
     * Synchronized so the single Tencent instance is created only once, even if two threads ask at
     * the same time.
     */
    private synchronized Tencent getTencent() {
        if (qqApi == null) {
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        return qqApi;
    }

    /**
     * Written only in onWeixinAuthFinish; the QQ listener uses local variables with the same names
     * and leaves these fields unset.
     */
    private String openId;
    private String accessToken;
    protected void startWeixinLogin() {
        // The WeChat API object is created and registered once, then reused for later attempts.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
            wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        }

        // If WeChat is not installed, a one-button dialog is shown and loginType is left
        // unchanged.
        if (wxApi.isWXAppInstalled()) {
            loginType = LoginClient.ThirdLoginType.WEIXIN;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state value is made unique per request by adding the current time in
            // milliseconds.
            req.state = "huakui_" + System.currentTimeMillis();
            wxApi.sendReq(req);
        } else {
            new ConfirmDialog(this).setTitle(R.string.hua_uninstall_weixin).setSingleButton(true).setOkText("知道啦").show();
        }
    }

    /**
     * Handles the WeChat profile for a new user. A null profile ends the flow with an error;
     * otherwise the nickname and avatar are uploaded, and on success loginToServer runs.
     */
    private Callback<WeiXinUserInfo> weixinUserInfoCallback = new Callback<WeiXinUserInfo>() {
        @Override
        public void onResult(WeiXinUserInfo weiXinUserInfo) {
            if (weiXinUserInfo == null) {
                hideLoading();
                ToastUtils.showError("注册用户失败(5)");
            } else {
                UserId userId = LoginClient.getInstance().buildUserId(uid);
                UserBase userBase = new UserBase();
                userBase.uid = uid;
                userBase.iLoginMethod = 3;
                userBase.sNickName = weiXinUserInfo.nickname;
                userBase.sIconUrl = weiXinUserInfo.headimgurl;
                userBase.iType = 1;
                UserProfile userProfile = new UserProfile();
                userProfile.tUserBase = userBase;
                SetUserInfoRequest request = new SetUserInfoRequest(userId, userProfile);
                request(new WupCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        int result = response.getResultCode(SetUserInfoRequest.class);
                        if (result == 0) {
                            loginToServer();
                        } else {
                            hideLoading();
                            ToastUtils.showError(String.format("注册用户失败(6, %s)", result));
                        }
                    }
                }, new WupRequest[]{request});
            }
        }
    };

    /**
     * The QQ SDK sends its result to qqAuthListener through onActivityResult.
     */
    protected void startQqLogin() {
        loginType = LoginClient.ThirdLoginType.QQ;
        getTencent().login(this, "all" , qqAuthListener);
    }

    private IUiListener qqAuthListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            final Tencent tencent = getTencent();
            try {
                // A response that is not a JSONObject, or one missing any of the three keys,
                // throws here and lands in the catch below.
                JSONObject jsonResponse = (JSONObject) response;
                final String openId = jsonResponse.getString("openid");
                final String accessToken = jsonResponse.getString("access_token");
                final String expires = jsonResponse.getString("expires_in");
                // Storing the id and token on the shared Tencent instance lets getQQToken return
                // usable credentials for the later profile fetches.
                tencent.setOpenId(openId);
                tencent.setAccessToken(accessToken, expires);
                showLoading("登录中...");
                loginRequest = LoginClient.getInstance().thirdPartyLogin(LoginClient.ThirdLoginType.QQ, openId, accessToken, new Callback<LoginClient.ThirdLoginResult>() {
                    @Override
                    public void onResult(LoginClient.ThirdLoginResult thirdLoginResult) {
                        if (thirdLoginResult.code == 0) {
                            uid = thirdLoginResult.uid;
                            // New users must have their profile stored before loginToServer is
                            // called; existing users go straight to it.
                            if (thirdLoginResult.isNewUser) {
                                new UserInfo(getApplicationContext(), tencent.getQQToken()).getUserInfo(qqUserInfoListener);
                            } else {
                                loginToServer();
                            }
                        } else {
                            hideLoading();
                            ToastUtils.showError(String.format("QQ授权登录失败，请重试(1,%s)", thirdLoginResult.code));
                        }
                    }
                });
            } catch (Exception e) {
                // Parsing failures only hide the loading indicator and print the stack trace; no
                // toast is shown.
                hideLoading();
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError error) {
            // The loading indicator has not been shown yet at this point, so there is nothing to
            // hide.
            ToastUtils.showMessage("QQ授权登录发生了错误");
        }

        @Override
        public void onCancel() {
            ToastUtils.showMessage("QQ授权登录取消了");
        }
    };

    /**
     * Receives the QQ profile for a new user, builds a UserBase from it and uploads it; on success
     * loginToServer runs.
     */
    private IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (response != null && response instanceof JSONObject) {
                JSONObject data = (JSONObject)response;
                try {
                    UserId userId = LoginClient.getInstance().buildUserId(uid);
                    UserBase userBase = new UserBase();
                    userBase.uid = uid;
                    userBase.iLoginMethod = 2;
                    userBase.sNickName = data.getString("nickname");
                    // Prefers figureurl_qq_2, falls back to figureurl_qq_1, and leaves sIconUrl
                    // unset if neither key exists.
                    if (data.has("figureurl_qq_2")) {
                        userBase.sIconUrl = data.getString("figureurl_qq_2");
                    } else if (data.has("figureurl_qq_1")) {
                        userBase.sIconUrl = data.getString("figureurl_qq_1");
                    }
                    userBase.iType = 1;
                    UserProfile userProfile = new UserProfile();
                    userProfile.tUserBase = userBase;
                    SetUserInfoRequest request = new SetUserInfoRequest(userId, userProfile);
                    request(new WupCallback() {
                        @Override
                        public void onResponse(WupResponse response) {
                            int result = response.getResultCode(SetUserInfoRequest.class);
                            if (result == 0) {
                                loginToServer();
                            } else {
                                hideLoading();
                                ToastUtils.showError(String.format("注册用户失败(4, %s)", result));
                            }
                        }
                    }, new WupRequest[]{request});
                } catch (Exception e) {
                    // Reached when, for example, "nickname" is missing, since getString throws in
                    // that case.
                    hideLoading();
                    ToastUtils.showError("注册用户失败(3)");
                }
            } else {
                hideLoading();
                ToastUtils.showError("注册用户失败(4)");
            }
        }

        @Override
        public void onError(UiError uiError) {
            hideLoading();
            ToastUtils.showError("注册用户失败(1)");
        }

        @Override
        public void onCancel() {
            hideLoading();
            ToastUtils.showError("注册用户失败(2)");
        }
    };

    /**
     * Delivered on the main thread, so the toasts and loading calls here are safe to make
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinAuthFinish(WeiXinMessageRspEvent event) {
        switch (event.resultCode) {
            case SUCCESS:
                // Exchanges the authorization payload in event.message for an open id and access
                // token through the server.
                request(new WupCallback() {
                    @Override
                    public void onResponse(WupResponse response) {
                        WeixinAccessTokenRsp rsp = (WeixinAccessTokenRsp) response.getResponse(GetWeixinAccessTokenRequest.class);
                        // A null response or an empty id or token stops the flow before
                        // thirdPartyLogin is called.
                        if (rsp == null || TextUtils.isEmpty(rsp.sOpenId) || TextUtils.isEmpty(rsp.sAccessToken)) {
                            ToastUtils.showError("获取访问票据失败");
                            hideLoading();
                        } else {
                            // Kept in fields so the profile fetch and the -104 retry in
                            // loginToServer can use them later.
                            openId = rsp.sOpenId;
                            accessToken = rsp.sAccessToken;
                            showLoading("登录中...");
                            LoginClient.getInstance().thirdPartyLogin(LoginClient.ThirdLoginType.WEIXIN, openId, accessToken, new Callback<LoginClient.ThirdLoginResult>() {
                                @Override
                                public void onResult(LoginClient.ThirdLoginResult thirdLoginResult) {
                                    if (thirdLoginResult.code == 0) {
                                        uid = thirdLoginResult.uid;
                                        if (thirdLoginResult.isNewUser) {
                                            LoginClient.getInstance().fetchWeiXinUserInfo(openId, accessToken, weixinUserInfoCallback);
                                        } else {
                                            loginToServer();
                                        }
                                    } else {
                                        hideLoading();
                                        ToastUtils.showError(String.format("微信授权登录失败，请重试(1,%s)", thirdLoginResult.code));
                                    }
                                }
                            });
                        }
                    }
                }, new WupRequest[]{new GetWeixinAccessTokenRequest(event.message)});
                break;
            case FAIL:
                ToastUtils.showMessage("拒绝微信授权登录");
                hideLoading();
                break;
            case CANCEL:
                ToastUtils.showMessage("微信授权登录取消了");
                hideLoading();
                break;
            default:
                hideLoading();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the Tencent SDK so qqAuthListener receives the login
        // outcome.
        Tencent.onActivityResultData(requestCode,resultCode,data, qqAuthListener);
        // QQ SDK API request code together with its login result code
        if (requestCode == 10100 && resultCode == 11101) {
            Tencent.handleResultData(data, qqAuthListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending QQ thirdPartyLogin so its callback does not touch a destroyed activity.
        if (loginRequest != null) {
            loginRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns null by default, so "destination" falls back to opening home unless a subclass
     * overrides this.
     */
    protected Intent getResultIntent() {
        return null;
    }

    protected String getNextAction() {
        // "main" matches neither special case, so by default a successful login opens home.
        return "main";
    }
}
