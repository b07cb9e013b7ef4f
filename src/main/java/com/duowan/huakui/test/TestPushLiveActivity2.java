/*
 * Runs a manual test screen where each button performs one step of joining a live channel on its
 * own: signal login, channel join and leave, text chat, camera start, service-type subscription
 * and broadcast-group join. Signal login fetches a signal token with a JoinLiveRequest and logs in
 * by uid. The login event that signalHandler then receives triggers a media SDK login with the
 * same token. Steps share state only through fields, mainly signalTokenHex and signalToken, so
 * joining and the media login depend on a successful signal login first, and the screen leaves
 * that order to the user.
 */
package com.duowan.huakui.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.duowan.huakui.HZLIVE.JoinLiveRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.ProtoReq2;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.JoinLiveRequest;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.SessionConfig;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.ThreadUtils;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoPreviewLayout;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.api.ProtoMessages;
import com.zalvinor.api.SignalManager;
import com.zalvinor.base.YYHandler;

import java.util.HashMap;
import java.util.Map;

public class TestPushLiveActivity2 extends BaseActivity {

    private YCVideoPreviewLayout previewLayout;
    private int         clientIp          = 0;
    private int         clientIsp         = 0;
    private int         clientAreaType    = 0;
    private String      logTag            = "PushLiveActivity";
    /**
     * Channel used by every request on this screen; nothing here changes it from 1.
     */
    private int channelId = 1;
    /**
     * Read once at construction; the media login uses this value, while loginSignal reads the uid
     * again at response time.
     */
    private long    uid                               = AppPreferences.getCurrentUid();
    private Map<String, Integer> qualityResolutions   = new HashMap<String, Integer>();
    /**
     * Set only by a successful signal login; joinChannel sends it as the app token, so before that
     * it is null.
     */
    private String              signalTokenHex;
    /**
     * Raw signal token, reused as the token of the media login in onLoginResponse.
     */
    private byte[]              signalToken;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_test_push_live_activity2);
        qualityResolutions.put("普清", 0);
        qualityResolutions.put("高清", 1);
        qualityResolutions.put("超清", 2);
        return true;
    }

    @Override
    public void initViews() {
        previewLayout = findView(R.id.preview_layout);
        SignalManager.getInstance().addHandler(signalHandler);
        YCMedia.getInstance().addMsgHandler(mediaHandler);
        YCMedia.getInstance().setCameraStatusListener(cameraStatusListener);
    }
    
    /**
     * Requests a signal token for channelId. When the response carries one, the token is turned
     * into space-separated lowercase hex and used for a uid login; a null response or null token
     * does nothing.
     */
    private void loginSignal() {
        JoinLiveRequest joinLiveRequest = new JoinLiveRequest(channelId);
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                JoinLiveRsp signalRsp = (JoinLiveRsp)response.getResponse(JoinLiveRequest.class);
                if (signalRsp != null && signalRsp.vSignalToken != null) {
                    // A local int uid, separate from the uid field, read when the response
                    // arrives.
                    int uid = (int)AppPreferences.getCurrentUid();
                    signalToken = signalRsp.vSignalToken;
                    if (signalToken == null) {
                        Message msg_ = mediaHandler.obtainMessage();
                        msg_.what = 3;
                        mediaHandler.sendMessage(msg_);
                    } else {
                        String signalTokenHex = "";
                        // Builds two hex digits plus a space per byte. Formatter prints negative
                        // bytes as unsigned, so bytes 10 and -1 give "0a ff " with a trailing
                        // space.
                        for (int i = 0; i < signalToken.length; ++i) {
                            signalTokenHex = String.format("%s%02x ", signalTokenHex, signalToken[i]);
                        }
                        TestPushLiveActivity2.this.signalTokenHex = signalTokenHex;
                        ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(uid, signalTokenHex);
                        int ret = SignalManager.getInstance().sendRequest(req.getBytes());
                        // Only the send result is checked here; the login outcome arrives later as
                        // signal event 1.
                        if (ret != 0) {
                            ToastUtils.showError("进入直播间失败（-3）");
                            Message msg = mediaHandler.obtainMessage();
                            msg.what = 4;
                            mediaHandler.sendMessage(msg);
                        }
                    }
                }
            }
        }, new WupRequest[]{joinLiveRequest});
    }
    
    /**
     * Joins channelId with the hex signal token as it stands, so a join sent before signal login
     * carries a null token.
     */
    private void joinChannel() {
        ProtoReq.SessJoinReq join = new ProtoReq.SessJoinReq(channelId);
        join.appToken = signalTokenHex;
        SignalManager.getInstance().sendRequest(join.getBytes());
    }
    
    private void leaveChannel() {
        ProtoReq.SessLeaveReq leaveChannel = new ProtoReq.SessLeaveReq(channelId);
        SignalManager.getInstance().sendRequest(leaveChannel.getBytes());
    }
    
    private void sendText(String text) {
        ProtoReq.SessTextChatReq chat = new ProtoReq.SessTextChatReq();
        chat.chat = text;
        chat.topSid = channelId;
        SignalManager.getInstance().sendRequest(chat.getBytes());
    }
    
    /**
     * Each button maps to one step. The camera starts with facing 0, and the subscribe buttons use
     * service type 68, the same value TestPushLiveActivity sends.
     */
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.sigalLogin:
            loginSignal();
            break;
        case R.id.joinChannel:
            joinChannel();
            break;
        case R.id.leaveChannel:
            leaveChannel();
            break;
        case R.id.sendText:
            sendText("hello"  + System.currentTimeMillis());
            break;
        case R.id.startCammer:
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(0));
            break;
        case R.id.subSevType: {
            ProtoReq.SubSvcType type = new ProtoReq.SubSvcType(68);
            SignalManager.getInstance().sendRequest(type.getBytes());
            break;
        }
        case R.id.unSubSevType: {
            ProtoReq.UnSubSvcType type = new ProtoReq.UnSubSvcType(68);
            SignalManager.getInstance().sendRequest(type.getBytes());
            break;
        }
        case R.id.joinGroup: {
            ProtoReq2.JoinBroadcastGroup joinGroup = new ProtoReq2.JoinBroadcastGroup(1L, channelId);
            SignalManager.getInstance().sendRequest(joinGroup.getBytes());
            break;
        }
        default:
            break;
        }
        
    }

    /**
     * Only unregisters the handlers and the camera listener; no leave or logout requests are sent.
     */
    @Override
    protected void onDestroy() {
        SignalManager.getInstance().removeHandler(signalHandler);
        YCMedia.getInstance().removeMsgHandler(mediaHandler);
        YCMedia.getInstance().setCameraStatusListener(null);
        super.onDestroy();
    }

    @Override
    public void initData() {

    }
    
    /**
     * Only preview creation is handled; every other camera callback is empty.
     */
    private YCCameraStatusListener cameraStatusListener = new YCCameraStatusListener() {
        
        @Override
        public void onVideoRecordStopped() {
            
        }
        
        @Override
        public void onVideoRecordStarted() {
            
        }
        
        @Override
        public void onPreviewStopped() {
            
        }
        
        @Override
        public void onPreviewStartSuccess() {
            
        }
        
        @Override
        public void onPreviewStartFailed() {
            
        }
        
        @Override
        public void onPreviewCreated(final YCVideoPreview preview) {
            // The preview is clipped to the layout bounds and replaces any earlier preview, with
            // the view changes posted through the ThreadUtils handler.
            ThreadUtils.getHandler().post( new Runnable() {
                @Override
                public void run() {
                    preview.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
                    previewLayout.removeAllViews();
                    previewLayout.addView(preview);
                }
            });
        }
        
        @Override
        public void onOpenCameraFailed(FailReason reason, String message) {
            
        }
    };
    
    private Handler mediaHandler = new Handler() {};
    
    /**
     * For message 1, the event header is unmarshalled to read eventType, then the same bytes are
     * unmarshalled again as the matching type. Join and chat results are only printed and shown as
     * toasts.
     */
    private YYHandler signalHandler = new YYHandler() {

        @MessageHandler(message = 1)
        public void onEvent(byte[] bdata) {
            ProtoEvent.ProtoEventBase base = new ProtoEvent.ProtoEventBase();
            base.unmarshal(bdata);
            Log.i("YCSdk", "message eventType:" + base.eventType);
            int eventType = base.eventType;
            switch (eventType) {
                case 1:
                    onLoginResponse(bdata);
                    break;
                case 502: {
                        ProtoEvent.ProtoEvtSessJoinRes res = new ProtoEvent.ProtoEvtSessJoinRes();
                        res.unmarshal(bdata);
                        System.out.println(res);
                        ToastUtils.showMessage("join:" + res);
                    } break;
                case 512: {
                        ProtoEvent.ProtoEvtSessTextChatBroadRes res = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
                        res.unmarshal(bdata);
                        System.out.println(res);
                        ToastUtils.showMessage("send text:" + res);
                    } break;
                default:
                    break;
            }

        }
        
        // Messages 2 to 4 are only printed; the uid data payload is decoded with the platform
        // default charset.
        @MessageHandler(message = 2)
        public void onSrvNameData(ProtoMessages.SrvNameDataMessage msg) {
            System.out.println(msg);
        }
        
        @MessageHandler(message = 3)
        public void onSrvNameData(ProtoMessages.SrvBroadcastMessage msg) {
            System.out.println(msg);
        }
        
        @MessageHandler(message = 4)
        public void onSrvNameData(ProtoMessages.UidDataMessage msg) {
            String payloadStr = new String(msg.payload);
            System.out.println(payloadStr);
        }
        
    };
    
    /**
     * On success it stores the client network details and logs in to the media SDK for channelId,
     * using the signal token and the uid field narrowed to int. On failure it logs the result code
     * and shows it in a toast.
     */
    private void onLoginResponse(byte[] bdata) {
        ProtoEvent.ProtoEvtLoginRes res = new ProtoEvent.ProtoEvtLoginRes();
        res.unmarshal(bdata);
        // 200 means the login succeeded
        if (res.res != 200) {
            Log.i(logTag, "[applogin] login failed Res:" + res.res);
            Toast.makeText(getApplicationContext(), String.format("Signal Login failed %d", res.res), Toast.LENGTH_SHORT).show();
        } else {
            clientIp = res.uClientIp;
            clientIsp = res.uClientIsp;
            clientAreaType = res.uClientAreaType;  
            Log.i(logTag, "[applogin] login successed, innerUid:" + res.uid + "wanIp:" + res.uClientIp + " mWanIsp:" + res.uClientIsp + " mAreaType:" + res.uClientAreaType);
            YCMediaRequest.YCLogin login = new YCMediaRequest.YCLogin(SessionConfig.appId, channelId, (int)uid, clientIp, clientIsp, clientAreaType, signalToken);
            YCMedia.getInstance().requestMethod(login);
            ToastUtils.showMessage("login res code:" + res.res);
        }
    }

}
