/*
 * Runs a test screen that starts a camera live broadcast and pushes it. The start button calls
 * startLive, which sends a StartLiveRequest, stores the returned channel, live id and tokens, and
 * logs in to the signal service with the signal token. The signal login event then drives
 * onLoginResponse, which joins the channel, logs in to the media SDK with the media token and
 * starts the mic, camera, video publishing and server recording. Signal events reach signalHandler
 * and media messages reach mediaHandler; both are registered in initViews and removed in
 * onDestroy. The quality buttons rewrite the media encoder config through setQuality.
 */
package com.duowan.huakui.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.duowan.huakui.HZLIVE.StartLiveRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.ProtoEvent2;
import com.duowan.huakui.entity.ProtoReq2;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.StartLiveRequest;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.SessionConfig;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.BoxLog;
import com.funbox.lang.utils.ThreadUtils;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.api.ProtoMessages;
import com.zalvinor.api.SignalManager;
import com.zalvinor.base.YYHandler;

import java.util.HashMap;
import java.util.Map;

public class TestPushLiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Network details copied from a successful signal login response and passed on to the media
     * login; they stay zero until then.
     */
    private int clientIp                               = 0;
    private int clientIsp                              = 0;
    private int clientAreaType                         = 0;
    private FrameLayout previewLayout;
    /**
     * Channel used for the chat, join, leave and broadcast-group requests. It stays 1 until a
     * successful start-live response replaces it, so onDestroy sends its leave requests for
     * channel 1 if no live was started.
     */
    private int channelId = 1;
    /**
     * Read when the activity is constructed and read again just before each login, so the logins
     * use the current uid.
     */
    private long    uid                                = AppPreferences.getCurrentUid();
    private String  defaultQuality                     = "超清";
    /**
     * Maps each of the three quality labels to level 0, 1 or 2; setQuality looks labels up here,
     * so every label it receives must be one of these keys.
     */
    private Map<String, Integer> qualityResolutions    = new HashMap<String, Integer>();
    /**
     * Camera facing sent with every start or switch request; the switch button flips it between 1
     * and 0.
     */
    private int                  cameraFacing          = 1;
    private String liveId;
    /**
     * Raw media token kept for the media login in onLoginResponse; mediaTokenHex holds its
     * space-separated hex form.
     */
    private byte[] mediaToken;
    private String mediaTokenHex;
    /**
     * Space-separated hex of the signal token, used both for the uid login and as the app token of
     * the session join request.
     */
    private String signalTokenHex;
    private Button sendChatButton;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        applyContent(R.layout.hua_test_push_live_activity, false);
        previewLayout = (FrameLayout) findView(R.id.preview_layout);
        sendChatButton = (Button) findView(R.id.sendChat);
        qualityResolutions.put("普清", 0);
        qualityResolutions.put("高清", 1);
        qualityResolutions.put("超清", 2);
        // Applies the default label once the map is filled. firstConfigure is still true here, so
        // this first call only sends the config and does not restart the camera.
        setQuality(defaultQuality);
        return true;
    }

    @Override
    public void initViews() {
        // onDestroy removes these same instances, so the registered objects must stay these
        // fields.
        SignalManager.getInstance().addHandler(signalHandler);
        YCMedia.getInstance().addMsgHandler(mediaHandler);
        YCMedia.getInstance().setCameraStatusListener(cameraStatusListener);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the activity is in the foreground and onPause stops it again;
        // onLoginResponse and setQuality also restart it with the current cameraFacing.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(cameraFacing));
    }

    @Override
    protected void onPause() {
        super.onPause();
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
    }

    private YCCameraStatusListener cameraStatusListener = new YCCameraStatusListener() {

        // Swaps the SDK's preview view into previewLayout and replaces any earlier preview. The
        // work goes through runOnUiThread because Android views may only be changed on the UI
        // thread.
        @Override
        public void onPreviewCreated(final YCVideoPreview preview) {
            TestPushLiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    previewLayout.removeAllViews();
                    preview.setVisibility(View.VISIBLE);
                    previewLayout.addView(preview);
                }
            });
        }

        @Override
        public void onPreviewStartSuccess() {
            System.out.println("onPreviewStartSuccess");
        }

        @Override
        public void onPreviewStartFailed() {
            System.out.println("onPreviewStartFailed");
        }

        @Override
        public void onPreviewStopped() {
            System.out.println("onPreviewStopped");
        }

        @Override
        public void onOpenCameraFailed(FailReason reason, String message) {
            System.out.println("onOpenCameraFailed");
        }

        @Override
        public void onVideoRecordStarted() {
            System.out.println("onVideoRecordStarted");
        }

        @Override
        public void onVideoRecordStopped() {
            System.out.println("onVideoRecordStopped");
        }

    };

    /**
     * For message 1, the raw event header is unmarshalled first to read eventType. The same bytes
     * are then unmarshalled again into the event type that matches it.
     */
    private YYHandler signalHandler = new YYHandler() {

                @MessageHandler(message = 1)
                public void onEvent(byte[] bdata) {
                    ProtoEvent.ProtoEventBase base = new ProtoEvent.ProtoEventBase();
                    base.unmarshal(bdata);
                    int eventType = base.eventType;
                    switch (eventType) {
                        // Event 1 is the login result, which continues the start-live sequence in
                        // onLoginResponse.
                        case 1: {
                            onLoginResponse(bdata);
                            break;
                        }
                        // The session join result is handled here; a failure is only logged and is
                        // not retried.
                        case 502: {
                            ProtoEvent.ProtoEvtSessJoinRes res = new ProtoEvent.ProtoEvtSessJoinRes();
                            res.unmarshal(bdata);
                            if (!res.isSuccess) {
                                BoxLog.debug("PushLiveActivity", "进入直播频道失败");
                            }
                            break;
                        }
                        case 512: {
                            onTextChatBroadcast(bdata);
                            break;
                        }
                        // Channel user count update, shown as a toast with the total.
                        case 516: {
                            ProtoEvent2.ProtoEvtSessUpdateChUserCount countRes = new ProtoEvent2.ProtoEvtSessUpdateChUserCount();
                            countRes.unmarshal(bdata);
                            ToastUtils.showMessage("更新频道人数:" + countRes.totalCount);
                            break;
                        }
                        case 510: {
                            ProtoEvent2.ProtoEvtSessPushOnlineUser r = new ProtoEvent2.ProtoEvtSessPushOnlineUser();
                            r.unmarshal(bdata);
                            ToastUtils.showMessage("updates:" + r.updates + " removes:" + r.removes);
                            break;
                        }
                        default:
                            break;
                    }
                }

            // Broadcast and uid data messages are printed and shown as their raw toString text.
            @MessageHandler(message = 3)
            public void onSrvNameData(ProtoMessages.SrvBroadcastMessage msg) {
                System.out.println(msg);
                ToastUtils.showMessage(msg.toString());
            }

            @MessageHandler(message = 4)
            public void onSrvNameData(ProtoMessages.UidDataMessage msg) {
                System.out.println(msg);
                ToastUtils.showMessage(msg.toString());
            }
    };

    /**
     * Receives media SDK messages and is bound to the looper of the thread that constructs the
     * activity. Only message 113 is acted on; every other type is just logged.
     */
    private Handler mediaHandler = new Handler() {
        public void handleMessage(Message msg) {
            BoxLog.debug("PushLiveActivity", "MsgType:" + msg.what);
            switch (msg.what) {
                // video publish status
                case 113:
                    handlePublishStatus(msg);
                    break;
            }
        }
    };

    /**
     * Shows success only when a status object is present and its status is 1. A null object or any
     * other status shows the network error.
     */
    private void handlePublishStatus(Message msg) {
        YCMessage.VideoPublishStatus status = (YCMessage.VideoPublishStatus) msg.obj;
        if (status != null && status.status == 1) {
            ToastUtils.showSuccess("开启直播成功");
        } else {
            ToastUtils.showError("开启直播失败，请检查网络");
        }
    }

    /**
     * Handles the screen's buttons. The three quality buttons go through setQuality, which sends a
     * new encoder config and restarts the camera.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendChat:
                ProtoReq.SessTextChatReq chat = new ProtoReq.SessTextChatReq();
                chat.chat = "hi " + System.currentTimeMillis();
                chat.topSid = channelId;
                SignalManager.getInstance().sendRequest(chat.getBytes());
                break;
            case R.id.middle:
                setQuality("高清");
                break;
            case R.id.low:
                setQuality("普清");
                break;
            case R.id.hight:
                setQuality("超清");
                break;
            case R.id.switchCamera:
                // Toggles the facing: 1 becomes 0 and 0 becomes 1. The new value is kept, so later
                // camera restarts use it.
                cameraFacing = cameraFacing == 1 ?  
                        0 : 1;
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSwitchCamera(cameraFacing));
                break;
            case R.id.startPush:
                startLive();
            default:
                break;
        }

    }
    
    /**
     * Requires a logged-in account, then sends one StartLiveRequest. The callback gives separate
     * error toasts for a missing network, a non-success transport code, and a result code other
     * than 0 or a missing body. On success it stores the live data and logs in to the signal
     * service; the rest of the sequence waits for the signal login event.
     */
    private void startLive() {
        if (!LoginClient.getInstance().isLoggedIn()) {
            ToastUtils.showError("请先登陆");
            return;
        }
        StartLiveRequest startLiveReq = new StartLiveRequest("112", "最酷直播 " + System.currentTimeMillis());
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                ResponseCode responseCode = response.getResponseCode();
                if (responseCode == ResponseCode.ERR_NET_NULL) {
                    ToastUtils.showError("开启直播失败，请检查网络");
                } else if (responseCode != ResponseCode.SUCCESS) {
                    ToastUtils.showError("开启直播失败（-1）");
                } else {
                    StartLiveRsp rsp = (StartLiveRsp) response.getResponse(StartLiveRequest.class);
                    int code = response.getResultCode(StartLiveRequest.class);
                    if (code != 0 || rsp == null) {
                        // Shows the server's message when the response body has one, and the bare
                        // -2 error otherwise.
                        if (rsp == null || TextUtils.isEmpty(rsp.sMsg)) {
                            ToastUtils.showError("开启直播失败（-2）");
                        } else {
                            ToastUtils.showError(String.format("开启直播失败（-2, %s）", rsp.sMsg));
                        }
                    } else {
                        // These fields must be set before the signal login is sent, because
                        // onLoginResponse reads channelId, liveId, mediaToken and signalTokenHex
                        // when the login event arrives.
                        channelId = rsp.tLiveInfo.tLiveBase.iChannelId;
                        liveId = rsp.tLiveInfo.tLiveBase.sLiveId;
                        mediaToken = rsp.vMediaToken;
                        mediaTokenHex = CommonUtils.bytesToHex(mediaToken, " ");
                        signalTokenHex = CommonUtils.bytesToHex(rsp.vSignalToken, " ");
                        uid = AppPreferences.getCurrentUid();
                        ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, signalTokenHex);
                        // Only a non-zero send result is reported here; the login outcome itself
                        // arrives later as signal event 1.
                        int ret = SignalManager.getInstance().sendRequest(req.getBytes());
                        if (ret != 0) {
                            ToastUtils.showError("进入直播间失败（-3）");
                        }    
                    }
                }
            }
        }, new WupRequest[]{startLiveReq});
    }

    /**
     * Looks the label up in qualityResolutions, and an unknown label yields null, which throws
     * NullPointerException on unboxing. Level 0 uses width 640, height 800 and maxQuality 368.
     * Level 1 uses 960, 1200 and 540, and any other level uses 960, 1500 and 540.
     */
    private void setQuality(String quality) {
        int quality2 = qualityResolutions.get(quality);
        int width, height, maxQuality;
        if (quality2 == 0) {
            width = 640;
            height = 800;
            maxQuality = 368;
        } else {
            if (quality2 == 1) {
                width = 960;
                height = 1200;
                maxQuality = 540;
            } else {
                width = 960;
                height = 1500;
                maxQuality = 540;
            }
        }
        // media SDK config keys mapped to their values
        Map<Integer, Integer> configMap = new HashMap<Integer, Integer>();
        configMap.put(0, 0);
        configMap.put(101, 4);
        configMap.put(102, maxQuality);
        configMap.put(103, width);
        configMap.put(104, 15);
        configMap.put(105, height);
        // These values are derived from height. For level 1 (height 1200), key 11 gets 600, keys
        // 12 and 13 get 1500, and key 14 gets 1200.
        configMap.put(11, (int)(height * 0.5));
        configMap.put(12, (int)(height / 0.8));
        configMap.put(14, height);
        configMap.put(13, (int)(height / 0.8));
        configMap.put(15, 1);
        configMap.put(201, 2);
        YCMediaRequest.YCSetConfigs setConfigReq = new YCMediaRequest.YCSetConfigs(SessionConfig.appId,configMap);
        YCMedia.getInstance().requestMethod(setConfigReq);
        // The first call, made from prepare, only sends config. Each later call stops the camera
        // and starts it again 10 ms later on the ThreadUtils handler, using the facing current at
        // that moment.
        if (firstConfigure) {
            firstConfigure = false;
        } else {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
            ThreadUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(cameraFacing));
                }
            }, 10);
        }

    }

    /**
     * Set to true when the activity is constructed, so it already holds that value when prepare
     * runs, even though it is declared below setQuality.
     */
    private boolean firstConfigure = true;

    /**
     * Undoes the start-live sequence. It leaves the broadcast group, unsubscribes service type 68,
     * leaves the channel and logs out of media and signal. Then it removes the handlers and the
     * camera listener so no callbacks reach the destroyed activity. These requests are sent even
     * if no live was started.
     */
    @Override
    protected void onDestroy() {
        ProtoReq2.LeaveBroadcastGroup leaveGroup = new ProtoReq2.LeaveBroadcastGroup(1L, channelId);
        SignalManager.getInstance().sendRequest(leaveGroup.getBytes());
        ProtoReq.UnSubSvcType unSubService = new ProtoReq.UnSubSvcType(68);
        SignalManager.getInstance().sendRequest(unSubService.getBytes());
        ProtoReq.SessLeaveReq leaveChannel = new ProtoReq.SessLeaveReq(channelId);
        SignalManager.getInstance().sendRequest(leaveChannel.getBytes());
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
        ProtoReq2.LogoutReq logout2 = new ProtoReq2.LogoutReq();
        SignalManager.getInstance().sendRequest(logout2.getBytes());
        YCMedia.getInstance().removeMsgHandler(mediaHandler);
        YCMedia.getInstance().setCameraStatusListener(null);
        SignalManager.getInstance().removeHandler(signalHandler);
        super.onDestroy();
    }

    /**
     * Continues startLive after the signal login event. On success it keeps the client network
     * details, joins the channel with the signal token, logs in to media with the media token,
     * subscribes to service type 68 and joins the broadcast group for channelId. It then opens the
     * mic, restarts the camera, starts publishing and starts server recording under liveId; the
     * publish outcome arrives later as media message 113.
     */
    private void onLoginResponse(byte[] bdata) {
        ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
        res.unmarshal(bdata);
        // 200 means the login succeeded
        if (res.res != 200) {
            ToastUtils.showError(String.format("进入直播间失败（-4, %d）", res.res));
        } else {
            clientIp = res.uClientIp;
            clientIsp = res.uClientIsp;
            clientAreaType = res.uClientAreaType;
            ProtoReq.SessJoinReq join = new ProtoReq.SessJoinReq(channelId);
            join.appToken = signalTokenHex;
            SignalManager.getInstance().sendRequest(join.getBytes()); 
            uid = AppPreferences.getCurrentUid();
            // The uid is narrowed to int, so only its low 32 bits are sent.
            YCMediaRequest.YCLogin loginReq = new YCMediaRequest.YCLogin(SessionConfig.appId, channelId, (int)uid, clientIp, clientIsp, clientAreaType, mediaToken);
            YCMedia.getInstance().requestMethod(loginReq);
            ProtoReq.SubSvcType subService = new ProtoReq.SubSvcType(68);
            SignalManager.getInstance().sendRequest(subService.getBytes()); 
            ProtoReq2.JoinBroadcastGroup joinGroup = new ProtoReq2.JoinBroadcastGroup(1L, channelId);
            SignalManager.getInstance().sendRequest(joinGroup.getBytes());
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
            // The camera is stopped and started again so that it runs with the current facing
            // after the media login.
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(cameraFacing));
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
            YCMediaRequest.YCStartServerRecord startServerRecordReq = new YCMediaRequest.YCStartServerRecord(YCMessage.ServerRecordMode.SRM_OLD, liveId, null);
            YCMedia.getInstance().requestMethod(startServerRecordReq);
        }
    }

    /**
     * Shows each broadcast chat line with its sender.
     */
    private void onTextChatBroadcast(byte[] bdata) {
        ProtoEvent.ProtoEvtSessTextChatBroadRes res = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
        res.unmarshal(bdata);
        ToastUtils.showMessage("from:" + res.from + " chat:" + res.chat);
    }

}
