/*
 * Runs the viewer side of one live channel: it joins the room, logs in to the signal and media
 * services, plays the anchor's stream and shows the room's bars, comments and gifts. initData
 * sends a JoinLiveRequest and, on success, stores the room data, sets the H.264 config and sends a
 * uid login over SignalManager. yyHandler takes that login result into handleLoginResponse, which
 * logs in to YCMedia and joins the broadcast group. mediaHandler then starts and stops the video
 * view, and server pushes are parsed into LiveMessage lists that handleMessages routes to the top
 * bar, bottom bar and comment panel. updateStatus switches between live, ended and error screens.
 * The ended state and onDestroy both call leaveRoom, whose leaveHandled flag lets the teardown run
 * only once.
 */
package com.duowan.huakui.live;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.huakui.R;
import com.duowan.huakui.HZLIVE.ERelationOpType;
import com.duowan.huakui.HZLIVE.JoinLiveRsp;
import com.duowan.huakui.HZLIVE.LiveBase;
import com.duowan.huakui.HZLIVE.LiveInfo;
import com.duowan.huakui.HZLIVE.LiveRecomRsp;
import com.duowan.huakui.HZLIVE.ModRelationRsp;
import com.duowan.huakui.HZLIVE.MsgJoinType;
import com.duowan.huakui.HZLIVE.MsgLiveInfoType;
import com.duowan.huakui.HZLIVE.MsgQuitType;
import com.duowan.huakui.HZLIVE.MsgTextType;
import com.duowan.huakui.HZLIVE.RelationRsp;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.HZLIVE.ViewerIconInfo;
import com.duowan.huakui.HZLIVE.ViewerIconListRsp;
import com.duowan.huakui.entity.LiveBarrageMessage;
import com.duowan.huakui.entity.LiveMessage;
import com.duowan.huakui.entity.ProtoReq2;
import com.duowan.huakui.event.BarrageMessageEvent;
import com.duowan.huakui.event.GiftTypeEvent;
import com.duowan.huakui.event.IntEvent;
import com.duowan.huakui.event.NetChangeEvent;
import com.duowan.huakui.event.ViewEvent;
import com.duowan.huakui.live.controller.CommentPanel;
import com.duowan.huakui.live.controller.LiveBottomController;
import com.duowan.huakui.live.controller.PublishTopController;
import com.duowan.huakui.live.gift.LiveGiftPanelDialog;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.GetViewerIconListRequest;
import com.duowan.huakui.proto.JoinLiveRequest;
import com.duowan.huakui.proto.LiveRecomRequest;
import com.duowan.huakui.proto.ModRelationRequest;
import com.duowan.huakui.proto.QuitLiveRequest;
import com.duowan.huakui.proto.RelationRequest;
import com.duowan.huakui.utils.CharSequenceUtils;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.ScreenshotUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.utils.SessionConfig;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.funbox.lang.utils.BoxLog;
import com.funbox.lang.utils.ThreadUtils;
import com.funbox.lang.utils.NetUtils;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;
import com.umeng.analytics.MobclickAgent;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoViewLayout;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.api.ProtoMessages;
import com.zalvinor.api.SignalManager;
import com.zalvinor.base.YYHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is also the click listener for views in the end and error layouts, and onClick
 * tells them apart by view id.
 */
public class WatchLiveActivity extends BaseActivity implements View.OnClickListener {

