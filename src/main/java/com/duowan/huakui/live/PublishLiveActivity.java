/*
 * Runs the anchor side of a live broadcast through three states held in liveState: 1 shows the
 * camera preview with the setup form, 2 shows the live overlays, and 3 shows the end summary.
 * Going live runs onStartClick, then startLiveFlow (uploading the cover if needed), then
 * startLiveRequest, then a signal login whose result reaches onLoginResult through yyHandler. That
 * login starts the media login and publishing, and a publish status message in uiHandler then
 * calls switchState(2). Button taps, camera callbacks and media-layer messages all funnel into
 * uiHandler, which owns the camera, beauty, flash and quality toggles. stopLive ends a broadcast,
 * and onDestroy tears down media, signalling and listeners, sending a finish request if the server
 * was not yet told.
 */
package com.duowan.huakui.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.HZLIVE.LiveBase;
import com.duowan.huakui.HZLIVE.MsgJoinType;
import com.duowan.huakui.HZLIVE.MsgLiveInfoType;
import com.duowan.huakui.HZLIVE.MsgQuitType;
import com.duowan.huakui.HZLIVE.MsgTextType;
import com.duowan.huakui.HZLIVE.StartLiveRsp;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.HZLIVE.ViewerIconInfo;
import com.duowan.huakui.HZLIVE.ViewerIconListRsp;
import com.duowan.huakui.entity.ImageUploadResult;
import com.duowan.huakui.entity.LiveBarrageMessage;
import com.duowan.huakui.entity.LiveMessage;
import com.duowan.huakui.entity.ProtoReq2;
import com.duowan.huakui.event.BarrageMessageEvent;
import com.duowan.huakui.event.BlankEvent;
import com.duowan.huakui.event.EmptyEvent;
import com.duowan.huakui.event.NetChangeEvent;
import com.duowan.huakui.live.controller.CommentPanel;
import com.duowan.huakui.live.controller.LiveBottomController;
import com.duowan.huakui.live.controller.PublishTopController;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.FinishLiveRequest;
import com.duowan.huakui.proto.GetViewerIconListRequest;
import com.duowan.huakui.proto.SetUserInfoExRequest;
import com.duowan.huakui.proto.StartLiveRequest;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.ImageUploadUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.utils.SessionConfig;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.CoverPreviewDialog;
import com.duowan.huakui.view.RoleEditDialog;
import com.duowan.huakui.view.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.funbox.lang.utils.BoxLog;
import com.funbox.lang.utils.NetUtils;
import com.funbox.lang.utils.TaskUtils;
import com.funbox.lang.utils.ThreadUtils;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoPreviewLayout;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.api.ProtoMessages;
import com.zalvinor.api.SignalManager;
import com.zalvinor.base.YYHandler;
import com.yy.androidlib.util.logging.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import yc.co.cyberagent.android.gpuimage.GPUImageBeautyFaceFilter;
import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 开直播的 Activity，三种状态
 */
