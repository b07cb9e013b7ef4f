/*
 * Joins a live channel and plays one video stream from it as a test screen. initData requests
 * media configs and sends a JoinLiveRequest. Its callback keeps the media and signal tokens and
 * sends a uid login through SignalManager. The signal handler routes login event 1 to
 * onLoginResponse, which joins the session, logs in to YCMedia, subscribes and joins the broadcast
 * group. Media message 102 then starts or stops the single subscribed stream, and onDestroy undoes
 * the setup in reverse and removes both handlers, which must already be registered when the login
 * reply arrives or the chain stops after the uid login.
 */
package com.duowan.huakui.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.duowan.huakui.HZLIVE.JoinLiveRsp;
import com.duowan.huakui.HZLIVE.LiveInfo;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.ProtoEvent2;
import com.duowan.huakui.entity.ProtoReq2;
import com.duowan.huakui.live.LiveMessageManager;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.JoinLiveRequest;
import com.duowan.huakui.proto.QuitLiveRequest;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.SessionConfig;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.BoxLog;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoViewLayout;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.api.ProtoMessages;
import com.zalvinor.api.SignalManager;
import com.zalvinor.base.YYHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前是测试用的要进入的直播间频道号、用户uid
 */
public class TestWatchLiveActivity extends BaseActivity implements OnClickListener {
    /**
     * Channel used by every join, leave, subscribe and chat request on this screen; a fixed value
     * for testing.
     */
    private int channelId = 14;
    /**
     * A stored value of -1 is replaced by the guest uid from the join reply.
     */
    private long guestUid = AppPreferences.getCurrentUid();
    /**
     * Client network details from the signal login reply, passed unchanged to the media login.
     */
    private int clientIp = 0, clientIsp = 0, clientAreaType = 0;
    /**
     * Raw media token from the join reply, used as bytes for the media login and as text for the
     * signal login.
     */
    private byte[] mediaToken;
    private String mediaTokenText;
    private String signalTokenText;
    private YCVideoViewLayout videoViewLayout;
    /**
     * userGroupId and streamId identify the stream last linked to the video view; onDestroy takes
     * a non-zero userGroupId as the sign that a view was linked.
     */
    private long userGroupId;
    private long streamId;
    /**
     * Stream currently playing, or 0 when none; startVideoView drops new streams while it is
     * non-zero, so only one stream plays at a time.
     */
    private long subscribedStreamId;
    private Button sendChatButton;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        applyContent(R.layout.hua_test_watch_live_activity, false);
        videoViewLayout = (YCVideoViewLayout) findView(R.id.videoViewLayout);
        sendChatButton = (Button) findView(R.id.sendChat);
        return true;
    }

    @Override
    public void initViews() {
        // Both handlers stay registered until onDestroy removes them, and all signal and media
        // events for this screen arrive only through them.
        SignalManager.getInstance().addHandler(signalHandler);
        YCMedia.getInstance().addMsgHandler(mediaHandler);
        sendChatButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Media configs are requested before the join, so they are in place ahead of the media
        // login in onLoginResponse.
        applyMediaConfigs();

        JoinLiveRequest joinLiveRequest = new JoinLiveRequest(channelId);
        WupCallback callback = new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                ResponseCode responseCode = response.getResponseCode();
                // The toast codes mark the failing stage: -1 transport error, -2 server rejection,
                // -3 a non-zero return when sending the uid login, -4 a signal login result other
                // than 200.
                if (responseCode == ResponseCode.ERR_NET_NULL) {
                    ToastUtils.showError("进入直播间失败，请检查网络");
                    return;
                } else if (responseCode != ResponseCode.SUCCESS) {
                    ToastUtils.showError("进入直播间失败（-1）");
                    return;
                }

                // A transport success can still carry a non-zero result code for this request,
                // which is treated as rejection.
                int responseCode2 = response.getResultCode(JoinLiveRequest.class);
                final JoinLiveRsp rsp = (JoinLiveRsp) response.getResponse(JoinLiveRequest.class);

                if (responseCode2 == 0 && rsp != null) {
                    mediaToken = rsp.vMediaToken;
                    // Tokens are kept as text from CommonUtils.bytesToHex with a space separator
                    // because the signal requests take strings, while the media login takes the
                    // raw bytes.
                    mediaTokenText = CommonUtils.bytesToHex(mediaToken, " ");
                    signalTokenText = CommonUtils.bytesToHex(rsp.vSignalToken, " ");
                    // For example, a stored uid of -1 with lGuestUid 5000 logs in as 5000, while a
                    // stored uid of 42 stays 42.
                    guestUid = (guestUid == -1) ? rsp.lGuestUid : guestUid;

                    printLiveInfo(rsp.tLiveInfo);

                    ProtoReq.LoginByUidReq req = new ProtoReq.LoginByUidReq(guestUid, mediaTokenText);
                    if (SignalManager.getInstance().sendRequest(req.getBytes()) != 0) {
                        ToastUtils.showError("进入直播间失败（-3）");
                    }
                } else if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                    ToastUtils.showError(String.format("进入直播间失败（-2, %s）", rsp.sMsg));

                } else {
                    ToastUtils.showError("进入直播间失败（-2）");
                }
            }
        };

        request(callback, new WupRequest[]{joinLiveRequest});
    }

    private void printLiveInfo(LiveInfo info) {
        System.out.println(info);
    }

    private void applyMediaConfigs() {
        // Integer keys and values are passed as they stand to YCSetConfigs together with the app
        // id.
        Map<Integer, Integer> pubConfigs = new HashMap<Integer, Integer>();
        pubConfigs.put(0, 0);
        pubConfigs.put(101, 1);
        pubConfigs.put(106, 500);
        pubConfigs.put(201, 2);
        pubConfigs.put(202, 500);
        YCMediaRequest.YCSetConfigs setConfigs = new YCMediaRequest.YCSetConfigs(SessionConfig.appId, pubConfigs);
        YCMedia.getInstance().requestMethod(setConfigs);
    }

    private YYHandler signalHandler = new YYHandler() {
        // Message 1 carries raw event bytes; the base event is unmarshalled only to read
        // eventType, then the same bytes are unmarshalled again into the type for that event.
        @MessageHandler(message = 1)
        public void onEvent(byte[] messageBytes) {
            ProtoEvent.ProtoEventBase event = new ProtoEvent.ProtoEventBase();
            event.unmarshal(messageBytes);

            BoxLog.debug(this, "signal message eventType:" + event.eventType);

            // Event types not listed here are only logged.
            switch (event.eventType) {
                case 1:
                    onLoginResponse(messageBytes);
                    break;
                case 502:
                    ProtoEvent.ProtoEvtSessJoinRes joinRes = new ProtoEvent.ProtoEvtSessJoinRes();
                    joinRes.unmarshal(messageBytes);
                    // A failed session join is only logged; the media login and subscriptions sent
                    // in onLoginResponse are not undone.
                    if (!joinRes.isSuccess) {
                        BoxLog.error("WatchLiveActivity", "进入直播频道失败");
                    }
                    break;
                case 512:
                    onChatBroadcast(messageBytes);
                    break;
                case 510:
                    ProtoEvent2.ProtoEvtSessPushOnlineUser pushOnlineUser = new ProtoEvent2.ProtoEvtSessPushOnlineUser();
                    pushOnlineUser.unmarshal(messageBytes);

                    // 处理在线用户列表更新
                    ToastUtils.showMessage("updates:" + pushOnlineUser.updates + " removes:" + pushOnlineUser.removes);
                    break;
                case 516:
                    ProtoEvent2.ProtoEvtSessUpdateChUserCount updateCount = new ProtoEvent2.ProtoEvtSessUpdateChUserCount();
                    updateCount.unmarshal(messageBytes);
                    ToastUtils.showMessage("更新频道人数:" + updateCount.totalCount);
                    break;
            }
        }

        // Messages 2, 3 and 4 are only printed and shown as toasts.
        @MessageHandler(message = 3)
        public void onSrvNameData(ProtoMessages.SrvBroadcastMessage message) {
            System.out.println(message);
            ToastUtils.showMessage(message.toString());
        }

        @MessageHandler(message = 4)
        public void onSrvNameData(ProtoMessages.UidDataMessage message) {
            System.out.println(message);
            ToastUtils.showMessage(message.toString());
        }

        @MessageHandler(message = 2)
        public void onSrvNameData(ProtoMessages.SrvNameDataMessage message) {
            System.out.println(message);
            if (message != null) {
                ToastUtils.showMessage("uri:" + message.innerUri + " srvName:" + message.srvName + " "
                        + new String(message.payload));
            }
        }
    };

    /**
     * Only message 102 is handled, with msg.obj read as a YCMessage.VideoStreamInfo.
     */
    private Handler mediaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    onVideoStreamMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A view is created only in startVideoView, so before the first stream there may be none
        // and the check skips it.
        YCSpVideoView videoView = videoViewLayout.getExistingView();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        YCSpVideoView videoView = videoViewLayout.getExistingView();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        YCSpVideoView videoView = videoViewLayout.getExistingView();
        // A non-zero userGroupId means startVideoView linked a stream; the view is then unlinked,
        // removed from YCMedia and released in the same order as stopVideoView.
        if (videoView != null && userGroupId != 0) {
            videoView.unLinkFromStream(userGroupId, streamId);
            YCMediaRequest.YCRemoveSpVideoView removeVideoView = new YCMediaRequest.YCRemoveSpVideoView(videoView);
            YCMedia.getInstance().requestMethod(removeVideoView);

            videoView.release();
            subscribedStreamId = 0;
        }

        // 离开广播频道
        ProtoReq2.LeaveBroadcastGroup leaveBroadcast = new ProtoReq2.LeaveBroadcastGroup(1, channelId);
        SignalManager.getInstance().sendRequest(leaveBroadcast.getBytes());

        // 直播间退订消息
        ProtoReq.UnSubSvcType unSubSvcType = new ProtoReq.UnSubSvcType(68);
        SignalManager.getInstance().sendRequest(unSubSvcType.getBytes());

        // 直播间离开
        ProtoReq.SessLeaveReq sessLeaveReq = new ProtoReq.SessLeaveReq(channelId);
        SignalManager.getInstance().sendRequest(sessLeaveReq.getBytes());

        // 退出Media
        YCMediaRequest.YCLogout logout = new YCMediaRequest.YCLogout();
        YCMedia.getInstance().requestMethod(logout);

        ProtoReq2.LogoutReq logoutSignal = new ProtoReq2.LogoutReq();
        SignalManager.getInstance().sendRequest(logoutSignal.getBytes());

        // Handlers are removed before super.onDestroy, so later events no longer reach this
        // screen.
        YCMedia.getInstance().removeMsgHandler(mediaHandler);
        SignalManager.getInstance().removeHandler(signalHandler);

        super.onDestroy();

        // The quit request is sent with no callback, so its reply is not handled.
        request(null, new WupRequest[]{new QuitLiveRequest(channelId)});
    }

    /**
     * Continues the join chain after the uid login reply; any result other than 200 stops it with
     * a -4 toast, e.g. result 403 shows the codes -4 and 403.
     */
    private void onLoginResponse(byte[] messageBytes) {
        ProtoEvent.ProtoEvtLoginRes loginRes = new ProtoEvent.ProtoEvtLoginRes();
        loginRes.unmarshal(messageBytes);

        int res = loginRes.res;
        if (res != 200) {
            ToastUtils.showError(String.format("进入直播间失败（-4, %d）", res));
            return;
        }

        clientIp = loginRes.uClientIp;
        clientIsp = loginRes.uClientIsp;
        clientAreaType = loginRes.uClientAreaType;

        // The signal token text from the join reply is attached as the session app token.
        ProtoReq.SessJoinReq joinSessionReq = new ProtoReq.SessJoinReq(channelId);
        joinSessionReq.appToken = signalTokenText;
        SignalManager.getInstance().sendRequest(joinSessionReq.getBytes());

        // 登录Media
        YCMediaRequest.YCLogin login = new YCMediaRequest.YCLogin(SessionConfig.appId,
                channelId, (int) guestUid,
                clientIp, clientIsp, clientAreaType,
                mediaToken);
        // The media login needs the client details from this reply, so it can only be sent once
        // the signal login has succeeded.
        YCMedia.getInstance().requestMethod(login);

        // 直播间订阅消息
        ProtoReq.SubSvcType subSvcType = new ProtoReq.SubSvcType(68);
        // Service type 68 is passed as it stands, and onDestroy unsubscribes the same value.
        SignalManager.getInstance().sendRequest(subSvcType.getBytes());

        // 加入广播频道
        ProtoReq2.JoinBroadcastGroup joinBroadcastGroup = new ProtoReq2.JoinBroadcastGroup(1, channelId);
        // The broadcast group is joined last here and left first in onDestroy.
        SignalManager.getInstance().sendRequest(joinBroadcastGroup.getBytes());
    }

    /**
     * Event 512 is routed here, and the sender and text are shown as a toast.
     */
    private void onChatBroadcast(byte[] messageBytes) {
        ProtoEvent.ProtoEvtSessTextChatBroadRes res = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
        res.unmarshal(messageBytes);

        ToastUtils.showMessage("from:" + res.from + " chat:" + res.chat);
    }

    private void onVideoStreamMessage(Message msg) {
        YCMessage.VideoStreamInfo streamInfo = (YCMessage.VideoStreamInfo) msg.obj;
        if (msg.obj == null) {
            return;
        }

        // State 1 starts playback and state 3 stops it; other states are ignored.
        switch (streamInfo.state) {
            case 1:
                startVideoView(streamInfo);
                break;

            case 3:
                stopVideoView(streamInfo);
                break;
        }
    }

    private void startVideoView(YCMessage.VideoStreamInfo streamInfo) {
        // While a stream plays, start events for other streams are dropped; e.g. with stream 7
        // playing, a start for stream 9 returns here until stream 7 stops.
        if (subscribedStreamId != 0) {
            return;
        }

        userGroupId = streamInfo.userGroupId;
        streamId = streamInfo.streamId;
        subscribedStreamId = streamId;

        // Any previous view in the layout is replaced by a new one before linking.
        YCSpVideoView videoView = videoViewLayout.clearAndCreateNewView();
        if (videoView != null) {
            // 设置拉流画面适应控件大小方式
            videoView.setScaleMode(YCConstant.ScaleMode.ClipToBounds);

            // 将VideoView添加到Media进行全局视频播放/拉流管理
            YCMediaRequest.YCAddSpVideoView addVideoView = new YCMediaRequest.YCAddSpVideoView(videoView);
            YCMedia.getInstance().requestMethod(addVideoView);

            // 将VideoView与拉流通道绑定
            videoView.linkToStream(streamInfo.userGroupId, streamInfo.streamId);

            // 开启拉流
            YCMediaRequest.YCStartSubscribeVideo subscribeVideo = new YCMediaRequest.YCStartSubscribeVideo(userGroupId, streamId);
            // The subscription starts only after the view is registered and linked, and
            // stopVideoView undoes those steps in reverse.
            YCMedia.getInstance().requestMethod(subscribeVideo);
        } else {
            BoxLog.error("WatchLiveActivity", "创建视图失败");
        }

    }

    private void stopVideoView(YCMessage.VideoStreamInfo streamInfo) {
        // Stop events for any stream other than the subscribed one are ignored.
        if (streamInfo.streamId != subscribedStreamId || streamInfo.userGroupId != userGroupId) {
            return;
        }
        streamId = streamInfo.streamId;
        userGroupId = streamInfo.userGroupId;

        YCSpVideoView videoView = videoViewLayout.getExistingView();
        if (videoView != null) {
            // 将VideoView与拉流通道解绑
            videoView.unLinkFromStream(userGroupId, streamId);

            // 将VideoView从Media中移除，表示全局视频播放/拉流管理不再管理此VideoView
            YCMediaRequest.YCRemoveSpVideoView removeVideoView = new YCMediaRequest.YCRemoveSpVideoView(videoView);
            YCMedia.getInstance().requestMethod(removeVideoView);

            videoView.release();
            // Clearing subscribedStreamId lets the next state-1 event start a new stream.
            subscribedStreamId = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendChat:// 发送消息测试
                // The text carries the current time in milliseconds so each test message differs.
                LiveMessageManager.getInstance().sendTextMessage(channelId, "hello " + System.currentTimeMillis());
                break;
        }
    }

}
