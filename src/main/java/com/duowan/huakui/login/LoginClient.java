package com.duowan.huakui.login;

import android.os.Build;
import android.text.TextUtils;

import com.duowan.huakui.HZLIVE.ELiveLoginMethod;
import com.duowan.huakui.HZLIVE.UserId;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.HZLIVE.UserUdbInfoRsp;
import com.duowan.huakui.entity.WeiXinUserInfo;
import com.duowan.huakui.event.UidEvent;
import com.duowan.huakui.proto.GetUserUdbInfoRequest;
import com.duowan.huakui.proto.LoginRequest;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.NetworkUtils;
import com.duowan.huakui.utils.SessionConfig;
import com.funbox.lang.AppContext;
import com.funbox.lang.utils.BoxLog;
import com.funbox.lang.utils.ThreadPool;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupCall;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yy.secure.deviceidentifiertest.VirtualDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginClient {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private long cachedUid = -2;
    private UserId cachedUserId;

    private LoginClient() {
    }

    private static LoginClient INSTANCE = new LoginClient();

    public static LoginClient getInstance() {
        return INSTANCE;
    }

    public static class RequestHandle {
        private Call call;
        private boolean cancelled = false;
        private ThreadPool.Task cancelListener;
        private List<Object> children;

        public RequestHandle(Call call) {
            this.call = call;
        }

        String readBody() {
            String bodyString = null;
            try {
                Response response = call.execute();
                if (response.isSuccessful()) {
                    bodyString = response.body().string();
                }
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bodyString;
        }

        void setCancelListener(ThreadPool.Task cancelListener) {
            this.cancelListener = cancelListener;
        }

        void addChild(Object child) {
            if (this.children == null) {
                this.children = new ArrayList<>();
            }
            this.children.add(child);
        }

        public void cancel() {
            cancelled = true;
            if (call != null) {
                call.cancel();
            }
            if (cancelListener != null) {
                cancelListener.cancel(true);
            }
            if (children != null && children.size() > 0) {
                for (Object child : children) {
                    if (child instanceof RequestHandle) {
                        ((RequestHandle) child).cancel();
                    } else if (child instanceof WupCall) {
                        ((WupCall) child).cancel();
                    } else if (child instanceof Call) {
                        ((Call) child).cancel();
                    } else if (child instanceof Runnable) {
                        ThreadPool.getMainHandler().removeCallbacks((Runnable) child);
                    }
                }
            }
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    public static class LoginResult {
        public int code = -1;
        public String message = "";
        public long uid;
        public String jumpToken;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("code:").append(code).append(" msg:").append(message).append(" uid:").append(uid);
            return sb.toString();
        }
    }

    public static class ThirdLoginResult extends LoginResult {
        public boolean isNewUser;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("code:").append(code).append(" msg:").append(message).append(" uid:").append(uid)
                    .append(" isNewUser:").append(isNewUser);
            return sb.toString();
        }
    }

    public RequestHandle postJson(String url, JSONObject json) {
        url = AppPreferences.getAccountServerUrl() + url;
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = WupBatch.getInstance().newCall(request);
        RequestHandle handle = new RequestHandle(call);
        return handle;
    }

    private JSONObject buildCommonParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("context", String.valueOf(System.currentTimeMillis()));
            json.put("appid", SessionConfig.appId + "");
            json.put("device_name", Build.MODEL);
            json.put("device_id", Build.SERIAL);
            json.put("client_ip", NetworkUtils.getClientIp());
            json.put("", CommonUtils.getVersionName());
            json.put("terminal_type", 1);
            json.put("proto_ver", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private String callbackToken;

    public RequestHandle checkMobile(String mobilePhone, final ThreadPool.ResultCallback<LoginResult> callback) {
        RequestHandle handle = null;
        try {
            final JSONObject json = buildCommonParams();
            json.put("mobile", mobilePhone);
            final RequestHandle handle_ = postJson("regmobile/check", json);
            handle = handle_;
            handle_.setCancelListener(ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    LoginResult result = new LoginResult();
                    do {
                        try {
                            String body = handle_.readBody();
                            JSONObject json1 = new JSONObject(body);
                            callbackToken = json1.getString("callback");
                            result.message = json1.getString("errmsg");
                            result.code = json1.getInt("errcode");
                        } catch (Exception e) {
                        }
                    } while (false);
                    if (!handle_.isCancelled()) {
                        ThreadPool.postCallback(callback, result);
                    }
                }
            }));
        } catch (Exception e) {
            handle = null;
        }
        return handle;
    }

    public RequestHandle register(final String mobilePhone, final String password, String code, final ThreadPool.ResultCallback<LoginResult> callback) {
        RequestHandle handle = null;
        try {
            final JSONObject json = buildCommonParams();
            json.put("mobile", mobilePhone);
            json.put("password", CommonUtils.sha1(password));
            json.put("sms_code", code);
            json.put("callback", callbackToken);
            final RequestHandle handle_ = postJson("regmobile/register", json);
            handle = handle_;
            handle.setCancelListener(ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    LoginResult result = new LoginResult();
                    do {
                        try {
                            String body = handle_.readBody();
                            JSONObject json1 = new JSONObject(body);
                            result.message = json1.getString("errmsg");
                            result.code = json1.getInt("errcode");
                            result.uid = json1.getLong("uid");
                            if (result.code == 0) {
                                AppPreferences.setAccessToken(result.uid, json1.getString("access_token"));
                                AppPreferences.setLoginCredit(result.uid, json1.getString("credit"));
                                AppPreferences.setPhoneNumber(result.uid, mobilePhone);
                            }
                            break;
                        } catch (Exception e) {
                        }
                    } while (false);
                    if (!handle_.isCancelled()) {
                        ThreadPool.postCallback(callback, result);
                    }
                }
            }));
        } catch (Exception e) {
            handle = null;
        }
        return handle;
    }

    private String verifyCallback;

    public RequestHandle requestModifyPwdStrategy(final String user, final ThreadPool.ResultCallback<LoginResult> callback) {
        RequestHandle handle = null;
        try {
            final JSONObject json = buildCommonParams();
            json.put("user", user);
            RequestHandle handle_ = postJson("modifypwd/getstrategy", json);
            handle = handle_;
            final RequestHandle handle__ = handle_;
            handle_.setCancelListener(ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    String body = null;
                    try {
                        body = handle__.readBody();
                        JSONObject json1 = new JSONObject(body);
                        String callback1 = json1.getString("callback");
                        if (json1.getInt("errcode") == 0) {
                            json.remove("user");
                            json.put("callback", callback1);
                            json.put("strategy", 2);
                            final RequestHandle handle2 = postJson("modifypwd/getverifycode", json);
                            handle2.setCancelListener(ThreadPool.submit(new Runnable() {
                                @Override
                                public void run() {
                                    LoginResult result = new LoginResult();
                                    do {
                                        try {
                                            String body = handle2.readBody();
                                            JSONObject json1 = new JSONObject(body);
                                            result.code = json1.getInt("errcode");
                                            result.message = json1.getString("errmsg");
                                            verifyCallback = json1.getString("callback");
                                            break;
                                        } catch (Exception e) {
                                        }
                                    } while (false);
                                    ThreadPool.postCallback(callback, result);
                                }
                            }));
                            handle__.addChild(handle2);
                        } else {
                            LoginResult result = new LoginResult();
                            result.message = "";
                            result.code = 12456;
                            ThreadPool.postCallback(callback, result);
                        }
                    } catch (Exception e) {
                        if (!handle__.isCancelled()) {
                            ThreadPool.postCallback(callback, new LoginResult());
                        }
                    }
                }
            }));
        } catch (Exception e) {
            handle = null;
        }
        return handle;
    }

    public RequestHandle modifyPassword(final String verifyCode, final String password, final ThreadPool.ResultCallback<LoginResult> callback) {
        RequestHandle handle = null;
        try {
            final JSONObject json = buildCommonParams();
            json.put("callback", verifyCallback);
            json.put("strategy", 2);
            json.put("verifycode", verifyCode);
            json.put("password", CommonUtils.sha1(password));
            final RequestHandle handle_ = postJson("modifypwd/modify", json);
            handle = handle_;
            handle.setCancelListener(ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    LoginResult result = new LoginResult();
                    do {
                        try {
                            String body = handle_.readBody();
                            JSONObject json1 = new JSONObject(body);
                            result.message = json1.getString("errmsg");
                            result.code = json1.getInt("errcode");
                        } catch (Exception e) {
                        }
                    } while (false);
                    ThreadPool.postCallback(callback, result);
                }
            }));
        } catch (Exception e) {
            handle = null;
        }
        return handle;
    }

    public RequestHandle loginWithPassword(final String user, final String password, final ThreadPool.ResultCallback callback) {
        RequestHandle handle = null;
        try {
            final JSONObject json = buildCommonParams();
            json.put("login_step", 1);
            json.put("type_login", 0);
            json.put("user", user);
            json.put("password", CommonUtils.sha1(password));
            final RequestHandle handle_ = postJson("user/login", json);
            handle = handle_;
            handle.setCancelListener(ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    LoginResult result = new LoginResult();
                    do {
                        try {
                            String body = handle_.readBody();
                            JSONObject json1 = new JSONObject(body);
                            result.message = json1.getString("errmsg");
                            result.code = json1.getInt("errcode");
                            result.jumpToken = json1.getString("jump_token");
                            result.uid = json1.getLong("uid");
                            if (result.code == 0) {
                                AppPreferences.setAccessToken(result.uid, json1.getString("access_token"));
                                AppPreferences.setLoginCredit(result.uid, json1.getString("credit"));
                                AppPreferences.setPhoneNumber(result.uid, user);
                                WupCall wupBatch = WupBatch.submit(new WupRequest[]{new LoginRequest(buildUserId(result.uid), ELiveLoginMethod.ELOGIN_PHONE, true)});
                                handle_.addChild(wupBatch);

                                WupResponse response = wupBatch.getResponse();
                                result.code = response.getResultCode(LoginRequest.class);
                                result.message = "";
                            }
                            break;
                        } catch (Exception e) {
                        }
                    } while (false);
                    if (!handle_.isCancelled()) {
                        ThreadPool.postCallback(callback, result);
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
            handle = null;
        }
        return handle;
    }

    public RequestHandle loginWithCredit(final long uid, final String credit, final ThreadPool.ResultCallback<LoginResult> callback) {
        RequestHandle handle = null;
        try {
            final JSONObject json = buildCommonParams();
            json.put("login_step", 1);
            json.put("type_login", 1);
            json.put("uid", uid);
            json.put("credit", credit);
            final RequestHandle handle_ = postJson("user/login", json);
            handle = handle_;
            handle.setCancelListener(ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    LoginResult result = new LoginResult();
                    do {
                        try {
                            String body = handle_.readBody();
                            JSONObject json1 = new JSONObject(body);
                            result.message = json1.getString("errmsg");
                            result.code = json1.getInt("errcode");
                            result.jumpToken = json1.getString("jump_token");
                            result.uid = uid;
                            if (result.code == 0) {
                                AppPreferences.setAccessToken(result.uid, json1.getString("access_token"));
                                AppPreferences.setLoginCredit(result.uid, json1.getString("credit"));

                                WupCall wupBatch = WupBatch.submit(new WupRequest[]{new LoginRequest(buildUserId(uid), ELiveLoginMethod.ELOGIN_PHONE, false)});
                                handle_.addChild(wupBatch);

                                WupResponse response = wupBatch.getResponse();
                                result.code = response.getResultCode(LoginRequest.class);
                                result.message = "";
                            }
                            break;
                        } catch (Exception e) {
                        }
                    } while (false);
                    if (!handle_.isCancelled()) {
                        ThreadPool.postCallback(callback, result);
                    }
                }
            }));
        } catch (Exception e) {
            handle = null;
        }
        return handle;
    }

    public enum ThirdLoginType {
        QQ, WEIXIN, WEIBO
    }

    public RequestHandle thirdPartyLogin(ThirdLoginType thirdLoginType, String openId, String thirdToken, final ThreadPool.ResultCallback<ThirdLoginResult> callback) {
        RequestHandle handle = null;
        try {
            final JSONObject json = buildCommonParams();
            json.put("third_openid", openId);
            json.put("third_token", thirdToken);

            if (ThirdLoginType.QQ == thirdLoginType) {
                json.put("third_sys", "qq");
                json.put("third_appkey", "");
            } else if (ThirdLoginType.WEIXIN == thirdLoginType) {
                json.put("third_sys", "weixin");
                json.put("third_appkey", "");
            } else {
                return handle;
            }

            final RequestHandle handle_ = postJson("3rd/connect", json);
            handle = handle_;
            handle.setCancelListener(ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    ThirdLoginResult result = new ThirdLoginResult();
                    do {
                        try {
                            String body = handle_.readBody();
                            JSONObject json1 = new JSONObject(body);
                            result.message = json1.getString("errmsg");
                            result.code = json1.getInt("errcode");
                            if (result.code == 0) {
                                result.isNewUser = json1.getInt("uc_state") == 0;
                                result.uid = json1.getLong("uid");
                                AppPreferences.setAccessToken(result.uid, json1.getString("access_token"));
                                AppPreferences.setLoginCredit(result.uid, json1.getString("credit"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    } while (true);
                    if (!handle_.isCancelled()) {
                        ThreadPool.postCallback(callback, result);
                    }
                }
            }));
        } catch (Exception e) {
            handle = null;
        }
        return handle;
    }

    public void fetchWeiXinUserInfo(String openid, String accessToken, final ThreadPool.ResultCallback<WeiXinUserInfo> callback) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openid);
        Request request = new Request.Builder().url(url).build();
        Call call = WupBatch.getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ThreadPool.postCallback(callback, (WeiXinUserInfo) null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    do {
                        try {
                            String body = response.body().string();
                            WeiXinUserInfo userInfo = new Gson().fromJson(body, WeiXinUserInfo.class);
                            ThreadPool.postCallback(callback, userInfo);
                        } catch (Exception e) {
                            ThreadPool.postCallback(callback, (WeiXinUserInfo) null);
                        }
                        break;
                    } while (true);
                }
            }
        });
    }

    public RequestHandle loginQqWithCredit(final long uid, final String credit, final ThreadPool.ResultCallback<LoginResult> callback) {
        RequestHandle handle = null;
        try {
            final JSONObject json = buildCommonParams();
            json.put("login_step", 1);
            json.put("type_login", 1);
            json.put("uid", uid);
            json.put("credit", credit);
            final RequestHandle handle_ = postJson("3rd/connectbycredit", json);
            handle = handle_;
            handle.setCancelListener(ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    LoginResult result = new LoginResult();
                    do {
                        try {
                            String body = handle_.readBody();
                            JSONObject json1 = new JSONObject(body);
                            result.message = json1.getString("errmsg");
                            result.code = json1.getInt("errcode");
                            result.uid = uid;
                            if (result.code == 0) {
                                AppPreferences.setAccessToken(result.uid, json1.getString("access_token"));
                                AppPreferences.setLoginCredit(result.uid, json1.getString("credit"));

                                WupCall wupBatch = WupBatch.submit(new WupRequest[]{new LoginRequest(buildUserId(result.uid), ELiveLoginMethod.ELOGIN_QQ, false)});
                                handle_.addChild(wupBatch);
                                WupResponse response = wupBatch.getResponse();
                                result.code = response.getResultCode(LoginRequest.class);
                                result.message = "";
                            }
                            break;
                        } catch (Exception e) {
                        }
                    } while (false);
                    if (!handle_.isCancelled()) {
                        ThreadPool.postCallback(callback, result);
                    }
                }
            }));
        } catch (Exception e) {
            handle = null;
        }
        return handle;
    }

    public void autoLogin(final ThreadPool.ResultCallback<LoginResult> callback) {
        long uid = AppPreferences.getCurrentUid();
        if (uid != -1) {
            int methodId = AppPreferences.getLoginMethod(uid);
            String credit = AppPreferences.getLoginCredit(uid);
            if (TextUtils.isEmpty(credit)) {
                AppPreferences.setCurrentUid(-1);
            } else {
                if (methodId == 1) {
                    loginWithCredit(uid, credit, callback);
                } else {
                    loginQqWithCredit(uid, credit, callback);
                }
            }
        }
    }

    public synchronized UserId getUserId() {
        long uid = AppPreferences.getCurrentUid();
        if (uid == cachedUid && (uid == -1 || TextUtils.equals(AppPreferences.getAccessToken(uid), cachedUserId.sAccessToken)))
            return cachedUserId;

        cachedUid = uid;
        UserId userId = new UserId();
        if (uid != -1) {
            userId.uid = uid;
            userId.sAccessToken = AppPreferences.getAccessToken(uid);
        }
        userId.vGuid = AppPreferences.getGuid();
        userId.sBoxUA = CommonUtils.getUserAgent();
        cachedUserId = userId;
        return userId;
    }

    public UserId buildUserId(long uid) {
        UserId userId = new UserId();
        userId.uid = uid;
        userId.sAccessToken = AppPreferences.getAccessToken(uid);
        userId.vGuid = AppPreferences.getGuid();
        userId.sBoxUA = CommonUtils.getUserAgent();
        return userId;
    }

    public UserProfile getUserProfile() {
        return AppPreferences.getUserProfile(getUid());
    }

    public boolean isLoggedIn() {
        return AppPreferences.getCurrentUid() != -1;
    }

    public long getUid() {
        return AppPreferences.getCurrentUid();
    }

    public String getAccessToken() {
        return AppPreferences.getAccessToken(AppPreferences.getCurrentUid());
    }

    public void logout() {
        long uid = AppPreferences.getCurrentUid();
        if (uid != -1) {
            AppPreferences.setCurrentUid(-1);
            EventBus.getDefault().post(new UidEvent(uid));
        }
    }

    private RequestHandle buildAutoLoginCall() {
        RequestHandle handle = null;
        long uid = AppPreferences.getCurrentUid();
        if (uid != -1) {
            int methodId = AppPreferences.getLoginMethod(uid);
            String credit = AppPreferences.getLoginCredit(uid);
            if (TextUtils.isEmpty(credit)) {
                AppPreferences.setCurrentUid(-1);
            } else {
                try {
                    final JSONObject json = buildCommonParams();
                    if (methodId == 1) {
                        json.put("login_step", 1);
                        json.put("type_login", 1);
                        json.put("uid", uid);
                        json.put("credit", credit);
                        handle = postJson("user/login", json);
                    } else {
                        json.put("login_step", 1);
                        json.put("type_login", 1);
                        json.put("uid", uid);
                        json.put("credit", credit);
                        handle = postJson("3rd/connectbycredit", json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return handle;
    }

    public RequestHandle autoLoginWithUdbInfo(final ThreadPool.PairCallback<Integer, UserUdbInfoRsp> callback) {
        RequestHandle handle = null;

        final RequestHandle handle_ = buildAutoLoginCall();
        if (handle_ != null) {
            // the background task is kept as a child so that cancel() can remove it
            handle_.addChild(
                    ThreadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String body = handle_.readBody();
                                JSONObject json = new JSONObject(body);
                                final String token = json.getString("jump_token");
                                int errCode = json.getInt("errcode");
                                long uid = json.getLong("uid");
                                if (errCode == 0 && !TextUtils.isEmpty(token)) {
                                    AppPreferences.setAccessToken(uid, json.getString("access_token"));
                                    AppPreferences.setLoginCredit(uid, json.getString("credit"));

                                    final String clientIp = NetworkUtils.getClientIp();
                                    final String deviceId = new VirtualDevice().getDeviceID(AppContext.getApplication());
                                    WupCall wupBatch = WupBatch.submit(new WupRequest[]{new GetUserUdbInfoRequest(deviceId, clientIp, token)});
                                    handle_.addChild(wupBatch);
                                    WupResponse response = wupBatch.getResponse();
                                    if (!wupBatch.isCancelled()) {
                                        UserUdbInfoRsp userUdbInfoRsp = (UserUdbInfoRsp) response.getResponse(GetUserUdbInfoRequest.class);
                                        int code = response.getResultCode(GetUserUdbInfoRequest.class);
                                        handle_.addChild(ThreadPool.postCallback(callback, code, userUdbInfoRsp));
                                    }
                                } else {
                                    BoxLog.log(this, "");
                                    handle_.addChild(ThreadPool.postCallback(callback, -1002, null));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handle_.addChild(ThreadPool.postCallback(callback, -1003, null));
                            }
                        }
                    })
            );

            handle = handle_;
        } else {
            BoxLog.log(this, "");

            ThreadPool.postCallback(callback, -1001, null);
        }
        return handle;
    }
}