public class PublishLiveActivity extends BaseActivity
        implements View.OnClickListener {

  private static final String TAG = "PushLiveActivity";

  private RelativeLayout rootLayout;
  private YCVideoPreviewLayout previewLayout;

  private View beginLayout;      // 预开播 UI
  private ViewStub endLayoutStub;
  private View endLayout;        // 下播 UI

  private String roleName;
  private boolean roleChanged = false;
  private TextView roleTv;

  private ImageView qualityIv;    // 切换清晰度
  private ImageView beautyIv;     // 美颜切换
  private ImageView swapCameraIv; // 切换摄像头
  private ImageView flashIv;      // 摄像头闪光灯
  private ImageView closeIv;      // 关闭按钮

  private EditText descEt;        // 直播标题
  private TextView startTv;       // 开播按钮

  private RelativeLayout coverRl;     // 封面
  private SimpleDraweeView coverSdv;  // 封面图
  private TextView previewCartTv;     // 封面预览

  /**
   * The starting quality comes from stored preferences; QUALITY_TOGGLE flips it and writes it
   * back.
   */
  private boolean highQuality = AppPreferences.isVideoQuality();
  /**
   * The front camera is used at start, which is why prepare disables the setup flash button.
   */
  private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
  private boolean torchOn = false;
  private boolean beautyOn = true;
  /**
   * 1 is setup before going live, 2 is live and 3 is ended; only switchState changes it, one step
   * forward at a time.
   */
  private int liveState = 1;
  private UserProfile userProfile;

  /**
   * Set once the finish request returns a non-negative result code, so onDestroy does not send a
   * second FinishLiveRequest.
   */
  private boolean serviceStopped = false;
  /**
   * Both filters live as long as the activity; whichever matches beautyOn is handed to YCMedia
   * when the preview is created or started and on each beauty toggle.
   */
  private GPUImageFilter normalFilter = new GPUImageFilter();
  private GPUImageFilter beautyFilter = new GPUImageBeautyFaceFilter(7.5f);

  /**
   * Remote cover address. When it is non-empty it is sent as is; otherwise coverFile must be
   * uploaded first. Picking a new local image clears it.
   */
  private String coverUrl;
  private String liveDesc;
  private File coverFile;
  /**
   * Kept so that onDestroy can cancel an upload that is still running.
   */
  private ImageUploadUtils.ImageUploadTask uploadTask;

  private long userUid;
  private String loginToken;
  /**
   * Token from the start-live response; it is passed raw to the media login and, as
   * space-separated hex in loginToken, to the signal login.
   */
  private byte[] mediaToken;

  /**
   * Sets window flags, inflates the layout, binds the setup views and builds the overlay
   * controllers, then refuses accounts without broadcast rights.
   */
  @Override
  public boolean prepare(Bundle savedInstanceState) {
    // The screen stays on and full screen for the camera, and the keyboard is kept hidden when the
    // window gains focus; pan mode shifts the window instead of resizing the preview.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    applyContent(R.layout.hua_publish_live_activity, false);
    rootLayout = (RelativeLayout) findView(R.id.root_layout);
    previewLayout = (YCVideoPreviewLayout) findView(R.id.preview_layout);
    beginLayout = findView(R.id.begin_layout);
    endLayoutStub = (ViewStub) findView(R.id.end_layout_stub);

    qualityIv = (ImageView) findView(R.id.begin_quality_iv);
    qualityIv.setSelected(highQuality);
    beautyIv = (ImageView) findView(R.id.begin_beauty_iv);
    beautyIv.setSelected(beautyOn);
    swapCameraIv = (ImageView) findView(R.id.begin_swap_camera_iv);
    flashIv = (ImageView) findView(R.id.begin_flash_iv);
    flashIv.setEnabled(false); // 前置
    closeIv = (ImageView) findView(R.id.begin_close_iv);

    descEt = (EditText) findView(R.id.begin_desc_et);
    startTv = (TextView) findView(R.id.begin_start_tv);

    coverRl = (RelativeLayout) findView(R.id.begin_cover_rl);
    coverSdv = (SimpleDraweeView) findView(R.id.begin_cover_sdv);
    roleTv = (TextView) findView(R.id.begin_role_tv);
    previewCartTv = (TextView) findView(R.id.begin_preview_cart_tv);

    userUid = LoginClient.getInstance().getUid();
    // The controllers for the live overlays are built now, but their views are attached only in
    // switchState(2).
    infoController = new PublishTopController(this, true);
    toolbarController = new LiveBottomController(this, true);
    toolbarController.setCompactMode(true);
    chatController = new CommentPanel(this);
    chatController.setHalfScreen(true);

    userProfile = LoginClient.getInstance().getUserProfile();
    // Only profiles whose base type is 2 may broadcast; any other case, including a missing
    // profile or base, shows an error and returns false. Later code reads userProfile.tUserBase
    // without null checks and relies on this guard.
    if (userProfile == null || userProfile.tUserBase == null || userProfile.tUserBase.iType != 2) {
      ToastUtils.showError("你暂无直播权限");
      return false;
    }
    return true;
  }

  @Override
  public void initViews() {
    // Every setup control routes to onClick; end_ok_tv is registered later, when the end layout is
    // inflated.
    qualityIv.setOnClickListener(this);
    beautyIv.setOnClickListener(this);
    swapCameraIv.setOnClickListener(this);
    flashIv.setOnClickListener(this);
    closeIv.setOnClickListener(this);
    startTv.setOnClickListener(this);
    coverRl.setOnClickListener(this);
    roleTv.setOnClickListener(this);
    previewCartTv.setOnClickListener(this);

    infoController.setActionListener(infoCallback);
    toolbarController.setActionListener(toolbarCallback);
    toolbarController.setToolListener(toolbarListener);
    chatController.setCommentListener(chatCallback);

    // Signal events reach yyHandler and media messages reach uiHandler; onDestroy removes both,
    // and the camera listener, again.
    SignalManager.getInstance().addHandler(yyHandler);
    YCMedia.getInstance().addMsgHandler(uiHandler);
    YCMedia.getInstance().setCameraStatusListener(cameraListener);

    touchGestureListener = new TouchGestureListener(this);
    touchGestureListener.setListener(gestureCallback);
    gestureDetector = new GestureDetector(this, touchGestureListener);
    // Needed for the NetChangeEvent and BarrageMessageEvent subscribers below; onDestroy
    // unregisters.
    EventBus.getDefault().register(this);
  }

  @Override
  public void initData() {
    // The quality config is sent ahead of the camera start request, so the stored quality is set
    // before the first preview is requested.
    if (highQuality) {
      setHighQualityConfig();
    } else {
      setLowQualityConfig();
    }

    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(cameraFacing));

    // The cover falls back from the last uploaded cover to the avatar address with its image
    // suffix stripped. If both are empty the cover stays unset, and startLiveFlow will then
    // require a picked file.
    coverUrl = AppPreferences.getLastCoverUrl();
    if (TextUtils.isEmpty(coverUrl)) {
      coverUrl = ImageUploadUtils.stripImageSuffix(userProfile.tUserBase.sIconUrl);
    }
    if (!TextUtils.isEmpty(coverUrl)) {
      coverSdv.setImageURI(Uri.parse(coverUrl));
    }

    roleName = userProfile.tUserBase.sRole;
    // Shows a placeholder prompt when the profile has no role; roleName itself stays empty, so
    // startLiveFlow refuses to start until one is entered.
    roleTv.setText(TextUtils.isEmpty(roleName) ? "编辑角色名" : roleName);
  }

  @Override
  public void onClick(View v) {
    // The four media toggles are not handled here but posted to uiHandler, so the setup buttons
    // and the live toolbar (toolbarListener) share one code path with the same codes.
    switch (v.getId()) {
      case R.id.begin_quality_iv:
        postEmptyMessage(-6);
        break;

      case R.id.begin_beauty_iv:
        postEmptyMessage(-1);
        break;

      case R.id.begin_swap_camera_iv:
        postEmptyMessage(-2);
        break;

      case R.id.begin_flash_iv:
        postEmptyMessage(-3);
        break;

      case R.id.begin_close_iv:
        finish();
        break;

      case R.id.begin_cover_rl: // 点击选图
        // The chosen file comes back through onActivityResult.
        SchemeRouter.pickImage(this, false);
        break;

      case R.id.begin_role_tv: // 角色名编辑
        RoleEditDialog roleDialog = new RoleEditDialog(this, roleName);
        roleDialog.setListener(new RoleEditDialog.RoleConfirmListener() {
          @Override
          public void onRoleConfirmed(String editString) {
            roleName = editString;
            // Marks the role for syncing to the server in startLiveRequest.
            roleChanged = true;
            roleTv.setText(roleName);
          }
        });
        roleDialog.show();
        break;

      case R.id.begin_preview_cart_tv:    // 封面预览弹窗
        // A remote cover takes precedence over a local file; with neither, the dialog gets a null
        // Uri.
        Uri coverUri = null;
        if (!TextUtils.isEmpty(coverUrl)) {
          coverUri = Uri.parse(coverUrl);
        } else if (coverFile != null) {
          coverUri = Uri.fromFile(coverFile);
        }
        new CoverPreviewDialog(this).showPreview(
            coverUri,
            roleName,
            userProfile.tUserBase.sNickName,
            descEt.getText().toString().trim());
        break;

      case R.id.begin_start_tv:   // 开直播请求
        onStartClick();
        break;

      // Reachable only after switchState(3) has inflated the end layout and registered this
      // listener.
      case R.id.end_ok_tv:
        finish();
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result for request 1002 with a non-empty selection list is used; the last
    // path in the list becomes the cover.
    if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
      List<String> select = data.getStringArrayListExtra("select_result");
      if (select != null && select.size() > 0) {
        coverFile = new File(select.get(select.size() - 1));
        coverSdv.setImageURI(Uri.fromFile(coverFile));
        // Clearing coverUrl makes startLiveFlow upload the new file instead of reusing the earlier
        // remote cover.
        coverUrl = null;
      }
    }
  }

  /**
   * 上层内部发来的指令
   */
  private void handleInnerCommand(Message message) {
    // Command 1 ends the broadcast and command 2 only closes the microphone; other commands are
    // ignored.
    YCMessage.MediaInnerCommandInfo commandInfo = (YCMessage.MediaInnerCommandInfo) message.obj;
    switch (commandInfo.command) {
      case 1:
        stopLive();
        break;

      case 2:
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
        break;
    }
  }

  private void stopLive() {
    // switchState(3) only acts from the live state, so calling this during setup leaves the UI
    // alone but still stops all media.
    switchState(3);
    // Media is stopped in the reverse of the start order in onLoginResult: recording, publishing,
    // camera, then mic.
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());

    request(new WupCallback() {
      @Override
      public void onResponse(WupResponse response) {
        int code = response.getResultCode(FinishLiveRequest.class);
        // Any non-negative result counts as success; otherwise serviceStopped stays false and
        // onDestroy sends the request again without a callback.
        if (code >= 0) {
          serviceStopped = true;
        }
      }
    }, new FinishLiveRequest(liveId));
    // Posted right away, without waiting for the finish response.
    EventBus.getDefault().post(new BlankEvent());
  }

  private void onLoginResult(byte[] data) {
    // Parses the full login event from the same bytes yyHandler already read the event type from.
    ProtoEvent.ProtoEvtLoginRes loginRes = new ProtoEvent.ProtoEvtLoginRes();
    loginRes.unmarshal(data);
    // 200 is the only accepted result; on any other value the loading dialog is hidden and the
    // setup layout stays visible.
    if (loginRes.res != 200) {
      ToastUtils.showError(String.format("进入直播间失败（-4, %d）", loginRes.res));
      hideLoading();
      return;
    }

    // channelId and mediaToken are filled by startLiveRequest; a login result that arrives without
    // them cannot continue.
    if (channelId <= 0 || mediaToken == null) {
      ToastUtils.showError(String.format("进入直播间失败（-5, 参数异常）"));
      hideLoading();
      return;
    }

    // The setup UI is hidden now, but the live UI appears only when the publish status message
    // arrives. If publishing fails, CONFRIM_EXIT shows the setup layout again.
    beginLayout.setVisibility(View.GONE);
    // The media login combines the app id, channel and uid with the client address fields from the
    // login event and the server-issued media token.
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogin(SessionConfig.appId, channelId,
            (int) userUid, loginRes.uClientIp, loginRes.uClientIsp,
            loginRes.uClientAreaType, mediaToken));

    // Subscribes to service type 68 and joins the channel's broadcast group; onDestroy leaves the
    // group and unsubscribes with the same values.
    ProtoReq.SubSvcType type = new ProtoReq.SubSvcType(68);
    SignalManager.getInstance().sendRequest(type.getBytes());
    ProtoReq2.JoinBroadcastGroup join = new ProtoReq2.JoinBroadcastGroup(1L, channelId);
    SignalManager.getInstance().sendRequest(join.getBytes());

    // Login results can arrive more than once. The flag makes sure the mic, camera restart,
    // publishing and server recording start only for the first successful login of each start
    // attempt. Later logins only redo the media login and the group join.
    if (!startedFlag) {
      startedFlag = true;
      YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
      YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
      YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartCamera(cameraFacing));
      YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartPublishVideo());
      YCMedia.getInstance().requestMethod(
              new YCMediaRequest.YCStartServerRecord(YCMessage.ServerRecordMode.SRM_OLD, liveId, null));
    }
  }

  // ================ 生命周期 ====================================================

  private boolean startedFlag = false;
  /**
   * The first resume is skipped because it happens during setup, before any mic is open. Later
   * resumes reopen the mic that onPause closed and report it to the room.
   */
  private boolean firstResume = true;

  @Override
  protected void onResume() {
    super.onResume();
    if (firstResume) {
      firstResume = false;
    } else {
      LiveMessageManager.getInstance().sendMicStatus(channelId, true);
      YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Closes the mic and reports it whenever the activity leaves the foreground, even during setup
    // when channelId is still 0.
    LiveMessageManager.getInstance().sendMicStatus(channelId, false);
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
  }

  @Override
  protected void onDestroy() {
    // Teardown order: stop media, leave the broadcast group, unsubscribe, and log out of media and
    // signal. Then the handlers and listeners added in initViews are removed and the no-network
    // timeout is cancelled.
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopCamera());
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());

    ProtoReq2.LeaveBroadcastGroup leave = new ProtoReq2.LeaveBroadcastGroup(1L, channelId);
    SignalManager.getInstance().sendRequest(leave.getBytes());
    ProtoReq.UnSubSvcType type = new ProtoReq.UnSubSvcType(68);
    SignalManager.getInstance().sendRequest(type.getBytes());
    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCLogout());
    ProtoReq2.LogoutReq req = new ProtoReq2.LogoutReq();
    SignalManager.getInstance().sendRequest(req.getBytes());

    YCMedia.getInstance().removeMsgHandler(uiHandler);
    SignalManager.getInstance().removeHandler(yyHandler);
    ThreadUtils.getHandler().removeCallbacks(timeoutRunnable);
    YCMedia.getInstance().setCameraStatusListener(null);
    EventBus.getDefault().unregister(this);

    // These undo the heartbeat and room state that startLiveRequest set up once the login was
    // sent.
    LiveMessageManager.getInstance().stopAnchorHeartbeat();
    LiveRoomState.getInstance().clearRoom();
    if (uploadTask != null) {
      uploadTask.cancel();
    }
    toolbarController.release();
    chatController.release();
    super.onDestroy();

    // Any state past setup means a live session was started on the server. If stopLive's finish
    // request has not succeeded, one is sent here without a callback.
    if (liveState != 1 && !serviceStopped) {
      request(null, new FinishLiveRequest(liveId));
    }
  }

  /**
   * Both helpers queue on uiHandler instead of acting directly, so every action runs inside
   * handleMessage in posting order.
   */
  private void postMessage(int msg_id, Object object) {
    Message msg = uiHandler.obtainMessage(msg_id, object);
    uiHandler.sendMessage(msg);
  }

  private void postEmptyMessage(int msg_id) {
    Message msg = uiHandler.obtainMessage(msg_id);
    uiHandler.sendMessage(msg);
  }

  /**
   * Both are set from the start-live response; before that, channelId is 0 and liveId is null.
   */
  private int channelId;
  private String liveId;

  // =================== 基本配置 ====================================================

  private Map<Integer, Integer> baseConfig() {
    Map<Integer, Integer> maps = new HashMap<Integer, Integer>();
    maps.put(0, 0);
    maps.put(201, 5);
    maps.put(202, 2000);
    maps.put(101, 4);
    maps.put(106, 2000);
    maps.put(121, 0);
    maps.put(111, 1);
    return maps;
  }

  /**
   * Sets the same keys as the low config (102 to 105 and 11 to 15) with larger values for most of
   * them. For example key 102 is 540 here and 368 there, and key 105 is 1100 against 900, while
   * keys 104 and 15 match.
   */
  public void setHighQualityConfig() {
    Map<Integer, Integer> maps = baseConfig();
    maps.put(102, 540);
    maps.put(103, 960);
    maps.put(104, 20);
    maps.put(105, 1100);
    maps.put(11, 900);
    maps.put(12, 1300);
    maps.put(14, 1100);
    maps.put(13, 1600);
    maps.put(15, 1);

    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(
            SessionConfig.appId, maps));
  }

  /**
   * Called from initData and from QUALITY_TOGGLE; a toggle during a live sends the new configs
   * immediately.
   */
  public void setLowQualityConfig() {
    Logger.log(TAG, "set low video quality");
    Map<Integer, Integer> maps = baseConfig();
    maps.put(102, 368);
    maps.put(103, 640);
    maps.put(104, 20);
    maps.put(105, 900);
    maps.put(11, 700);
    maps.put(12, 1100);
    maps.put(14, 900);
    maps.put(13, 1300);
    maps.put(15, 1);

    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSetConfigs(
            SessionConfig.appId, maps));
  }

  // ================= 开直播流程 ===================================================

  /**
   * 检测网络状态，并提示是否开播
   */
  public void onStartClick() {
    // No network stops here. Mobile data asks for confirmation, where only button index 0
    // continues. Any other network type starts at once.
    NetUtils.NetType netActive = NetUtils.getNetType();
    if (netActive == NetUtils.NetType.NULL) {
      ToastUtils.showError("当前没有网络");

    } else if (netActive == NetUtils.NetType.MOBILE) {
      new ConfirmDialog(this)
          .setMessage(getResources().getText(R.string.hua_not_wifi))
          .setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
                case 0:
                  startLiveFlow();
                  break;
              }
            }
          }).setOkText("开播").show();

    } else {
      startLiveFlow();
    }
  }

  /**
   * 上传图片，然后开直播
   */
  private void startLiveFlow() {
    // Checks run in order: title, role, then cover. A remote cover skips the upload, a local file
    // is uploaded first, and neither gives an error.
    liveDesc = descEt.getText().toString().trim();
    if (TextUtils.isEmpty(liveDesc)) {
      ToastUtils.showError("标题不能为空哦");

    } else if (TextUtils.isEmpty(roleName)) {
      ToastUtils.showError("角色名不能为空哦");

    } else if (!TextUtils.isEmpty(coverUrl)) {
      startLiveRequest(liveDesc);

    } else if (coverFile != null) {
      // Each attempt creates a new task; after a failed upload coverUrl is still empty, so a retry
      // uploads the file again.
      uploadTask = ImageUploadUtils.createUploadTask(coverFile);
      uploadTask.upload(new TaskUtils.Callback<ImageUploadResult>() {
        @Override
        public void onResult(ImageUploadResult imageUploadResult) {
          // The address is stored as the last cover before it is checked. On success a later
          // attempt reuses it without uploading.
          coverUrl = imageUploadResult.getUrl();
          AppPreferences.setLastCoverUrl(coverUrl);
          if (TextUtils.isEmpty(coverUrl)) {
            ToastUtils.showError("上传封面失败");
          } else {
            startLiveRequest(liveDesc);
          }
        }
      });

    } else {
      ToastUtils.showError("封面不能为空哦");
    }
  }

  /**
   * 通知直播系统开播
   */
  private void startLiveRequest(String liveDesc) {
    // The loading dialog stays up until a failure path here or in onLoginResult hides it, or the
    // publish status message arrives in uiHandler.
    showLoading("准备开播中...");
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(descEt.getWindowToken(), 0);

    // roleRequest stays null unless the role was edited; it is passed in the same request call as
    // the start request.
    SetUserInfoExRequest roleRequest = null;
    if (roleChanged) {  // 同步角色名
      UserProfile profile = new UserProfile();
      profile.tUserBase = new UserBase();
      profile.tUserBase.sRole = roleName;
      roleRequest = new SetUserInfoExRequest(profile);

      // The local profile is updated, saved and announced with EmptyEvent before the server
      // replies.
      userProfile.tUserBase.sRole = roleName;
      AppPreferences.saveUserProfile(userProfile);
      EventBus.getDefault().post(new EmptyEvent());
    }

    StartLiveRequest liveRequest = new StartLiveRequest(coverUrl, liveDesc);
    request(new WupCallback() {
      @Override
      public void onResponse(WupResponse response) {
        ResponseCode code = response.getResponseCode();
        // Failures are told apart by number: -1 for transport errors, -2 for a bad result or
        // missing nested live info, -3 for the signal send, and -4 and -5 later in onLoginResult.
        if (code == ResponseCode.ERR_NET_NULL) {
          ToastUtils.showError("开启直播失败，请检查网络");
          hideLoading();
          return;
        } else if (code != ResponseCode.SUCCESS) {
          ToastUtils.showError("开启直播失败（-1）");
          hideLoading();
          return;
        }

        StartLiveRsp rsp = (StartLiveRsp) response.getResponse(StartLiveRequest.class);
        int resCode = response.getResultCode(StartLiveRequest.class);
        if (resCode != 0 || rsp == null || rsp.tLiveInfo == null
            || rsp.tLiveInfo.tLiveBase == null || rsp.tLiveInfo.tLiveOnline == null) {
          if (rsp != null && !TextUtils.isEmpty(rsp.sMsg)) {
            ToastUtils.showError(String.format("开启直播失败（-2, %s）", rsp.sMsg));
          } else {
            ToastUtils.showError("开启直播失败（-2）");
          }
          hideLoading();
          return;
        }

        // The login, heartbeat, message filtering, sharing and finish request all depend on these
        // values, so they are stored before the signal login is sent.
        channelId = rsp.tLiveInfo.tLiveBase.iChannelId;
        toolbarController.setRoomId(channelId);
        toolbarController.setUserProfile(userProfile);
        liveId = rsp.tLiveInfo.tLiveBase.sLiveId;
        mediaToken = rsp.vMediaToken;
        loginToken = CommonUtils.bytesToHex(mediaToken, " ");
        hbTotal = rsp.tLiveInfo.tLiveOnline.iHBTotal;
        onlineCount = rsp.tLiveInfo.tLiveOnline.iOnlineCount;

        ProtoReq.LoginByUidReq login = new ProtoReq.LoginByUidReq(userUid, loginToken);
        // A nonzero return means the login could not be sent. Otherwise the answer comes back as
        // event type 1 in yyHandler and continues in onLoginResult.
        int error = SignalManager.getInstance().sendRequest(login.getBytes());
        if (error != 0) {
          ToastUtils.showError("进入直播间失败（-3）");
          hideLoading();
          return;
        }

        // The heartbeat and room state start as soon as the login is sent, before its result
        // arrives; onDestroy stops and clears both.
        LiveMessageManager.getInstance().startAnchorHeartbeat(channelId, liveId);
        LiveRoomState.getInstance().setRoom(channelId, liveId, userProfile);
      }
    }, liveRequest, roleRequest);
  }

  // ================= 直播界面 ====================================================

  private int onlineCount;
  /**
   * onlineCount and hbTotal are seeded from the start-live response. All four are refreshed by
   * type 6 room messages, and onlineCount, favorCount and hbCount fill the end screen.
   */
  private int hbCount;
  private int hbTotal;
  private int favorCount;

  private PublishTopController infoController;
  private LiveBottomController toolbarController;
  private CommentPanel chatController;

  /**
   * Each is created on the first switchState(2) and then reused.
   */
  private View infoView;      // 顶部栏
  private View toolbarView;   // 底部栏
  private View chatView;      // 评论view

  /**
   * 切换状态，如果是开播阶段，则是 2；如果是下播阶段，则是 3
   */
  private void switchState(int state) {
    // Only a one-step advance is accepted: 1 to 2, or 2 to 3. Any other request returns without
    // changes; for example, a second switchState(3) after the live ended fails because 3 + 1 is 4,
    // not 3.
    if (liveState + 1 == state) {
      liveState = state;

    } else {
      return;
    }

    if (2 == state) {
      if (beginLayout != null) {
        beginLayout.setVisibility(View.GONE);
      }
      // Views are fetched from the controllers and attached only the first time; later entries
      // just show them again.
      if (infoView != null) {
        infoView.setVisibility(View.VISIBLE);
      } else {
        infoView = infoController.getTopView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(infoView, params);
      }
      infoController.bindAnchorProfile(userProfile);
      infoController.startTimer();
      infoController.setHeartBeanCount(hbTotal);
      infoController.setViewerCount(onlineCount);

      if (toolbarView != null) {
        toolbarView.setVisibility(View.VISIBLE);
      } else {
        toolbarView = toolbarController.getBottomView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(toolbarView, params);
      }
      toolbarController.setFlashAndBeautyState(cameraFacing, torchOn, beautyOn);

      if (chatView != null) {
        chatView.setVisibility(View.VISIBLE);
      } else {
        // The chat panel goes into the window's content frame, not rootLayout, filling it with
        // bottom gravity.
        chatView = chatController.getView();
        FrameLayout parent =
            (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.BOTTOM);
        parent.addView(chatView, params);
      }

      // The viewer avatars are fetched once on entering the live state; join and quit messages
      // keep the list current afterwards.
      request(new WupCallback() {
        @Override
        public void onResponse(WupResponse response) {
          ViewerIconListRsp rsp = (ViewerIconListRsp) response.getResponse(GetViewerIconListRequest.class);
          if (rsp != null && rsp.vIconInfo.size() > 0) {
            infoController.addViewers(rsp.vIconInfo);
          }
        }
      }, new GetViewerIconListRequest(channelId));

    } else {
      // Stops the elapsed-time timer before its value is read for the summary below.
      infoController.stopTimer();
      if (infoView != null) infoView.setVisibility(View.GONE);
      if (toolbarView != null) toolbarView.setVisibility(View.GONE);
      if (chatView != null) chatView.setVisibility(View.GONE);

      if (endLayout != null) {
        endLayout.setVisibility(View.VISIBLE);
      } else {
        // The end layout is inflated once; its views are looked up right after inflation, and
        // end_ok_tv is wired to onClick here.
        endLayout = endLayoutStub.inflate();
        endUserIconSdv = (SimpleDraweeView) findView(R.id.end_user_icon_sdv);
        endSummaryTv = (TextView) findView(R.id.end_summary_tv);
        endDurationTv = (TextView) findView(R.id.end_duration_tv);
        endFavorCountTv = (TextView) findView(R.id.end_favor_count_tv);
        endViewerCountTv = (TextView) findView(R.id.end_viewer_count_tv);
        endHuabiCountTv = (TextView) findView(R.id.end_huabi_count_tv);
        endOkTv = (TextView) findView(R.id.end_ok_tv);
        endOkTv.setOnClickListener(this);
      }

      // The summary numbers are whatever the last room info message reported, or the start-live
      // values if none arrived.
      endDurationTv.setText(infoController.formatElapsedTime());
      endViewerCountTv.setText("" + onlineCount);
      endFavorCountTv.setText("" + favorCount);
      endHuabiCountTv.setText("" + hbCount);

      if (userProfile != null && userProfile.tUserBase != null
          && !TextUtils.isEmpty(userProfile.tUserBase.sIconUrl)) {
        endUserIconSdv.setImageURI(Uri.parse(userProfile.tUserBase.sIconUrl));
      }
    }
  }

  // ================= UI 模块 ====================================================

  /**
   * 底部栏点击事件
   */
  private LiveBottomController.ToolClickListener toolbarListener =
      new LiveBottomController.ToolClickListener() {
    // The live toolbar buttons post the same codes as the setup buttons in onClick.
    @Override
    public void onFlashClick(View flashIv) {
      postEmptyMessage(-3);
    }

    @Override
    public void onSwapCamClick(View swapCamIv) {
      postEmptyMessage(-2);
    }

    @Override
    public void onBeautyClick(View beautifyIv) {
      postEmptyMessage(-1);
    }
  };

  /**
   * 底部 Item 的点击事件
   */
  private LiveBottomController.ActionClickListener toolbarCallback =
      new LiveBottomController.ActionClickListener() {
    @Override
    public void onFavorClick(View favorIv) {
    }

    @Override
    public void onShareClick(View shareIv) {
      // Share data is built from the current cover, channel, live id and title, which
      // startLiveFlow and startLiveRequest filled.
      LiveBase liveBase = new LiveBase();
      liveBase.sCoverPic = coverUrl;
      liveBase.iChannelId = channelId;
      liveBase.sLiveId = liveId;
      liveBase.sDesc = liveDesc;
      liveBase.lUid = LoginClient.getInstance().getUid();
      SchemeRouter.openShare(PublishLiveActivity.this, userProfile.tUserBase, liveBase);
    }

    @Override
    public void onShotClick(View shotIv) {
    }

    @Override
    public void onCommClick(View backIv) {
    }

    @Override
    public void onGiftClick(View giftIv) {
    }
  };

  /**
   * 顶部栏点击事件回调
   */
  private PublishTopController.TopBarListener infoCallback =
      new PublishTopController.TopBarListener() {

    @Override
    public void onCloseClick() {
      confirmExit();
    }

    @Override
    public void onAvatarClick() {
      // Both dialogs are placed using the toolbar height. The anchor's own card passes false,
      // true, and a viewer's card passes true, true.
      int bottomHeight = toolbarController.getBottomHeight();
      new UserInfoDialog(PublishLiveActivity.this, bottomHeight, false, true).showWithProfile(
          userProfile, channelId);
    }

    @Override
    public void onViewerItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Each list item is a ViewerIconInfo, whose uid opens that viewer's card in this channel.
      ViewerIconInfo info = (ViewerIconInfo) parent.getItemAtPosition(position);
      int bottomHeight = toolbarController.getBottomHeight();
      new UserInfoDialog(PublishLiveActivity.this, bottomHeight, true, true).showByUid(
          info.lUid, channelId);
    }
  };

  private CommentPanel.CommentListener chatCallback = new CommentPanel.CommentListener() {
  };

  // ================= 交互模块 ====================================================

  private TextView endOkTv;

  private TextView endDurationTv;
  private TextView endViewerCountTv;
  private TextView endFavorCountTv;
  private TextView endHuabiCountTv;

  private SimpleDraweeView endUserIconSdv;
  private TextView endSummaryTv;

  /**
   * Negative codes are posted from within this class. Nothing here posts 113, 114 or 300;
   * uiHandler receives them as the handler added to YCMedia, and they carry YCMessage objects in
   * obj.
   */
  private static final int BEAUTY_TOGGLE = -1;
  private static final int SWITCH_CAMERA = -2;
  private static final int FLASH_TOGGLE = -3;
  private static final int QUALITY_TOGGLE = -6;
  private static final int CONFRIM_EXIT = 113;
  private static final int NET_LEVEL = 114;
  private static final int POSTVIEW_CREATE = -4;
  private static final int POST_PREVIEW_STOP = -5;
  private static final int INNER_COMMAND = 300;

  /**
   * Built with the no-argument constructor, so it runs on the looper of the thread that created
   * the activity.
   */
  private Handler uiHandler = new Handler() {

    // 2 means the network is good and 1 means poor. It starts at good, so a first good sample
    // sends nothing.
    private int netLevel = 2;

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case QUALITY_TOGGLE:
          // Flipping, resending the config and persisting happen together, so the stored value
          // matches what the media layer last received.
          highQuality = !highQuality;
          qualityIv.setSelected(highQuality);
          if (highQuality) {
            setHighQualityConfig();
            ToastUtils.showMessage("已切换至高清");
          } else {
            setLowQualityConfig();
            ToastUtils.showMessage("已切换至普清");
          }
          AppPreferences.setVideoQuality(highQuality);
          break;

        case POSTVIEW_CREATE:
          YCVideoPreview preview = (YCVideoPreview) msg.obj;
          // Each new preview replaces any earlier one in previewLayout, and the current filter is
          // applied to it.
          preview.setScaleMode(YCConstant.ScaleMode.ClipToBounds);
          preview.setVisibility(View.VISIBLE);
          previewLayout.removeAllViews();
          previewLayout.addView(preview);
          YCMedia.getInstance().setGPUImageFilter(beautyOn ? beautyFilter : normalFilter);
          break;

        case FLASH_TOGGLE:
          // The torch toggles only on the back camera; on the front camera the tap does nothing.
          // On the end screen the torch changes but no button is updated.
          if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            torchOn = !torchOn;
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCChangeTorchMode(torchOn));
            if (liveState == 1) {
              flashIv.setSelected(torchOn);
            } else if (liveState == 2) {
              toolbarController.setFlashState(false, torchOn);
            }
          }
          break;

        case BEAUTY_TOGGLE:
          // The filter swap works in any state; only the button of the layout currently shown is
          // updated.
          beautyOn = !beautyOn;
          YCMedia.getInstance().setGPUImageFilter(beautyOn ? beautyFilter : normalFilter);
          if (liveState == 1) {
            beautyIv.setSelected(beautyOn);
          } else if (liveState == 2) {
            toolbarController.setBeautySelected(beautyOn);
          }
          break;

        case INNER_COMMAND:
          handleInnerCommand(msg);
          break;

        case CONFRIM_EXIT:
          // The publish status ends the loading started in startLiveRequest and reapplies the
          // torch setting after the camera restart in onLoginResult.
          hideLoading();
          YCMedia.getInstance().requestMethod(new YCMediaRequest.YCChangeTorchMode(torchOn));
          YCMessage.VideoPublishStatus status = (YCMessage.VideoPublishStatus) msg.obj;
          // Status 1 means publishing started. Anything else, including a missing status, is a
          // failure: startedFlag is cleared so the next successful login runs the start steps
          // again, and the setup layout hidden in onLoginResult returns.
          if (status != null && status.status == 1) {
            ToastUtils.showMessage("已经开始直播");
            switchState(2);
          } else {
            ToastUtils.showError("开启直播失败，请检查网络");
            startedFlag = false;
            beginLayout.setVisibility(View.VISIBLE);
          }
          break;

        case SWITCH_CAMERA:
          // Facing flips between front and back, and the torch state is reset to off for the new
          // camera.
          cameraFacing = (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
              ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
          YCMedia.getInstance().requestMethod(new YCMediaRequest.YCSwitchCamera(cameraFacing));
          torchOn = false;
          if (liveState == 1) {
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) { // 前置，关闭闪光灯
              flashIv.setEnabled(false);
            } else {
              flashIv.setEnabled(true);
              flashIv.setSelected(false);
            }
          } else if (liveState == 2) {
            // The live toolbar gets true for the front camera and false for the back, together
            // with the now-off torch.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
              toolbarController.setFlashState(true, torchOn);
            } else {
              toolbarController.setFlashState(false, torchOn);
            }
          }
          break;

        case NET_LEVEL:
          YCMessage.VideoUplinkLossRateInfo lossInfo = (YCMessage.VideoUplinkLossRateInfo) msg.obj;
          // A sample is good only when loss is under 15 and round trip under 600; for example,
          // loss 10 with rtt 650 is poor. Mute status is sent only when the level changes, while
          // the poor-network notice appears on every poor sample.
          if (lossInfo.lossRate < 15 && lossInfo.rtt < 600) { // 网络良好
            if (netLevel != 2) {
              netLevel = 2;
              LiveMessageManager.getInstance().sendMuteStatus(channelId, true);
            }
          } else { // 网络不佳
            if (infoController != null) {
              infoController.showStatusWithDelay("您当前网络不佳", 2000);
            }
            if (netLevel != 1) {
              netLevel = 1;
              LiveMessageManager.getInstance().sendMuteStatus(channelId, false);
            }
          }
          break;
      }
    }
  };

  private YYHandler yyHandler = new YYHandler() {

    /**
     * 消息接收在这里
     */
    @YYHandler.MessageHandler(message = 1)
    public void onEvent(byte[] bytes) {
      // Every event is first parsed into the base type to read eventType; type 1 is passed on with
      // the raw bytes for a full parse.
      ProtoEvent.ProtoEventBase base = new ProtoEvent.ProtoEventBase();
      base.unmarshal(bytes);
      switch (base.eventType) {
        case 1:
          onLoginResult(bytes);
          break;

        case 3:
          // Type 3 logs the user out locally. The dialog's button then opens login and finishes
          // this activity, and onDestroy tears the broadcast down.
          LoginClient.getInstance().logout();
          new ConfirmDialog(PublishLiveActivity.this)
              .setMessage("你的账号已经在其他设备登录").setSingleButton(true)
              .setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  SchemeRouter.openLogin(PublishLiveActivity.this);
                  PublishLiveActivity.this.finish();
                }
              }).show();
          break;
      }
    }

    // The three server message kinds all carry a payload that onRecevice parses the same way.
    @YYHandler.MessageHandler(message = 2)
    public void onSrvNameData(ProtoMessages.SrvNameDataMessage data) {
      onRecevice(data.payload);
    }

    @YYHandler.MessageHandler(message = 3)
    public void onSrvNameData(ProtoMessages.SrvBroadcastMessage data) {
      onRecevice(data.payload);
    }

    @YYHandler.MessageHandler(message = 4)
    public void onSrvNameData(ProtoMessages.UidDataMessage data) {
      onRecevice(data.payload);
    }

    private void onRecevice(byte[] data) {
      List<LiveMessage> send = LiveMessageManager.getInstance().parseServerResponse(data);
      for (LiveMessage msg : send) {
        // Null entries and messages for other channels are skipped; before the live starts,
        // channelId is 0.
        if (msg == null || msg.channelId != channelId) {
          continue;
        }

        // Text types 1, 5, 9, 17 and 18 go to the chat panel, each with its own barrage type. Type
        // 6 updates the counters, 11 and 12 update the viewer list, and 8 and 19 go to the chat
        // panel's own handlers. All other types are dropped.
        switch (msg.type) {
          case 1: // 处理文本内容
            MsgTextType textType = (MsgTextType) msg.content;
            chatController.addMessage(
                    textType.sMsg, msg,
                    LiveBarrageMessage.BarrageType.NORMAL);
            break;

          case 17: // 系统通知
            MsgTextType sysNotify = (MsgTextType) msg.content;
            chatController.addMessage(
                    sysNotify.sMsg, msg,
                    LiveBarrageMessage.BarrageType.SYSTEM_NOTIFY);
            break;

          case 18: // 直播间通知
            MsgTextType textNotify = (MsgTextType) msg.content;
            chatController.addMessage(
                    textNotify.sMsg, msg,
                    LiveBarrageMessage.BarrageType.GENERAL_NOTIFY);
            break;

          case 6: // 直播间信息
            MsgLiveInfoType info = (MsgLiveInfoType) msg.content;
            infoController.setHeartBeanCount(info.iHBTotal);
            infoController.setViewerCount(info.iOnlineCount);
            toolbarController.updateFavorCount(info.iFavor);
            // Also kept in fields so that switchState(3) can show them on the end screen.
            onlineCount = info.iOnlineCount;
            favorCount = info.iFavor;
            hbCount = info.iHB;
            hbTotal = info.iHBTotal;
            break;

          case 8:
            chatController.onGiftMessage(msg);
            break;

          case 19:
            chatController.onSysMessage(msg);
            break;

          case 12: // 退出消息
            MsgQuitType quitType = (MsgQuitType) msg.content;
            infoController.handleViewerQuit(quitType);
            break;

          case 11: // 进入消息
            MsgJoinType joinType = (MsgJoinType) msg.content;
            // Join data is converted into the item type that the viewer list uses.
            ViewerIconInfo iconInfo = new ViewerIconInfo();
            iconInfo.lUid = joinType.lUid;
            iconInfo.sIconUrl = joinType.sIcon;
            iconInfo.iJoinTime = joinType.iTime;
            infoController.addViewer(iconInfo);
            break;

          case 5:
            MsgTextType anchorType = (MsgTextType) msg.content;
            chatController.addMessage(
                    anchorType.sMsg, msg,
                    LiveBarrageMessage.BarrageType.ENTRY);
            break;

          case 9:
            MsgTextType gift = (MsgTextType) msg.content;
            chatController.addMessage(
                    gift.sMsg, msg,
                    LiveBarrageMessage.BarrageType.GIFT);
            break;
        }
      }
    }
  };

  private YCCameraStatusListener cameraListener = new YCCameraStatusListener() {
    @Override
    public void onPreviewCreated(YCVideoPreview preview) {
      BoxLog.log(TAG, "onPreviewCreated");
      // The preview is attached in uiHandler rather than here.
      postMessage(POSTVIEW_CREATE, preview);
    }

    @Override
    public void onPreviewStartSuccess() {
      BoxLog.log(TAG, "onPreviewStartSuccess");
      // The filter is set again when the preview starts, in addition to creation and each toggle.
      YCMedia.getInstance().setGPUImageFilter(beautyOn ? beautyFilter : normalFilter);
    }

    @Override
    public void onPreviewStartFailed() {
      BoxLog.log(TAG, "onPreviewStartFailed");
    }

    @Override
    public void onPreviewStopped() {
      postEmptyMessage(POST_PREVIEW_STOP);
      BoxLog.log(TAG, "onPreviewStopped");
    }

    @Override
    public void onOpenCameraFailed(FailReason reason, String errorMessage) {
      BoxLog.log(TAG, "onOpenCameraFailed");
      ToastUtils.showError("开启摄像头失败，请打开相关权限");
    }

    @Override
    public void onVideoRecordStarted() {
      BoxLog.log(TAG, "onVideoRecordStarted");
    }

    @Override
    public void onVideoRecordStopped() {
      BoxLog.log(TAG, "onVideoRecordStopped");
    }
  };

  /**
   * 退出直播间
   */
  private void confirmExit() {
    new ConfirmDialog(this).setMessage("确定关闭直播").setOnClickListener(new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Button 0 confirms. A live broadcast is stopped and the end screen shown; in any other
        // state the activity simply finishes.
        if (which == 0) {
          if (liveState == 2) {
            stopLive();
          } else {
            finish();
          }
        }
      }
    }).show();
  }

  /**
   * Runs 30 seconds after the network was lost during a live and ends the broadcast; it first
   * removes any other pending copies of itself.
   */
  private Runnable timeoutRunnable = new Runnable() {
    @Override
    public void run() {
      ThreadUtils.getHandler().removeCallbacks(timeoutRunnable);
      stopLive();
    }
  };

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNetworkTypeChange(NetChangeEvent event) {
    // Losing the network shows a status and reports mute, and during a live it also arms the
    // 30-second stop timer. Each such event posts another copy, and any return of the network
    // removes every pending copy.
    if (event.getCurrentNetType() == NetUtils.NetType.NULL) {
      if (infoController != null) {
        infoController.showStatus("无网络");
        LiveMessageManager.getInstance().sendMuteStatus(channelId, false);
      }
      if (liveState == 2) {
        ThreadUtils.getHandler().postDelayed(timeoutRunnable, 30 * 1000);
      }
    } else {
      if (infoController != null) {
        infoController.hideStatus();
      }
      ThreadUtils.getHandler().removeCallbacks(timeoutRunnable);
    }

    // Switching to mobile data only shows a warning; it does not stop the live.
    if (event.getCurrentNetType() == NetUtils.NetType.MOBILE) {
      ToastUtils.showMessage(R.string.hua_not_wifi);
    }
  }

  // ================= 触摸事件 ===================================================

  private GestureDetector gestureDetector;
  private TouchGestureListener touchGestureListener;
  /**
   * A double tap on the screen triggers the toolbar's favor action.
   */
  private TouchGestureListener.GestureCallback gestureCallback =
      new TouchGestureListener.GestureCallback() {
        @Override
        public void onDoubleTap2() {
          toolbarController.onFavorTapped();
        }
      };

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // ACTION_UP resets the gesture listener's own state. The event still goes to the detector
    // below and falls back to the default handling when the detector does not consume it.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_UP:
        touchGestureListener.reset();
        break;
    }
    return (gestureDetector.onTouchEvent(event)) ? true : super.onTouchEvent(event);
  }

  // ================= 返回按键 ===================================================

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back asks for confirmation during setup and during a live; on the end screen it falls
    // through to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && (liveState == 1 || liveState == 2)) {
      confirmExit();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCommNickClickDialog(BarrageMessageEvent event) {
    // Tapping a sender in the chat opens that user's card for the channel carried in the message.
    if (event == null || event.barrageMessage == null) {
      return;
    }
    int bottomHeight = toolbarController.getBottomHeight();
    new UserInfoDialog(PublishLiveActivity.this, bottomHeight, true, true)
            .showByUid(event.barrageMessage.senderId, event.barrageMessage.channelId);
  }
}
