/*
 * Shows a share sheet for one live room and sends the room's link to WeChat, QQ or Weibo through
 * ShareUtils. onCreate reads the anchor and live info from the intent extras and finishes at once
 * if either is incomplete; otherwise it builds the share link and cover image, registers with
 * Weibo and subscribes to EventBus. Weibo results come back through onNewIntent and onResponse,
 * and QQ results through onActivityResult and the two IUiListener fields. Each result is turned
 * into a ShareRspEvent and posted on EventBus. This activity also receives those events, and on
 * success it reports the share to the server and closes.
 */
package com.duowan.huakui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.duowan.huakui.HZLIVE.EShareSrc;
import com.duowan.huakui.HZLIVE.LiveBase;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.R;
import com.duowan.huakui.event.ShareRspEvent;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.proto.ShareLiveRequest;
import com.duowan.huakui.utils.ShareUtils;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {
    private IWeiboShareAPI shareApi;

    private String appName;
    private UserBase userInfo;
    private LiveBase liveInfo;
    private boolean isSelf = false;

    private String shareUrl;
    private String coverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras must be Serializable objects of these types; any other type makes the cast
        // throw ClassCastException.
        userInfo = (UserBase) getIntent().getSerializableExtra("anchor_base_info");
        liveInfo = (LiveBase) getIntent().getSerializableExtra("live_base_info");
        // Validation runs before setContentView, so an incomplete share shows only a toast and
        // finishes without inflating the layout.
        if (userInfo == null || userInfo.uid <= 0 || TextUtils.isEmpty(userInfo.sNickName)
                || TextUtils.isEmpty(userInfo.sRole)) {
            ToastUtils.showError("分享用户信息不完整");
            finish();
            return;
        }
        if (liveInfo == null || TextUtils.isEmpty(liveInfo.sLiveId)
                || TextUtils.isEmpty(liveInfo.sCoverPic) || liveInfo.iChannelId <= 0) {
            ToastUtils.showError("分享直播间信息不完整");
            finish();
            return;
        }

        // The logged-in uid is used twice: to decide isSelf and as the sharer (suid) in the link.
        long uid = LoginClient.getInstance().getUid();
        // isSelf picks first-person share texts when the viewer is the anchor, and third-person
        // texts naming the anchor otherwise.
        isSelf = (userInfo.uid == uid);

        // The link carries the anchor uid, channel, live id, sharer uid and current millis. For
        // example, uid 42, channel 7, live "abc" and sharer 42 give
        // uid=42&channelId=7&liveId=abc&suid=42&time=<millis>.
        shareUrl = String.format("http://share.example/index.php?r=hkShare/live&uid=%s&channelId=%s&liveId=%s&suid=%s&time=%d",
                userInfo.uid, liveInfo.iChannelId, liveInfo.sLiveId, uid, System.currentTimeMillis());
        coverUrl = TextUtils.isEmpty(liveInfo.sCoverPic) ? userInfo.sIconUrl : liveInfo.sCoverPic;

        setContentView(R.layout.hua_share_activity);

        appName = getResources().getString(R.string.app_name);
        shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        shareApi.registerApp();
        // On recreation the launching intent is passed to the Weibo handler, which may call
        // onResponse with a result.
        if (savedInstanceState != null) {
            shareApi.handleWeiboResponse(getIntent(), this);
        }

        // Tapping the space_v area dismisses the sheet without sharing.
        findViewById(R.id.space_v).setOnClickListener(this);
        findViewById(R.id.share_weixin_friend_tv).setOnClickListener(this);
        findViewById(R.id.share_weixin_quan_tv).setOnClickListener(this);
        findViewById(R.id.share_qq_friend_tv).setOnClickListener(this);
        findViewById(R.id.share_qq_zone_tv).setOnClickListener(this);
        findViewById(R.id.share_weibo_tv).setOnClickListener(this);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.space_v: {
                finish();
                break;
            }
            case R.id.share_weixin_friend_tv: {
                ShareUtils.shareToWeChat(true, getShareText(), getShareSummary(),
                        shareUrl, coverUrl);
                break;
            }
            // The WeChat moments case passes an empty title and puts the whole promotional text in
            // the summary argument, unlike the friend case.
            case R.id.share_weixin_quan_tv: {
                ShareUtils.shareToWeChat(false, "", isSelf ? "我正在花魁直播，赶紧来陪我玩吖！"
                        : "近期最热的网络美女" + userInfo.sNickName + "在花魁直播，颜值逆天！赶紧来围观！", shareUrl, coverUrl);
                break;
            }
            case R.id.share_weibo_tv: {
                String text = isSelf ? "想知道我不为人知的一面吗？我正在#花魁直播#，赶紧来围观！为你揭开我内心最xxoo的一面哟！戳我>>"
                        : "近期最热的网红美女" + userInfo.sNickName + "在#花魁直播#，颜值逆天！赶紧来围观！戳我>>";
                ShareUtils.shareToWeibo(this, shareApi, text, shareUrl, coverUrl);
                break;
            }
            case R.id.share_qq_friend_tv: {
                // The matching listener is handed to the QQ share call and is also used again in
                // onActivityResult.
                ShareUtils.shareToQq(this, true, getShareText(), getShareSummary(),
                        shareUrl, coverUrl, qqFriendListener);
                break;
            }
            case R.id.share_qq_zone_tv: {
                ShareUtils.shareToQq(this, false, getShareText(), getShareSummary(),
                        shareUrl, coverUrl, qqZoneListener);
                break;
            }
            default:
                break;
        }
    }

    private String getShareText() {
        String shareText = isSelf ? "我正在花魁直播，快来陪我玩" : "最热的网红美女"
                + userInfo.sNickName + "正在直播，快来围观！";
        return shareText;
    }

    private String getShareSummary() {
        String summary = "角色扮演类高颜值花魁美女直播，让你爽得不要不要的！";
        return summary;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        ShareRspEvent rspEvent = null;
        switch (baseResponse.errCode) {
            case 0:
                rspEvent = new ShareRspEvent(EShareSrc.ESHARESRC_WEIBO, ShareRspEvent.ResultCode.SUCCESS);
                ToastUtils.showSuccess("分享成功");
                break;
            case 1:
                rspEvent = new ShareRspEvent(EShareSrc.ESHARESRC_WEIBO, ShareRspEvent.ResultCode.CANCEL);
                ToastUtils.showMessage("取消微博分享");
                break;
            case 2:
                rspEvent = new ShareRspEvent(EShareSrc.ESHARESRC_WEIBO, ShareRspEvent.ResultCode.FAIL);
                ToastUtils.showError("微博分享失败:" + baseResponse.errMsg);
                break;
            default:
                break;
        }

        if (rspEvent != null) {
            EventBus.getDefault().post(rspEvent);
        }
    }

    /**
     * Field initializers run before onCreate, so both listeners exist before any share button can
     * be clicked.
     */
    private IUiListener qqFriendListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtils.showSuccess("分享成功");
            EventBus.getDefault().post(new ShareRspEvent(EShareSrc.ESHARESRC_QQHAOYOU, ShareRspEvent.ResultCode.SUCCESS));
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showError("QQ好友分享失败:" + uiError.errorMessage);
            EventBus.getDefault().post(new ShareRspEvent(EShareSrc.ESHARESRC_QQHAOYOU, ShareRspEvent.ResultCode.FAIL));
        }

        @Override
        public void onCancel() {
            ToastUtils.showMessage("取消QQ好友分享");
            EventBus.getDefault().post(new ShareRspEvent(EShareSrc.ESHARESRC_QQHAOYOU, ShareRspEvent.ResultCode.CANCEL));
        }
    };

    private IUiListener qqZoneListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtils.showSuccess("分享成功");
            EventBus.getDefault().post(new ShareRspEvent(EShareSrc.ESHARESRC_QQKONGJIAN, ShareRspEvent.ResultCode.SUCCESS));
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showError("QQ空间分享失败:" + uiError.errorMessage);
            EventBus.getDefault().post(new ShareRspEvent(EShareSrc.ESHARESRC_QQKONGJIAN, ShareRspEvent.ResultCode.FAIL));
        }

        @Override
        public void onCancel() {
            ToastUtils.showMessage("取消QQ空间分享");
            EventBus.getDefault().post(new ShareRspEvent(EShareSrc.ESHARESRC_QQKONGJIAN, ShareRspEvent.ResultCode.CANCEL));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10104: QZone share, 10103: QQ friend share
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqZoneListener);
        } else if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqFriendListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResponse(ShareRspEvent event) {
        if (event.resultCode == ShareRspEvent.ResultCode.SUCCESS) {
            // The request is run with a null argument, and its result is not examined here.
            WupBatch.create(new WupRequest[]{new ShareLiveRequest(liveInfo.iChannelId, liveInfo.sLiveId, event.src)}).execute(null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