    private LiveBase liveBase;
    /**
     * Hex text of mediaToken with bytes separated by spaces, sent in the uid login request.
     */
    private String mediaTokenText;
    /**
     * Raw token from the join response; handleLoginResponse refuses the media login while it is
     * still null.
     */
    private byte[] mediaToken;
    private UserProfile userProfile;
    /**
     * Starts as live before any join answer arrives; once it is LIVE_STATUS_END,
     * handleVideoStreamMessage ignores every stream event.
     */
    private WatchLiveStatus liveStatus = WatchLiveStatus.LIVE_STATUS_ING;
    private RelativeLayout rootLayout;
    private YCVideoViewLayout videoLayout;
    /**
     * Ids of the stream last started or stopped; leaveRoom treats a nonzero userGroupId as proof
     * that startVideo linked a view.
     */
    private long streamId;
    private long userGroupId;
    /**
     * The end and error layouts are inflated from their stubs on first use only, because a
     * ViewStub can inflate once; later calls just toggle the kept view.
     */
    private View endLayout;
    private ViewStub endLayoutStub;
    private View errorLayout;
    private ViewStub errorLayoutStub;
    private View coverLayout;
    private SimpleDraweeView coverView;
    /**
     * The three bar views stay null until the first live status adds them to the screen; after
     * that they are only shown or hidden.
     */
    private View topBarView;
    private View bottomBarView;
    private View barrageView;
    private String coverUrl;
    private LiveBottomController bottomController;
    private CommentPanel barrageController;
    private PublishTopController topController;
    private String liveId;
    /**
     * Read from the intent, -1 when the extra is missing; prepare rejects negative values.
     */
    private int channelId;
    /**
     * Seeded from the join response and refreshed by type 6 messages; the stored values fill the
     * top bar when it is first built.
     */
    private int onlineCount, hbTotal;
    private int favorCount;
    private String liveDesc;
    /**
     * Static, so it is shared by every instance for the life of the process: -1 until
     * setH264Config first computes it, then 1 or 0.
     */
    private static int hwEncodeState = -1;
    /**
     * Taken from LoginClient when the activity is built; a value of -1 is swapped for the server's
     * guest uid in initData.
     */
    private long guestUid = LoginClient.getInstance().getUid();
    /**
     * 0 means no stream is linked to the video view; startVideo acts only at 0, and stopVideo and
     * leaveRoom set it back to 0.
     */
    private long currentStreamId;
    private TouchGestureListener touchGestureListener;
    private GestureDetector gestureDetector;
    /**
     * Defaults to true and is replaced by the join response; it decides both the view's auto
     * orientation and the value passed to setH264Config.
     */
    private boolean autoRotate = true;
    /**
     * Created by initGiftDialog only after a successful join of a running live; dropped again when
     * the ended state dismisses an open panel.
     */
    private LiveGiftPanelDialog giftDialog;
    /**
     * Bottom bar callbacks; each click records an analytics event before acting.
     */
    private LiveBottomController.ActionClickListener bottomListener = new LiveBottomController.ActionClickListener() {
        @Override
        public void onFavorClick(View view) {
            MobclickAgent.onEvent(WatchLiveActivity.this, "watch_live_favor_click");
        }

        @Override
        public void onGiftClick(View view) {
            MobclickAgent.onEvent(WatchLiveActivity.this, "watch_live_gift_click");
            giftDialog.show();
        }

        @Override
        public void onCommClick(View view) {
            MobclickAgent.onEvent(WatchLiveActivity.this, "watch_live_comment_click");
            barrageController.setInputVisible(true);
        }

        @Override
        public void onShareClick(View view) {
            // The share needs the anchor's profile, so the click does nothing until the join
            // response has filled userProfile.
            if (userProfile != null && userProfile.tUserBase != null) {
                SchemeRouter.openShare(WatchLiveActivity.this, userProfile.tUserBase, liveBase);
            }
        }

        @Override
        public void onShotClick(View view) {
            ScreenshotUtils.ScreenshotCallback callback = new ScreenshotUtils.ScreenshotCallback<Bitmap>() {
                @Override
                public void onResult(boolean result, Bitmap resultObject) {
                    if (result) {
                        LiveShotDialog dialog = new LiveShotDialog(WatchLiveActivity.this);
                        dialog.showBitmap(resultObject);
                        Toast.makeText(WatchLiveActivity.this, "is Success,path:" + resultObject, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WatchLiveActivity.this, "is fail,path:" + resultObject, Toast.LENGTH_SHORT).show();
                    }
                }
            };

            ScreenshotUtils.ScreenshotCallback callback2 = new ScreenshotUtils.ScreenshotCallback<String>() {
                @Override
                public void onResult(boolean result, String resultObject) {
                    if (result) {
                        LiveShotDialog dialog = new LiveShotDialog(WatchLiveActivity.this);
                        dialog.showImage(resultObject);
                        Toast.makeText(WatchLiveActivity.this, "is Success,path:" + resultObject, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WatchLiveActivity.this, "is fail,path:" + resultObject, Toast.LENGTH_SHORT).show();
                    }
                }
            };

            // The capture reports through callback2, which receives the saved image as a path
            // string and opens LiveShotDialog on it when the capture succeeds.
            ScreenshotUtils.captureAndSave(WatchLiveActivity.this, callback2, true);
        }
    };
    /**
     * The top bar is hidden while the comment keyboard is up and shown again when it closes.
     */
    private CommentPanel.KeyboardListener barrageListener = new CommentPanel.KeyboardListener() {
        @Override
        public void onKeyboardChanged(boolean shown) {
            topController.setTopViewVisible(!shown);
        }
    };
    private PublishTopController.TopBarListener topListener = new PublishTopController.TopBarListener() {
        // Finishing the activity leads to onDestroy, which leaves the room and sends the quit
        // request.
        @Override
        public void onCloseClick() {
            finish();
        }

        @Override
        public void onAvatarClick() {
            // Both dialogs get the bottom bar's current height; the avatar dialog is built from
            // the anchor's stored profile, the viewer dialog from a uid only.
            int bottomHeight = bottomController.getBottomHeight();
            new UserInfoDialog(WatchLiveActivity.this, bottomHeight, false, false)
                    .showWithProfile(userProfile, channelId);
        }

        @Override
        public void onViewerItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Items of the viewer list are ViewerIconInfo entries, the same type addViewers and
            // addViewer feed into the top controller.
            ViewerIconInfo info = (ViewerIconInfo) adapterView.getItemAtPosition(i);
            int bottomHeight = bottomController.getBottomHeight();
            new UserInfoDialog(WatchLiveActivity.this, bottomHeight, true, false)
                    .showByUid(info.lUid, channelId);
        }
    };
    private CommentPanel.CommentListener barrageExtraListener = new CommentPanel.CommentListener() {
    };
    private YYHandler yyHandler = new YYHandler() {

        // Makes sure the delayed live status send is posted at most once per activity, however
        // often event 2005 repeats.
        private boolean hasSendInitMessage = false;

        @MessageHandler(message = 1)
        public void onEvent(byte[] data) {
            // Only the common header is unmarshalled here to read eventType; handleLoginResponse
            // unmarshals the same bytes again as a login result.
            ProtoEvent.ProtoEventBase base = new ProtoEvent.ProtoEventBase();
            base.unmarshal(data);
            switch (base.eventType) {
                case 1:
                    handleLoginResponse(data);
                    break;
                case 3:
                    // the account was logged in on another device
                    LoginClient.getInstance().logout();
                    // The dialog has a single button; pressing it opens the login screen and
                    // closes this activity.
                    final ConfirmDialog confirmDialog = new ConfirmDialog(WatchLiveActivity.this);
                    confirmDialog.setTitle("你的账号已经在其他设备登录").setSingleButton(true)
                            .setOnClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    SchemeRouter.openLogin(WatchLiveActivity.this);
                                    finish();
                                }
                            }).show();
                    break;
                case 2005:
                    if (hasSendInitMessage) return;
                    hasSendInitMessage = true;
                    // The status send runs 1000 ms later on the ThreadUtils handler with the
                    // channelId current at that moment.
                    ThreadUtils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LiveMessageManager.getInstance().sendLiveStatus(channelId);
                        }
                    }, 1000);
                default:
                    break;
            }
        }

        // All three signal message kinds carry a payload in the same format, so each overload
        // forwards it to onRecevice.
        @MessageHandler(message = 3)
        public void onSrvNameData(ProtoMessages.SrvBroadcastMessage msg) {
            onRecevice(msg.payload);
        }

        @MessageHandler(message = 4)
        public void onSrvNameData(ProtoMessages.UidDataMessage msg) {
            onRecevice(msg.payload);
        }

        @MessageHandler(message = 2)
        public void onSrvNameData(ProtoMessages.SrvNameDataMessage msg) {
            onRecevice(msg.payload);
        }

        // Parses the payload into LiveMessage items; handleMessages then drops those for other
        // channels.
        public void onRecevice(byte[] data) {
            List<LiveMessage> messageList = LiveMessageManager.getInstance().parseServerResponse(data);
            handleMessages(messageList);
        }
    };
    /**
     * Media engine listener, registered in initViews; created without a Looper argument, so it
     * handles messages on the thread that built the activity.
     */
    private Handler mediaHandler = new Handler() {
        // The first link-down notice and the first high-loss report are swallowed; only later ones
        // show a status line.
        private boolean firstLinkInfo = true;
        private boolean firstPlrWarning = true;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    BoxLog.log("WatchLiveActivity", "onVideoLinkInfoNotity");
                    YCMessage.VideoLinkInfo videoLinkInfo = (YCMessage.VideoLinkInfo) msg.obj;
                    // Any state other than 1 counts as unlinked. Example: down (ignored as first),
                    // up (loading hidden), down again (loading and no-network status shown).
                    boolean linked = videoLinkInfo.state == 1;
                    if (linked) {
                        hideLoading();
                        topController.hideStatus();
                    } else {
                        if (firstLinkInfo) {
                            firstLinkInfo = false;
                        } else {
                            showDefaultLoading();
                            topController.showStatus("您当前无网络，请检查网络");
                        }
                    }

                    break;
                case 102:
                    WatchLiveActivity.this.handleVideoStreamMessage(msg);
                    break;
                case 104:
                    YCMessage.VideoDownlinkPlrInfo plrInfo = (YCMessage.VideoDownlinkPlrInfo) msg.obj;
                    // Loss is compared against 0.15: a report of 0.2 warns after the first one,
                    // while 0.1 never does; the status is shown through showStatusWithDelay with
                    // 2500.
                    if (plrInfo.plr >= 0.15) {
                        if (firstPlrWarning) {
                            firstPlrWarning = false;
                        } else {
                            topController.showStatusWithDelay("您当前网络不佳", 2500);
                        }
                    }
                    break;
                case 201:
                    BoxLog.log("WatchLiveActivity", "onAudioLinkInfoNotity");
                    break;

            }
        }
    };
    private boolean leaveHandled = false;
    private TouchGestureListener.GestureCallback gestureListener = new TouchGestureListener.GestureCallback() {

        @Override
        public void onSingleTap() {

        }

        @Override
        public void onDoubleTap2() {
            bottomController.onFavorTapped();
        }

        @Override
        public void onMidUp() {
            System.out.println("onSlipToUp=>>>>>");
        }

        @Override
        public void onMidDown() {
            System.out.println("onSlipToDown=>>>>>");
        }

        @Override
        public void onMidLeftSlip() {
            System.out.println("onSlipToLeft=>>>>>");
        }

        @Override
        public void onMidRightSlip() {
            System.out.println("onSlipToRight=>>>>>");
        }

        @Override
        public void onLeftSlip() {
            System.out.println("onSlipInLeft=>>>>>");
        }

        @Override
        public void onRightSlip() {
            System.out.println("onSlipInRight=>>>>>");
        }
    };

    /**
     * Builds the views and controllers and reads the intent; the result is true only when a
     * non-negative channel_id was supplied.
     */
    @Override
    public boolean prepare(Bundle savedInstanceState) {
        // The screen stays on while watching, and the soft keyboard starts hidden and resizes the
        // window when it opens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        applyContent(R.layout.hua_watch_live_layout2, false);
        rootLayout = findView(R.id.root_layout);
        videoLayout = findView(R.id.video_layout);
        coverLayout = findView(R.id.cover_fl);
        coverView = findView(R.id.cover_sdv);
        endLayoutStub = findView(R.id.end_layout_stub);
        errorLayoutStub = findView(R.id.error_layout_stub);
        bottomController = new LiveBottomController(this, false);
        barrageController = new CommentPanel(this, false);
        topController = new PublishTopController(this);

        channelId = getIntent().getIntExtra("channel_id", -1);
        coverUrl = getIntent().getStringExtra("cover_url");

        // Both controllers are scoped to the channel before any message for it arrives.
        barrageController.setChannelId(channelId);
        bottomController.setRoomId(channelId);

        final LinearLayout outsideRootLayout = findView(R.id.outside_root_layout);
        // Runs once: after the first layout it removes itself and pins rootLayout's height to the
        // outer layout's measured height, so later resizes of the outer layout, such as
        // ADJUST_RESIZE when the keyboard opens, leave rootLayout at that first height.
        outsideRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removal method was renamed in API 16; older releases only
                        // have the old name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            outsideRootLayout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            outsideRootLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) rootLayout
                                .getLayoutParams();
                        rootParams.height = outsideRootLayout.getHeight();
                        rootLayout.setLayoutParams(rootParams);
                    }
                });

        return channelId >= 0;
    }

    /**
     * Opening the gift panel hides the bottom bar and the comment list, and closing it restores
     * both. Each successful join of a running live builds a fresh dialog.
     */
    private void initGiftDialog() {
        giftDialog = new LiveGiftPanelDialog(WatchLiveActivity.this);
        giftDialog.setVisibilityListener(new LiveGiftPanelDialog.VisibilityListener() {
            @Override
            public void onShow() {
                bottomController.setBottomVisible(false);
                barrageController.setListVisible(false);
            }

            @Override
            public void onDismiss() {
                bottomController.setBottomVisible(true);
                barrageController.setListVisible(true);
            }
        });
    }

    @Override
    public void initViews() {
        // Wires the controller callbacks and registers the signal, media and EventBus receivers;
        // leaveRoom removes the first two and onDestroy unregisters EventBus.
        bottomController.setActionListener(bottomListener);
        barrageController.setKeyboardListener(barrageListener);
        barrageController.setCommentListener(barrageExtraListener);
        topController.setActionListener(topListener);
        SignalManager.getInstance().addHandler(yyHandler);
        YCMedia.getInstance().addMsgHandler(mediaHandler);
        // TouchGestureListener serves both as the detector's listener and as the source of the
        // mid-area flags that onTouchEvent resets.
        touchGestureListener = new TouchGestureListener(this);
        touchGestureListener.setListener(gestureListener);
        gestureDetector = new GestureDetector(this, touchGestureListener);
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the heartbeat and sends the join request. The error layout's reload button calls this
     * again, so it can run more than once per activity.
     */
    @Override
    public void initData() {
        // The intent's cover is shown at once; the join response may replace it with the server's
        // cover below.
        if (!TextUtils.isEmpty(coverUrl)) {
            coverView.setImageURI(Uri.parse(coverUrl));
        }
        showDefaultLoading();

        LiveMessageManager.getInstance().startHeartbeat(channelId);
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                ResponseCode code = response.getResponseCode();
                // The failure tags map to steps: the network message for no connection, -1 for
                // other transport errors, -2 for a bad join result, -3 when the signal login
                // cannot be sent.
                if (code == ResponseCode.ERR_NET_NULL) {
                    updateStatus(WatchLiveStatus.LIVE_STATUS_ERROR, "进入直播间失败，请检查网络");
                    hideLoading();
                } else if (code != ResponseCode.SUCCESS) {
                    updateStatus(WatchLiveStatus.LIVE_STATUS_ERROR, "进入直播间失败（-1）");
                    hideLoading();
                } else {
                    int result = response.getResultCode(JoinLiveRequest.class);
                    JoinLiveRsp rsp = (JoinLiveRsp) response.getResponse(JoinLiveRequest.class);
                    // Everything read below comes from tLiveBase and tLiveOnline, so a reply
                    // missing either is treated as a failed join; the server's sMsg is added to
                    // the text when present.
                    if (result != 0 || rsp == null || rsp.tLiveInfo == null
                            || rsp.tLiveInfo.tLiveBase == null || rsp.tLiveInfo.tLiveOnline == null) {
                        String msg = "进入直播间失败（-2）";
                        if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
                            msg = String.format("进入直播间失败（-2, %s）", rsp.sMsg);
                        }
                        updateStatus(WatchLiveStatus.LIVE_STATUS_ERROR, msg);
                        hideLoading();
                    } else {
                        liveBase = rsp.tLiveInfo.tLiveBase;
                        mediaToken = rsp.vMediaToken;
                        mediaTokenText = CommonUtils.bytesToHex(mediaToken, " ");
                        // A local uid of -1 is replaced by the server-issued guest uid; any other
                        // value is kept.
                        guestUid = guestUid == -1 ? rsp.lGuestUid : guestUid;
                        userProfile = rsp.tLiveInfo.tUserProfile;
                        onlineCount = rsp.tLiveInfo.tLiveOnline.iOnlineCount;
                        hbTotal = rsp.tLiveInfo.tLiveOnline.iHBTotal;
                        favorCount = rsp.tLiveInfo.tLiveOnline.iFavor;
                        autoRotate = rsp.bAutoRotate;
                        liveId = rsp.tLiveInfo.tLiveBase.sLiveId;
                        // The server's cover wins when it is non-empty; otherwise the intent's
                        // cover stays.
                        coverUrl = TextUtils.isEmpty(rsp.tLiveInfo.tLiveBase.sCoverPic) ?
                                coverUrl : rsp.tLiveInfo.tLiveBase.sCoverPic;
                        liveDesc = rsp.tLiveInfo.tLiveBase.sDesc;
                        if (!TextUtils.isEmpty(coverUrl)) {
                            coverView.setImageURI(Uri.parse(coverUrl));
                        }
                        // Publishes the room for other components; onDestroy clears it.
                        LiveRoomState.getInstance().setRoom(channelId, rsp.tLiveInfo.tLiveBase.sLiveId, userProfile);

                        // A live that has already ended skips the login and shows the end screen,
                        // which also runs leaveRoom.
                        if (rsp.tLiveInfo.tLiveOnline.iStatus == 2 /* 表示直播已结束 */) {
                            updateStatus(WatchLiveStatus.LIVE_STATUS_END, null);
                            hideLoading();
                        } else {
                            initGiftDialog();
                            // landscape is the inverse of autoRotate: with autoRotate true the
                            // config gets hwEncodeState, with false it gets 0.
                            setH264Config(!autoRotate);
                            ProtoReq.LoginByUidReq loginByUidReq = new ProtoReq.LoginByUidReq(guestUid, mediaTokenText);
                            // A nonzero return from sendRequest counts as failure; the login
                            // result itself comes back later as event 1 and goes to
                            // handleLoginResponse.
                            if (SignalManager.getInstance().sendRequest(loginByUidReq.getBytes()) != 0) {
                                updateStatus(WatchLiveStatus.LIVE_STATUS_ERROR, "进入直播间失败（-3）");
                                hideLoading();
                            } else {
                                updateStatus(WatchLiveStatus.LIVE_STATUS_ING, null);
                                // The local user appears in the viewer list only when logged in.
                                if (LoginClient.getInstance().isLoggedIn()) {
                                    topController.addSelfViewer();
                                }
                                // The join reply's message is shown as a system notice, then the
                                // history messages are replayed through the same path as live
                                // pushes.
                                barrageController.addSimpleBarrage(rsp.sMsg, LiveBarrageMessage.BarrageType.SYSTEM_NOTIFY);
                                List<LiveMessage> messages = LiveMessageManager.getInstance()
                                        .parseServerMsgs(rsp.vMsgLiveHistory);
                                handleMessages(messages);
                            }
                        }
                    }
                }
            }
        }, new JoinLiveRequest(channelId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        YCSpVideoView existingView = videoLayout.getExistingView();
        if (existingView != null) {
            existingView.onResume();
        }
        // Both delayed runnables go to the same handler with the same delay, so after a quick
        // pause and resume they run in posting order and the last one wins.
        ThreadUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YCMedia.getInstance().setLoudspeakerStatus(true);
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(false));
            }
        }, 200);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YCSpVideoView existingView = videoLayout.getExistingView();
        if (existingView != null) {
            existingView.onPause();
        }
        ThreadUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YCMedia.getInstance().setLoudspeakerStatus(false);
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(true));
            }
        }, 200);
    }

    /**
     * Stores the new state and shows only that state's views. Missing views are created on first
     * use; the live branch also fetches the viewer icon list on every call.
     */
    private void updateStatus(WatchLiveStatus status, String msg) {
        liveStatus = status;
        if (WatchLiveStatus.LIVE_STATUS_ING == status) {
            if (endLayout != null) {
                endLayout.setVisibility(View.GONE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
            if (topBarView != null) {
                topBarView.setVisibility(View.VISIBLE);
            } else {
                // On the first live status the top bar is added at the top of rootLayout and
                // filled from the join data; later calls only show it and leave the counts to type
                // 6 messages.
                topBarView = topController.getTopView();
                RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rootLayout.addView(topBarView, topParams);
                topController.bindAnchorProfile(userProfile);
                topController.setViewerCount(onlineCount);
                topController.setHeartBeanCount(hbTotal);
            }
            if (bottomBarView != null) {
                bottomBarView.setVisibility(View.VISIBLE);
            } else {
                // Same pattern for the bottom bar, aligned to the bottom of rootLayout and seeded
                // with the favor count and anchor profile.
                bottomBarView = bottomController.getBottomView();
                RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rootLayout.addView(bottomBarView, bottomParams);
                bottomController.updateFavorCount(favorCount);
                bottomController.setUserProfile(userProfile);
            }
            if (barrageView != null) {
                barrageView.setVisibility(View.VISIBLE);
            } else {
                // The comment view goes into the window's content FrameLayout at full size with
                // bottom gravity, not into rootLayout.
                barrageView = barrageController.getView();
                FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
                FrameLayout.LayoutParams barrageParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);
                rootView.addView(barrageView, barrageParams);
            }
            request(new WupCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    ViewerIconListRsp rsp = (ViewerIconListRsp) response.getResponse(GetViewerIconListRequest.class);
                    // A missing response is ignored, and the list is added only when it has
                    // entries.
                    if (rsp != null && rsp.vIconInfo.size() > 0) {
                        topController.addViewers(rsp.vIconInfo);
                    }
                }
            }, new GetViewerIconListRequest(channelId));
        } else if (WatchLiveStatus.LIVE_STATUS_END == status) {
            // Ending hides the bars, the comment view and the error layout, shows the end layout
            // with the anchor's name, icon and follow state, then leaves the room.
            if (topBarView != null) {
                topBarView.setVisibility(View.GONE);
            }
            if (bottomBarView != null) {
                bottomBarView.setVisibility(View.GONE);
            }
            if (barrageView != null) {
                barrageView.setVisibility(View.GONE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
            if (endLayout != null) {
                endLayout.setVisibility(View.VISIBLE);
            } else {
                endLayout = endLayoutStub.inflate();
                findView(R.id.end_close_iv).setOnClickListener(this);
                findView(R.id.end_follow_tv).setOnClickListener(this);
            }
            if (userProfile != null && userProfile.tUserBase != null) {
                // "-----" stands in for a missing nickname or profile.
                if (CharSequenceUtils.isEmpty(userProfile.tUserBase.sNickName)) {
                    findView(R.id.end_nickname_tv, TextView.class).setText("-----");
                } else {
                    findView(R.id.end_nickname_tv, TextView.class).setText(userProfile.tUserBase.sNickName);
                }
                if (!TextUtils.isEmpty(userProfile.tUserBase.sIconUrl)) {
                    findView(R.id.end_user_icon_sdv, SimpleDraweeView.class)
                            .setImageURI(Uri.parse(userProfile.tUserBase.sIconUrl));
                }
                loadFollowState(userProfile.tUserBase.uid);
            } else {
                findView(R.id.end_nickname_tv, TextView.class).setText("-----");
            }
            // Hides the keyboard and dismisses an open gift panel so neither stays over the end
            // screen.
            if (barrageController != null) {
                barrageController.hideInputMethod();
            }
            if (giftDialog != null && giftDialog.isShowing()){
                giftDialog.dismiss();
                giftDialog = null;
            }
            // leaveRoom also runs from onDestroy; its own flag keeps the second call from doing
            // anything.
            leaveRoom();
        } else {
            // Error state: everything else is hidden and the error layout shows msg with a reload
            // button that reruns initData.
            if (topBarView != null) {
                topBarView.setVisibility(View.GONE);
            }
            if (bottomBarView != null) {
                bottomBarView.setVisibility(View.GONE);
            }
            if (barrageView != null) {
                barrageView.setVisibility(View.GONE);
            }
            if (endLayout != null) {
                endLayout.setVisibility(View.GONE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                errorLayout = errorLayoutStub.inflate();
                findView(R.id.err_reload_tv).setOnClickListener(this);
            }
            findView(R.id.err_text_tv, TextView.class).setText(msg);
        }
    }

    /**
     * One request batch carries both a relation query for the anchor and a recommendation query;
     * the callback reads both answers.
     */
    private void loadFollowState(long uid) {
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                RelationRsp relationRsp = (RelationRsp) response.getResponse(RelationRequest.class);
                LiveRecomRsp recomRsp = (LiveRecomRsp) response.getResponse(LiveRecomRequest.class);
                // Relation falls back to 0 when no relation response came back.
                long relation = 0;
                if (relationRsp != null) {
                    relation = relationRsp.lRelation;
                }
                TextView followButton = findView(R.id.end_follow_tv);
                // The raw relation is kept as the button's tag; onFollowClick reads it back as a
                // Long to choose follow or unfollow.
                followButton.setTag(relation);
                followButton.setVisibility(View.VISIBLE);
                if (RelationRequest.isOdd(relation)) {
                    followButton.setSelected(true);
                    followButton.setText("已关注");
                } else {
                    followButton.setSelected(false);
                    followButton.setText("+关注主播");
                }
                followButton.setTag(relation);
                // Without recommendations only the follow button is shown.
                if (recomRsp == null || recomRsp.vLive == null || recomRsp.vLive.size() <= 0) {
                    return;
                }
                // Drops entries missing any nested field read below, and the current channel, so
                // the end screen never recommends the room that just ended.
                Iterator<LiveInfo> iterator = recomRsp.vLive.iterator();
                while (iterator.hasNext()) {
                    LiveInfo liveInfo = iterator.next();
                    if (liveInfo == null || liveInfo.tLiveBase == null
                            || liveInfo.tLiveOnline == null || liveInfo.tUserProfile == null
                            || liveInfo.tUserProfile.tUserBase == null) {
                        iterator.remove();
                        continue;
                    }
                    if (liveInfo.tLiveBase.iChannelId == channelId) {
                        iterator.remove();
                    }
                }
                int len = recomRsp.vLive.size();
                if (len == 0) {
                    return;
                }

                findView(R.id.end_recom_divider_ll).setVisibility(View.VISIBLE);
                // Layout variant by count: 1 and 2 have their own layouts, 3 or more use the
                // three-slot one. Example: 5 entries left give the three-slot layout, and only the
                // first three are filled.
                int recomLayoutId = R.layout.hua_watch_live_end_recom_3;
                if (len == 1) {
                    recomLayoutId = R.layout.hua_watch_live_end_recom_1;
                } else if (len == 2) {
                    recomLayoutId = R.layout.hua_watch_live_end_recom_2;
                }

                // Holds min(len, 3) id triples of icon, nickname and viewer count, matching the
                // loop limit below.
                List<int[]> viewIdList = new LinkedList<int[]>();
                if (len >= 1) {
                    viewIdList.add(new int[]{R.id.end_recom_icon_1_sdv, R.id.end_recom_nickname_1_tv,
                            R.id.end_recom_viewer_count_1_tv});
                }
                if (len >= 2) {
                    viewIdList.add(new int[]{R.id.end_recom_icon_2_sdv, R.id.end_recom_nickname_2_tv,
                            R.id.end_recom_viewer_count_2_tv});
                }
                if (len >= 3) {
                    viewIdList.add(new int[]{R.id.end_recom_icon_3_sdv, R.id.end_recom_nickname_3_tv,
                            R.id.end_recom_viewer_count_3_tv});
                }
                // Inflated with no parent and then added to end_inside_ll at full size.
                ViewGroup recomLayout = (ViewGroup) LayoutInflater.from(WatchLiveActivity.this).inflate(recomLayoutId, null);
                findView(R.id.end_inside_ll, LinearLayout.class).addView(recomLayout,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                int limit = Math.min(len, 3);
                for (int i = 0; i < limit; i++) {
                    LiveInfo liveInfo = recomRsp.vLive.get(i);
                    int[] ids = viewIdList.get(i);
                    SimpleDraweeView iconSdv = findView(ids[0]);
                    if (!CharSequenceUtils.isEmpty(liveInfo.tUserProfile.tUserBase.sIconUrl)) {
                        iconSdv.setImageURI(Uri.parse(liveInfo.tUserProfile.tUserBase.sIconUrl));
                    }
                    if (!CharSequenceUtils.isEmpty(liveInfo.tUserProfile.tUserBase.sNickName)) {
                        findView(ids[1], TextView.class).setText(liveInfo.tUserProfile.tUserBase.sNickName);
                    }
                    // The viewer count is shown as the number followed by "人".
                    findView(ids[2], TextView.class).setText(liveInfo.tLiveOnline.iOnlineCount + "人");
                    iconSdv.setOnClickListener(WatchLiveActivity.this);
                    // The icon's tag is the recommended channel id, which onClick casts to int to
                    // open that room.
                    iconSdv.setTag(liveInfo.tLiveBase.iChannelId);
                }
            }
        }, new RelationRequest(uid), new LiveRecomRequest());
    }

    /**
     * The first call in the process computes hwEncodeState from Hw264Config; every call then sends
     * config key 123, set to hwEncodeState when not landscape and 0 when landscape, under
     * SessionConfig.appId.
     */
    private void setH264Config(boolean landscape) {
        if (hwEncodeState == -1) {
            Hw264Config.doH264ConfigOnce();
            hwEncodeState = Hw264Config.isHw264Enabled() ? 1 : 0;
        }
        Hw264Config.doH264ConfigOnce();
        Map<Integer, Integer> configs = new HashMap<>();
        configs.put(123, !landscape ? hwEncodeState : 0);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(SessionConfig.appId, configs));
    }

    /**
     * Routes parsed messages by type; null entries, messages for another channel and unlisted
     * types are skipped.
     */
    private void handleMessages(List<LiveMessage> messageList) {
        if (messageList == null || messageList.size() == 0) return;
        for (LiveMessage messageType : messageList) {
            if (null == messageType) continue;
            if (messageType.channelId != channelId) continue;
            switch (messageType.type) {
                case 1:
                    // Text-carrying types cast their content to MsgTextType and differ only in the
                    // BarrageType used for display.
                    MsgTextType textType = (MsgTextType) messageType.content;
                    barrageController.addMessage(textType.sMsg, messageType,
                            LiveBarrageMessage.BarrageType.NORMAL);
                    break;
                case 5:
                    MsgTextType entryMsg = (MsgTextType) messageType.content;
                    barrageController.addMessage(entryMsg.sMsg, messageType,
                            LiveBarrageMessage.BarrageType.ENTRY);
                    break;
                case 8:
                    barrageController.onGiftMessage(messageType);
                    break;
                case 9:
                    MsgTextType giftMsg = (MsgTextType) messageType.content;
                    barrageController.addMessage(giftMsg.sMsg, messageType,
                            LiveBarrageMessage.BarrageType.GIFT);
                    break;
                case 11:
                    // A join push becomes a ViewerIconInfo for the top bar's viewer list.
                    MsgJoinType joinType = (MsgJoinType) messageType.content;
                    ViewerIconInfo iconInfo = new ViewerIconInfo();
                    iconInfo.lUid = joinType.lUid;
                    iconInfo.sIconUrl = joinType.sIcon;
                    iconInfo.iJoinTime = joinType.iTime;
                    topController.addViewer(iconInfo);
                    break;
                case 12:
                    MsgQuitType quitType = (MsgQuitType) messageType.content;
                    topController.handleViewerQuit(quitType);
                    break;
                case 7:
                    // A type 7 push switches to the ended state, which also leaves the room.
                    updateStatus(WatchLiveStatus.LIVE_STATUS_END, null);
                    break;
                case 13:
                    topController.showStatus("主播暂时离开，精彩即将继续");
                    break;
                case 14:
                    topController.hideStatus();
                    break;
                case 15:
                    topController.showStatus("主播当前网络不佳，请耐心等待");
                    break;
                case 16:
                    topController.hideStatus();
                    break;
                case 6:
                    // Counter updates go to the bars and are also stored, so the values stay
                    // current for any later rebuild.
                    MsgLiveInfoType infoType = (MsgLiveInfoType) messageType.content;
                    topController.setHeartBeanCount(infoType.iHBTotal);
                    topController.setViewerCount(infoType.iOnlineCount);
                    bottomController.updateFavorCount(infoType.iFavor);
                    onlineCount = infoType.iOnlineCount;
                    favorCount = infoType.iFavor;
                    hbTotal = infoType.iHBTotal;
                    break;
                case 17:
                    MsgTextType systemMsg = (MsgTextType) messageType.content;
                    barrageController.addMessage(systemMsg.sMsg, messageType, LiveBarrageMessage.BarrageType.SYSTEM_NOTIFY);
                    break;
                case 18:
                    MsgTextType signTostMsg = (MsgTextType) messageType.content;
                    barrageController.addMessage(signTostMsg.sMsg, messageType, LiveBarrageMessage.BarrageType.GENERAL_NOTIFY);
                    break;
                case 19:
                    barrageController.onSysMessage(messageType);
                    break;
            }

        }
    }

    /**
     * Stream events are ignored once the live has ended. State 1 starts the video, 2 hides loading
     * and the cover, 3 stops the video.
     */
    private void handleVideoStreamMessage(Message message) {
        YCMessage.VideoStreamInfo stream = (YCMessage.VideoStreamInfo) message.obj;
        if (message.obj != null && liveStatus != WatchLiveStatus.LIVE_STATUS_END) {
            switch (stream.state) {
                case 1:
                    startVideo(stream);
                    break;
                case 2:
                    hideLoading();
                    if (coverLayout != null) {
                        coverLayout.setVisibility(View.GONE);
                        // Nulling coverLayout makes the cover removal happen only once.
                        coverLayout = null;
                    }
                    break;
                case 3:
                    stopVideo(stream);
                    break;
            }
        }
    }

    /**
     * Acts only when no stream is linked, so another start while one is showing is ignored. It
     * makes a fresh view, registers it with the media engine, links it to the stream and
     * subscribes to the video.
     */
    private void startVideo(YCMessage.VideoStreamInfo stream) {
        if (currentStreamId == 0) {
            userGroupId = stream.userGroupId;
            streamId = stream.streamId;
            currentStreamId = streamId;
            YCSpVideoView existingView = videoLayout.clearAndCreateNewView();
            if (existingView != null) {
                existingView.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
                // With autoRotate the view follows the stream's orientation, passing 90 and true
                // to setOrientation.
                if (autoRotate) {
                    existingView.setOrientation(YCSpVideoView.OrientationType.Auto, 90, true);
                }
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCAddSpVideoView(existingView));
                existingView.linkToStream(stream.userGroupId, stream.streamId);
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartSubscribeVideo(userGroupId, streamId));
            } else {
                // If no view could be created nothing is subscribed and currentStreamId stays set,
                // so later starts are ignored too.
                BoxLog.warn("WatchLiveActivity", "创建视图失败");
            }
        }
    }

    private void stopVideo(YCMessage.VideoStreamInfo stream) {
        // Stop events for any stream other than the shown one are ignored.
        if (stream.streamId != currentStreamId || stream.userGroupId != userGroupId) {
            return;
        }
        streamId = stream.streamId;
        userGroupId = stream.userGroupId;
        YCSpVideoView existingView = videoLayout.getExistingView();
        if (existingView != null) {
            existingView.unLinkFromStream(userGroupId, streamId);
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveSpVideoView(existingView));
            // Reset only when a view existed, which lets the next start event link again.
            currentStreamId = 0;
        }
    }

    /**
     * Handles the signal login result: res 200 is success, anything else toasts tag -4 with the
     * code. On success it logs in to the media engine, subscribes service type 68 and joins
     * broadcast group (1, channelId).
     */
    private void handleLoginResponse(byte[] data) {
        ProtoEvent.ProtoEvtLoginRes event = new ProtoEvent.ProtoEvtLoginRes();
        event.unmarshal(data);
        if (event.res != 200) {
            ToastUtils.showError(String.format("进入直播间失败（-4, %d）", event.res));
        } else {
            // channelId must be positive and mediaToken set, so a login result that arrives before
            // the join response has been handled toasts tag -5 and stops.
            if (channelId <= 0 || mediaToken == null) {
                ToastUtils.showError(String.format("进入直播间失败（-5, 参数异常）"));
            } else {
                // guestUid is cast to int, which keeps only its low 32 bits.
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(SessionConfig.appId, channelId,
                        (int) guestUid, event.uClientIp, event.uClientIsp, event.uClientAreaType, mediaToken));
                ProtoReq.SubSvcType svcTV = new ProtoReq.SubSvcType(68);
                SignalManager.getInstance().sendRequest(svcTV.getBytes());
                ProtoReq2.JoinBroadcastGroup joinBroadcastGroup
                        = new ProtoReq2.JoinBroadcastGroup(1L, channelId);
                SignalManager.getInstance().sendRequest(joinBroadcastGroup.getBytes());
            }
        }
    }

    /**
     * Tears the session down in reverse of handleLoginResponse: unlink and release the view, leave
     * the group, unsubscribe 68, log out of media and signal, then remove both handlers so no
     * further pushes arrive.
     */
    private void leaveRoom() {
        if (!leaveHandled) {
            leaveHandled = true;
            YCSpVideoView existingView = videoLayout.getExistingView();
            // A nonzero userGroupId shows that startVideo linked this view.
            if (existingView != null && userGroupId != 0) {
                existingView.unLinkFromStream(userGroupId, streamId);
                YCMedia.getInstance().requestMethod(new YCMediaRequest.YCRemoveSpVideoView(existingView));
                existingView.release();
                currentStreamId = 0;
            }
            ProtoReq2.LeaveBroadcastGroup leaveBroadcastGroup = new ProtoReq2.LeaveBroadcastGroup(1L, channelId);
            SignalManager.getInstance().sendRequest(leaveBroadcastGroup.getBytes());
            ProtoReq.UnSubSvcType unSvcTV = new ProtoReq.UnSubSvcType(68);
            SignalManager.getInstance().sendRequest(unSvcTV.getBytes());
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
            ProtoReq2.LogoutReq logoutReq = new ProtoReq2.LogoutReq();
            SignalManager.getInstance().sendRequest(logoutReq.getBytes());
            YCMedia.getInstance().removeMsgHandler(mediaHandler);
            SignalManager.getInstance().removeHandler(yyHandler);
        }
    }

    @Override
    protected void onDestroy() {
        leaveRoom();
        LiveMessageManager.getInstance().stopHeartbeat();
        LiveRoomState.getInstance().clearRoom();
        EventBus.getDefault().unregister(this);
        bottomController.release();
        barrageController.release();
        super.onDestroy();
        request(null, new QuitLiveRequest(channelId));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mask strips the pointer index so the multi-touch variants of UP also match; the
        // gesture flags are reset on every UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                if (touchGestureListener.isMidRight() || touchGestureListener.isMidLeft()
                        || touchGestureListener.isMidUp() || !touchGestureListener.isMidDown()) {

                }
                touchGestureListener.reset();
                break;
        }
        // Every event goes to the GestureDetector; the event counts as handled only when the
        // detector used it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * A null event or a false flag always toasts a send failure, even while finishing. Otherwise
     * an open panel is closed only for gifts that have a flash url.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGiftEvent(GiftTypeEvent giftEvent) {
        if (giftEvent == null || !giftEvent.flag) {
            ToastUtils.showError("礼物发送失败");
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (giftDialog != null && giftDialog.isShowing()) {
            if (giftEvent.giftType != null && !TextUtils.isEmpty(giftEvent.giftType.sFlashUrl)) {
                giftDialog.dismiss();
            }
        }

    }

    /**
     * Shows a recharged balance in the gift panel when one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeSuccessEvent(IntEvent intEvent){
        if(intEvent != null && giftDialog != null){
            giftDialog.setBalance(intEvent.value);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.end_close_iv:
                finish();
                break;
            case R.id.end_follow_tv:
                onFollowClick(view);
                break;
            // A recommendation icon opens that channel's watch screen and closes this one.
            case R.id.end_recom_icon_1_sdv:
            case R.id.end_recom_icon_2_sdv:
            case R.id.end_recom_icon_3_sdv:
                SchemeRouter.openWatchLive(WatchLiveActivity.this, (int) view.getTag(), null);
                finish();
                break;
            case R.id.err_reload_tv:
                // Reload repeats the whole join flow from initData.
                initData();
                break;
        }
    }

    /**
     * Needs the anchor profile and a logged-in user. The button's tag, set by loadFollowState,
     * picks unfollow when isOdd is true and follow otherwise; the reply's relation then becomes
     * the new tag and label.
     */
    private void onFollowClick(View view) {
        if (userProfile == null || userProfile.tUserBase == null) return;
        if (!LoginClient.getInstance().isLoggedIn()) {
            ToastUtils.showError("未登录不能关注哦");
            return;
        }
        final TextView followButton = (TextView) view;
        final long uid = userProfile.tUserBase.uid;
        final String actualMsg;
        ModRelationRequest request;
        // The tag holds a boxed long, so the cast to Long matches what setTag stored.
        if (RelationRequest.isOdd((Long) followButton.getTag())) {
            actualMsg = "取消关注";
            request = new ModRelationRequest(ERelationOpType.EOP_CANCEL_FOLLOW, uid);
        } else {
            actualMsg = "关注";
            request = new ModRelationRequest(ERelationOpType.EOP_FOLLOW, uid);
        }
        // The loading text and the result toasts reuse actualMsg, the action name chosen above.
        showLoading(actualMsg + "中...");
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                hideLoading();
                ModRelationRsp rsp = (ModRelationRsp) response.getResponse(ModRelationRequest.class);
                if (rsp == null) {
                    ToastUtils.showError(actualMsg+"失败");
                } else {
                    if (rsp != null) {
                        followButton.setTag(rsp.lRelation);
                        if (RelationRequest.isOdd(rsp.lRelation)) {
                            followButton.setSelected(true);
                            followButton.setText("已关注");
                        } else {
                            followButton.setSelected(false);
                            followButton.setText("+添加关注");
                        }
                    }
                    ToastUtils.showSuccess("已" + actualMsg);
                }
            }
        }, request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkTypeChange(NetChangeEvent event){
        // Switching to mobile data shows a hua_not_wifi message; other network types show nothing.
        if (event.getCurrentNetType() == NetUtils.NetType.MOBILE){
            ToastUtils.showMessage(R.string.hua_not_wifi);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenGiftDialog(ViewEvent viewEvent){
        // Goes through the bottom bar's gift callback, so it records the same analytics event and
        // assumes the panel exists.
        bottomListener.onGiftClick(viewEvent.view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommNickClickDialog(BarrageMessageEvent barrageMessageEvent){
        // Tapping a nickname in the comments opens the sender's info in the channel stored in the
        // message.
        if(null != barrageMessageEvent && null != barrageMessageEvent.barrageMessage) {
            int bottomHeight = bottomController.getBottomHeight();
            new UserInfoDialog(this, bottomHeight, true, false)
                    .showByUid(barrageMessageEvent.barrageMessage.senderId, barrageMessageEvent.barrageMessage.channelId);
        }
    }

    /**
     * ING is the start state, END blocks further stream handling, and ERROR offers a reload
     * through initData.
     */
    private enum WatchLiveStatus {
        LIVE_STATUS_ING,
        LIVE_STATUS_END,
        LIVE_STATUS_ERROR
    }
}
