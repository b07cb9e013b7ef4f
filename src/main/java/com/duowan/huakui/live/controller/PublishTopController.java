/*
 * Builds and drives the top bar of a live screen. getTopView inflates the layout once, wires the
 * click, item-click and scroll listeners, and starts the follow-tip timer. Later calls fill in the
 * anchor profile, viewer avatars, counts and status text. Most setters check for a null view and
 * do nothing before getTopView runs, but bindAnchorProfile and the viewer methods use the views
 * and adapter it creates. A self-reposting runnable counts elapsed seconds into the time label. A
 * TickTimer shows a follow tip at the end of its first phase and dismisses it at the end of its
 * second.
 */
package com.duowan.huakui.live.controller;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.MsgQuitType;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.HZLIVE.ViewerIconInfo;
import com.duowan.huakui.R;
import com.duowan.huakui.live.LiveRoomState;
import com.duowan.huakui.live.UserInfoDialog;
import com.duowan.huakui.live.ViewerListAdapter;
import com.duowan.huakui.live.rank.RankDialog;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.utils.CharSequenceUtils;
import com.duowan.huakui.utils.DisplayUtils;
import com.duowan.huakui.view.HorizontalListViewFree;
import com.funbox.lang.utils.ThreadUtils;

import java.util.List;

/**
 * 顶上控件
 */
public class PublishTopController {
    /**
     * 顶部动作监听器
     */
    public interface TopBarListener {
        /**
         * 关闭按钮点击
         */
        void onCloseClick();

        /**
         * 头像点击
         */
        void onAvatarClick();

        /**
         * 听众头像点击
         */
        void onViewerItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Used to inflate the layout, build dialogs and popups, and check isFinishing before timed
     * work touches the views.
     */
    private Activity activity;

    private View topView;
    private ImageView closeView;
    private View countLayout;
    private TextView timeView;
    private TextView viewerCountView;
    private TextView heartBeanCountView;
    private ImageView anchorAvatarView;
    private TextView anchorRoleView;
    private TextView anchorNameView;
    private TextView statusView;
    private HorizontalListViewFree viewerAvatarList;
    private ImageView rankView;

    private int viewerCount = 0;
    private ViewerListAdapter viewerAdapter;
    /**
     * When false, the time label is hidden and the follow-tip timer runs. When true, the status
     * label gets a 2dp top margin instead and no tip timer starts.
     */
    private boolean isCompact = false;

    private TopBarListener actionListener;
    private FollowTipPopup followTipPopup;
    private TickTimer tipTimer;

    /**
     * 默认构造函数
     *
     * @param activity 活动Activity
     */
    public PublishTopController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 构造函数
     *
     * @param activity   活动Activity
     * @param isCompact 是否简洁模式
     */
    public PublishTopController(Activity activity, boolean isCompact) {
        this.activity = activity;
        this.isCompact = isCompact;
    }

    /**
     * Returns the cached view after the first call, so a repeat call neither re-inflates nor
     * starts a second tip timer.
     */
    public View getTopView() {
        if (null != topView) {
            return topView;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // No parent is passed, so the caller must attach the returned view itself.
        topView = inflater.inflate(R.layout.hua_live_publish_ing_controller_top_view, null);

        closeView = (ImageView) topView.findViewById(R.id.live_viewer_info_close_iv);
        countLayout = topView.findViewById(R.id.live_video_info_count_rl);
        timeView = (TextView) topView.findViewById(R.id.live_video_info_time_tv);
        viewerCountView = (TextView) topView.findViewById(R.id.live_video_info_viewer_tv);
        heartBeanCountView = (TextView) topView.findViewById(R.id.live_video_info_hb_tv);

        anchorAvatarView = (ImageView) topView.findViewById(R.id.live_anchor_info_avatar_iv);
        anchorRoleView = (TextView) topView.findViewById(R.id.live_anchor_info_role_tv);
        anchorNameView = (TextView) topView.findViewById(R.id.live_anchor_info_name_tv);
        statusView = (TextView) topView.findViewById(R.id.hua_live_status_tv);
        rankView = (ImageView) topView.findViewById(R.id.live_viewer_info_rank_iv);

        viewerAvatarList = (HorizontalListViewFree) topView.findViewById(R.id.live_viewer_info_avatar_hlv);
        viewerAdapter = new ViewerListAdapter(activity);
        viewerAvatarList.setAdapter(viewerAdapter);
        viewerAvatarList.setOnItemClickListener(itemClickListener);
        viewerAvatarList.setOnScrollStateChangedListener(scrollListener);

        closeView.setOnClickListener(clickListener);
        rankView.setOnClickListener(clickListener);
        anchorAvatarView.setOnClickListener(clickListener);

        if (!isCompact) {
            timeView.setVisibility(View.GONE);
        } else {
            ((RelativeLayout.LayoutParams)statusView.getLayoutParams()).setMargins(0, DisplayUtils.dpToPx(activity, 2), 0, 0);
        }

        // Black shadow with radius 2, offset 1 right and 1 down.
        statusView.setShadowLayer(2, 1, 1, Color.BLACK);
        anchorNameView.setShadowLayer(2, 1, 1, Color.BLACK);

        setUpViews();

        // Has no effect in compact mode, because startTipTimer checks isCompact.
        startTipTimer();

        return topView;
    }

    /**
     * Must run after getTopView, since it writes straight to the inflated views. A null profile or
     * null base info is ignored. An empty role or nickname gets placeholder text.
     */
    public void bindAnchorProfile(UserProfile userProfile) {
        if (userProfile != null && userProfile.tUserBase != null) {
            anchorAvatarView.setImageURI(Uri.parse(userProfile.tUserBase.sIconUrl));
            if (CharSequenceUtils.isEmpty(userProfile.tUserBase.sRole)) {
                anchorRoleView.setText("暂无角色");
            } else {
                anchorRoleView.setText(userProfile.tUserBase.sRole);
            }

            if (CharSequenceUtils.isEmpty(userProfile.tUserBase.sNickName)) {
                anchorNameView.setText("暂无昵称");
            } else {
                anchorNameView.setText(userProfile.tUserBase.sNickName);
            }
        }
    }

    /**
     * After any change the list scrolls back to its first item. When the adapter is empty, it
     * skips setSelection because there is no item to select. addViewers and handleViewerQuit
     * follow the same rule.
     */
    public void addViewer(ViewerIconInfo friend) {
        viewerAdapter.addViewer(friend);
        if (viewerAdapter.getCount() > 0) {
            viewerAvatarList.setSelection(0);
        }
    }

    public void addViewers(List<ViewerIconInfo> friends) {
        viewerAdapter.addViewers(friends);
        if (viewerAdapter.getCount() > 0) {
            viewerAvatarList.setSelection(0);
        }
    }

    public void handleViewerQuit(MsgQuitType type) {
        viewerAdapter.removeQuitViewer(type);
        if (viewerAdapter.getCount() > 0) {
            viewerAvatarList.setSelection(0);
        }
    }

    /**
     * Does nothing before getTopView has built the view. Hiding uses GONE, so the bar gives up its
     * layout space.
     */
    public void setTopViewVisible(boolean visible) {
        if (topView != null) {
            topView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 加入当前用户为听众
     */
    public void addSelfViewer() {
        // Adds the current user only when logged in, using the uid and icon from LoginClient's
        // profile. Join time is in whole seconds: 12,345 ms truncates to 12.
        if (LoginClient.getInstance().isLoggedIn()) {
            ViewerIconInfo info = new ViewerIconInfo();
            info.lUid = LoginClient.getInstance().getUid();
            info.sIconUrl = LoginClient.getInstance().getUserProfile().tUserBase.sIconUrl;
            info.iJoinTime = (int) (System.currentTimeMillis() / 1000);

            addViewer(info);
        }
    }

    /**
     * Splits elapsedSeconds into zero-padded hours, minutes and seconds. For example, 3725 gives
     * 3725 % 60 = 5 s, 3725 / 60 = 62 min, 62 / 60 = 1 h and 62 % 60 = 2 min, so "01:02:05". Hours
     * are padded only below 10, so 100 hours prints as "100:00:00".
     */
    public String formatElapsedTime() {
        int second = elapsedSeconds % 60;
        int minute = elapsedSeconds / 60;
        int hour = minute / 60;
        minute = minute % 60;
        StringBuilder sb = new StringBuilder();
        //0时
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour).append(':');
        //0分
        if (minute < 10) {
            sb.append('0');
        }
        sb.append(minute).append(':');
        //0秒
        if (second < 10) {
            sb.append('0');
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * Same split as formatElapsedTime, with the live-status prefix added. timeTicker uses this
     * text for the time label.
     */
    private String formatLiveDuration() {
        int second = elapsedSeconds % 60;
        int minute = elapsedSeconds / 60;
        int hour = minute / 60;
        minute = minute % 60;
        StringBuilder sb = new StringBuilder("直播中 ");
        //0时
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour).append(':');
        //0分
        if (minute < 10) {
            sb.append('0');
        }
        sb.append(minute).append(':');
        //0秒
        if (second < 10) {
            sb.append('0');
        }
        sb.append(second);
        return sb.toString();
    }

    private void setUpViews() {

    }

    /**
     * Advanced by one on each timeTicker run. startTimer and stopTimer leave it unchanged, so a
     * restart continues from the current count.
     */
    private int elapsedSeconds = 0;
    /**
     * Stops silently once the activity is finishing or before the views exist. Otherwise it adds
     * one second, refreshes the label and posts itself again one second later, so each run
     * schedules the next.
     */
    private Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing() || null == closeView) {
                return;
            }
            // Drops any queued copy of this runnable before reposting, to keep a single chain of
            // ticks.
            timeView.removeCallbacks(timeTicker);

            ++elapsedSeconds;
            timeView.setText(formatLiveDuration());

            closeView.postDelayed(timeTicker, 1000);
        }
    };
    private boolean isHidden = false;

    /**
     * 启动定时器
     */
    public void startTimer() {
        isHidden = true;
        // Before getTopView, closeView is null and nothing is scheduled. Otherwise the first tick
        // comes one second after the call.
        if (null != closeView) {
            closeView.postDelayed(timeTicker, 1000);
        }
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Cancels the pending tick. The count is kept, so a later startTimer resumes from where it
        // stopped.
        if (null != closeView) {
            closeView.removeCallbacks(timeTicker);
        }
    }

    /**
     * 设置人数
     *
     * @param count 人数
     */
    public void setViewerCount(int count) {
        // The count is stored even before the view exists. Only the label waits for getTopView. It
        // shows as, for example, "12 人".
        viewerCount = count;
        if (viewerCountView != null) {
            viewerCountView.setText(count + " 人");
        }
    }

    /**
     * Unlike the viewer count, this value is not stored. A call made before getTopView is lost.
     */
    public void setHeartBeanCount(int count) {
        if (heartBeanCountView != null) {
            heartBeanCountView.setText(count + " 花币");
        }
    }

    private ViewerIconInfo viewerInfo = new ViewerIconInfo();
    /**
     * Dispatches on view id. Close and avatar clicks go to actionListener when one is set. Rank
     * clicks are always handled here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.live_viewer_info_close_iv:
                    if (null != actionListener) {
                        actionListener.onCloseClick();
                    }
                    // After notifying the listener, a close click also schedules the elapsed-time
                    // tick.
                    startTimer();
                    break;
                case R.id.live_viewer_info_rank_iv:
                    showRankDialog();
                    break;
                case R.id.live_anchor_info_avatar_iv:
                    if (null != actionListener) {
                        actionListener.onAvatarClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private HorizontalListViewFree.OnScrollStateChangedListener scrollListener = new HorizontalListViewFree.OnScrollStateChangedListener() {
        @Override
        public void onScrollStateChanged(HorizontalListViewFree.OnScrollStateChangedListener.ScrollState scrollState) {
        }

        @Override
        public void onScroll(AdapterView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 听众列表点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // A set actionListener takes over every item click. Without one, a user info dialog opens
        // for the tapped viewer's uid.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (null != actionListener) {
                actionListener.onViewerItemClick(parent, view, position, id);
            } else {
                // Expects every adapter item to be a ViewerIconInfo. Any other type throws
                // ClassCastException.
                ViewerIconInfo info = (ViewerIconInfo) parent.getItemAtPosition(position);

                UserInfoDialog dialog = new UserInfoDialog(activity, DisplayUtils.dpToPx(activity, 68), true);
                dialog.showByUid(info.lUid, 0);
            }
        }
    };

    public void setActionListener(TopBarListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Runs on the shared ThreadUtils handler, the same one showStatusWithDelay posts to and
     * cancels from.
     */
    private Runnable hideStatusTask = new Runnable() {
        @Override
        public void run() {
            ThreadUtils.getHandler().removeCallbacks(hideStatusTask);
            statusView.setVisibility(View.GONE);
        }
    };

    /**
     * 显示状态信息
     *
     * @param status 状态信息
     */
    public void showStatus(String status) {
        // A delay of 0 posts no hide task, so the text stays until hideStatus or another call
        // replaces it.
        showStatusWithDelay(status, 0);
    }

    /**
     * 显示状态信息
     *
     * @param status 状态信息
     * @param delayMs 延时时间(毫秒)
     */
    public void showStatusWithDelay(String status, int delayMs) {
        if (statusView != null) {
            // Cancels an earlier pending hide, so a new message is not cut short by an old timer.
            // For example, after showStatusWithDelay("a", 3000), a call to
            // showStatusWithDelay("b", 0) one second later keeps "b" on screen.
            ThreadUtils.getHandler().removeCallbacks(hideStatusTask);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(status);

            if (delayMs > 0) {
                ThreadUtils.getHandler().postDelayed(hideStatusTask, delayMs);
            }
        }
    }

    /**
     * 隐藏状态信息
     */
    public void hideStatus() {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示排行弹框
     */
    public void showRankDialog() {
        // The anchor uid comes from the global LiveRoomState, not from the profile passed to
        // bindAnchorProfile.
        long anchorUid = LiveRoomState.getInstance().getAnchorUid();
        new RankDialog(activity, anchorUid).show();
    }

    /**
     * The first phase runs 300 ticks and the second 5, at one tick per second. The tip therefore
     * appears about five minutes after getTopView and is dismissed about five seconds later.
     */
    private void startTipTimer() {
        if (!isCompact) {
            tipTimer = new TickTimer();
            tipTimer.setFirstPhaseCount(300);
            tipTimer.setSecondPhaseCount(5);
            tipTimer.setListener(new TickTimer.TickListener() {
                @Override
                public void onFirstPhaseEnd() {
                    showFollowTip();
                }

                @Override
                public void onSecondPhaseEnd() {
                    dismissFollowTip();
                }
            });
            tipTimer.start();
        }
    }

    private void showFollowTip() {
        if (activity.isFinishing()) {
            return;
        }
        // The 200 ms post runs after this check, so the runnable checks again that a BaseActivity
        // is not destroyed before it shows the popup. For any other Activity type, no tip is
        // shown.
        anchorAvatarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BaseActivity && !((BaseActivity) activity).isDestroyed()) {
                    followTipPopup = new FollowTipPopup(activity);
                    followTipPopup.setTipText("关注一下又不会怀孕的");
                    followTipPopup.showAtAnchor(anchorAvatarView);
                }
            }
        }, 200);
    }

    private void dismissFollowTip() {
        if (activity.isFinishing()) {
            return;
        }
        // followTipPopup is null if the tip never appeared. Stopping the timer cancels any tick
        // still queued.
        if (followTipPopup != null) {
            followTipPopup.dismiss();
        }
        if (tipTimer != null) {
            tipTimer.stop();
        }
    }
}
