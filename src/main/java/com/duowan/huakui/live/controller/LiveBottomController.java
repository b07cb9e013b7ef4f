/*
 * Drives the bottom control bar of a live-room screen: it inflates and sizes the icon rows, sends
 * taps to listener interfaces behind a login check, and animates floating hearts for likes.
 * getBottomView must run before most other methods, because it binds the views and sets ready, and
 * ready gates the like and heart code. Hearts are drawn through HeartHandler on the thread that
 * built the controller. A local tap posts one message, while a jump in the server like count
 * becomes HeartBurstThread tasks on a three-thread pool that post many messages over time.
 * pendingFavorCount links the two paths so the user's own taps are subtracted from the next burst,
 * and release stops the gift surface and shuts the pool down.
 */
package com.duowan.huakui.live.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.LiveBarrageMessage;
import com.duowan.huakui.live.LiveMessageManager;
import com.duowan.huakui.live.gift.LiveGiftPanelDialog;
import com.duowan.huakui.live.gift.giftanim.GiftAnimController;
import com.duowan.huakui.live.gift.giftanim.ZenClockSurface;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.DisplayUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveBottomController implements OnClickListener {

    /**
     * Set only when the constructor receives an Activity; inflation, sizing, dialogs and popups
     * all read it.
     */
    public Activity activity;
    private View bottomView;
    private OnClickListener clickListener;
    private ActionClickListener actionListener;
    private ToolClickListener toolListener;

    private LinearLayout expanseLayout, expanseLayout1, expanseLayout2, commIconLayout, bottomLayout;
    private RelativeLayout favorNumLayout;
    public ImageView expanseIcon, beautyIcon, swapCamIcon, flashIcon, favorIcon, shareIcon, commIcon,
            giftIcon, expandToggleIcon;
    private ImageView shotIcon;
    public TextView favorNumText;

    private ZenClockSurface zenClockSurface;

    /**
     * screenWidth and screenHeight are display pixels from readScreenMetrics; panelHeight is three
     * quarters of the display height, set by readScreenHeight.
     */
    private int screenWidth, screenHeight, panelHeight = 0;
    /**
     * Top of the visible display frame, captured once after the first layout pass; portrait heart
     * coordinates are shifted up by it.
     */
    private int windowTop;
    private float density;
    public HeartSurfaceView heartSurface;
    private HeartHandler heartHandler = null;
    /**
     * When false, neither a tap nor a burst posts any heart.
     */
    private boolean expanded = true;

    private boolean sharePending = false;

    private int roomId;

    private long userUid;
    private UserProfile userProfile;

    private ThreadPoolExecutor burstExecutor;
    private LinkedBlockingQueue<LiveBarrageMessage> barrageQueue = new LinkedBlockingQueue<>();
    private boolean barrageEnabled = true;

    /**
     * Window position of the favor icon cached after the first layout; getFavorLocation falls back
     * to it when a live lookup returns a zero coordinate.
     */
    private int[] favorLocation = new int[2];
    private boolean isLandscape = false;
    private int favorWidth, favorHeight;

    /**
     * Counts likes this user sent that a server count update has not yet matched; onFavorTapped
     * increments it and emitHeartBurst subtracts it, so the user's own likes are not animated a
     * second time.
     */
    private AtomicInteger pendingFavorCount;

    /**
     * Set as the last step of getBottomView; until then updateFavorCount, onFavorTapped and
     * emitHeartBurst do nothing.
     */
    private boolean ready = false;
    private boolean pendingShow = false;
    /**
     * Read only while the view is inflated (bindViews and applyLayoutSizes), so it must be set
     * before the first getBottomView call.
     */
    private boolean compactMode = false;

    public void setCompactMode(boolean compact) {
        this.compactMode = compact;
    }

    private TickTimer popupTimer;
    private FollowTipPopup friendTipPopup;

    /**
     * Chooses whether the next expanse click slides the tool buttons out or back in.
     */
    private boolean buttonsSlidOut = false;
    private boolean hasShareButton = true;
    private int animDuration = 500;
    private int animOffset = 20;
    /**
     * Fixed order once filled by applyLayoutSizes: index 0 is the expanse toggle, indices 1 to 3
     * are beauty, swap-camera and flash (the buttons that slide), then share, gift, favor and
     * shot.
     */
    private ImageView[] actionIcons = new ImageView[8];
    private int lastFavorCount = 0;

    /**
     * The bar width is split into this many square slots; with a 1080 px screen and
     * dpToPx(activity, 10) returning 30, each icon is (1080 - 30 * 7) / 7 = 124 px wide.
     */
    private int iconCount = 7;

    private Random random = new Random();

    // Message codes for the heart handler: single tap and burst
    private final int WHAT_TAP = 1;
    private final int WHAT_SUM = 2;

    /**
     * Screen metrics are read only for an Activity context; otherwise width and height stay 0 and
     * activity stays null. The no-argument Handler binds to the calling thread's Looper, so this
     * must be built on a thread that has one, normally the main thread. The pool size of three
     * matches the most tasks emitHeartBurst submits at once.
     */
    public LiveBottomController(Context context, boolean landscape) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            readScreenMetrics(this.activity);
        }
        readScreenHeight(context);
        this.isLandscape = landscape;
        pendingFavorCount = new AtomicInteger();
        heartHandler = new HeartHandler();
        burstExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);

        GiftAnimController.getInstance().setActivity(activity);
    }

    /**
     * userUid changes only when both the profile and its base are non-null, so a null profile
     * keeps the previous uid; a uid above zero is what lets taps reach the server.
     */
    public void setUserProfile(UserProfile profile) {
        this.userProfile = profile;
        if (this.userProfile != null && this.userProfile.tUserBase != null) {
            this.userUid = this.userProfile.tUserBase.uid;
        }
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setActionListener(ActionClickListener listener) {
        this.actionListener = listener;
    }

    public void setToolListener(ToolClickListener listener) {
        this.toolListener = listener;
    }

    /**
     * Order matters here: applyLayoutSizes fills actionIcons, and the compact-mode slideOutButtons
     * call that follows animates those entries. Compact mode hides the comment-icon row and shows
     * the first expanse row instead.
     */
    private void bindViews(View v) {
        expanseLayout = (LinearLayout) v.findViewById(R.id.hua_live_ctr_expanse_ll);
        expanseLayout1 = (LinearLayout) v.findViewById(R.id.hua_live_ctr_expanse_ll_1);
        expanseLayout2 = (LinearLayout) v.findViewById(R.id.hua_live_ctr_expanse_ll_2);
        commIconLayout = (LinearLayout) v.findViewById(R.id.hua_live_ctr_comm_icon_ll);
        favorNumLayout = (RelativeLayout) v.findViewById(R.id.hua_live_ctr_favor_num_rl);

        bottomLayout = (LinearLayout) v.findViewById(R.id.hua_live_ctr_bottom_ll);

        expanseIcon = (ImageView) v.findViewById(R.id.hua_live_ctr_expanse_iv);
        beautyIcon = (ImageView) v.findViewById(R.id.hua_live_ctr_beauty_iv);
        swapCamIcon = (ImageView) v.findViewById(R.id.hua_live_ctr_swapcam_iv);
        flashIcon = (ImageView) v.findViewById(R.id.hua_live_ctr_flash_iv);
        shareIcon = (ImageView) v.findViewById(R.id.hua_live_ctr_share_iv);
        shotIcon = (ImageView) v.findViewById(R.id.hua_live_ctr_shot_iv);
        giftIcon = (ImageView) v.findViewById(R.id.hua_live_ctr_gift_iv);
        favorIcon = (ImageView) v.findViewById(R.id.hua_live_ctr_favor_iv);
        commIcon = (ImageView) v.findViewById(R.id.hua_live_ctr_comm_iv);
        favorNumText = (TextView) v.findViewById(R.id.hua_live_ctr_favor_num_tv);
        heartSurface = (HeartSurfaceView) v.findViewById(R.id.heart_surfaceview);
        if (compactMode) {
            commIconLayout.setVisibility(View.GONE);
            expanseLayout1.setVisibility(View.VISIBLE);
        } else {
            commIconLayout.setVisibility(View.VISIBLE);
            expanseLayout1.setVisibility(View.GONE);
        }
        applyLayoutSizes();
        if (compactMode) {
            slideOutButtons();
        }

        zenClockSurface = (ZenClockSurface) v.findViewById(R.id.heart_ZenClockSurface);
        // The gift animation singleton draws on this surface from here on; release later stops it.
        GiftAnimController.getInstance().setSurface(zenClockSurface);
    }

    private void setClickListeners() {
        favorIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        expanseIcon.setOnClickListener(this);
        flashIcon.setOnClickListener(this);
        swapCamIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        beautyIcon.setOnClickListener(this);
        commIcon.setOnClickListener(this);
        shotIcon.setOnClickListener(this);

    }

    /**
     * One-shot listener that removes itself on the first global layout, using the API 16 method
     * name or the older deprecated one. Sizes and window positions are only meaningful after
     * layout, which is why they are captured here rather than in bindViews.
     */
    private void registerLayoutListener() {
        activity.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        Rect frame = new Rect();
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        windowTop = frame.top;

                        favorWidth = favorIcon.getMeasuredWidth();
                        favorHeight = favorIcon.getMeasuredHeight();

                        favorIcon.getLocationInWindow(favorLocation);
                    }
                });
    }

    /**
     * Flips expanded, which controls whether hearts are posted, and swaps the toggle image to
     * match.
     */
    public void toggleExpand() {
        if (!expanded) {
            expandToggleIcon.setImageResource(R.mipmap.hua_live_ctr_expan_icon);
            expanded = true;
        } else {
            expandToggleIcon.setImageResource(R.mipmap.hua_live_ctr_collapse_icon);
            expanded = false;
        }
    }

    /**
     * The first nonzero count only sets the text, so the starting total is not animated. After
     * that the difference drives a burst: 100 then 112 sends 12 to emitHeartBurst. A count of 0
     * leaves lastFavorCount at 0, so the next update again counts as the first.
     */
    public void updateFavorCount(int zanNum) {
        if (ready) {
            if (this.lastFavorCount == 0) {
                setFavorText(zanNum);
                this.lastFavorCount = zanNum;
            } else {
                int burstCount = zanNum - lastFavorCount;
                setFavorText(zanNum);
                emitHeartBurst(burstCount);

                this.lastFavorCount = zanNum;
            }
        }
    }

    /**
     * While logged in, a heart is always posted, but the like is counted as pending and sent to
     * the server only when userUid is positive. When logged out, an error toast is shown instead.
     */
    public void onFavorTapped() {
        if (ready) {
            if (LoginClient.getInstance().isLoggedIn()) {
                if (userUid > 0) {
                    pendingFavorCount.incrementAndGet();
                    sendFavor();
                }
                sendHeartMessage();
            } else {
                ToastUtils.showError("请登录后点赞");
            }
        }
    }

    private void sendHeartMessage() {
        if (expanded) {
            heartHandler.sendEmptyMessage(WHAT_TAP);
        }
    }

    /**
     * Subtracts pending local likes from the server jump before animating. With count 12 and 2
     * pending, diff is 10, giving one task of 10 hearts. With diff 25, three tasks of 25 / 3 = 8
     * hearts are submitted, for 24 in total. With 15 pending and count 12, nothing animates and 3
     * stays pending. A positive diff clears pending even when expanded is false.
     */
    private void emitHeartBurst(int count) {
        if (ready) {
            int val = pendingFavorCount.get();
            int diff = count - val;
            if (diff > 0) {
                pendingFavorCount.set(0);
                if (expanded) {
                    int threads = 0;
                    int itemPerThread = 0;
                    if (diff > 0 && diff <= 10) {
                        threads = 1;
                        itemPerThread = diff / threads;
                    } else if (diff > 10 && diff <= 20) {
                        threads = 2;
                        itemPerThread = diff / threads;
                    } else if (diff > 20) {
                        threads = 3;
                        itemPerThread = diff / threads;
                    }
                    // Every task posts to the same heartHandler, so hearts from parallel tasks
                    // interleave on the handler's thread.
                    for (int i = 0; i < threads; i++) {
                        HeartBurstThread thread = new HeartBurstThread(itemPerThread);
                        burstExecutor.submit(thread);
                    }
                }
            } else {
                pendingFavorCount.set(Math.abs(count - val));
            }
        }
    }

    /**
     * The null check lets count updates arrive before the view is inflated without failing.
     */
    public void setFavorText(int val) {
        if (favorNumText != null) {
            favorNumText.setText(CommonUtils.formatCount(val));
        }
    }

    /**
     * Returns the icon centre used as the heart start. If either live coordinate is zero, the
     * cached layout position is used. Portrait converts y to content coordinates: with y 1700,
     * icon height 120 and windowTop 60, it returns 1700 - 60 + 60 = 1700, while landscape returns
     * 1760.
     */
    private int[] getFavorLocation() {
        int[] location = new int[2];
        favorIcon.getLocationInWindow(location);
        if (location[0] == 0 || location[1] == 0) {
            location[0] = favorLocation[0];
            location[1] = favorLocation[1];
        } else {
            favorIcon.getLocationInWindow(location);
        }
        int x = location[0] + favorIcon.getWidth() / 2;
        int y = location[1] + favorIcon.getHeight() / 2;

        return new int[] {x, isLandscape ? y : (location[1] - windowTop + (favorIcon.getHeight()) / 2)};
    }

    /**
     * The source point is not used. x lies near the right edge: with width 1080 the random margin
     * is 0 to 134 and the icon is 124, so x is between 822 and 956. y is 40% of the screen height
     * plus 0 to 99 plus windowTop. screenWidth must be at least 8, because nextInt needs a
     * positive bound.
     */
    private PointF computeHeartTarget(PointF source) {
        int widthBuffer = this.screenWidth;
        int widthBufferMargin = widthBuffer / 8;
        int widthMargin = random.nextInt(widthBufferMargin);
        int x = widthBuffer - widthMargin - favorIcon.getWidth();
        int height = this.screenHeight;
        int y = 0;

        y = (int) (height * 0.4) + random.nextInt(100) + windowTop;
        PointF pf = new PointF();
        pf.x = x;
        pf.y = y;

        return pf;
    }

    /**
     * Works with any Context; a 1920 px tall display gives panelHeight 1440.
     */
    private void readScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        this.panelHeight = metrics.heightPixels * 3 / 4;
    }

    /**
     * Stores pixel width, height and density of the default display; the heart target and every
     * icon width are based on these values.
     */
    public void readScreenMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.density = metrics.density;
    }

    /**
     * Any extra clickListener is called first, then the clicked view is matched by identity.
     * Favor, comment and gift need a login and otherwise open the login dialog and return. Tool
     * and share or shot clicks have no login check.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        if (v == favorIcon) {
            if (!LoginClient.getInstance().isLoggedIn()) {
                showLoginDialog(activity);
                return;
            } else {
                // 满足登录点赞
                onFavorTapped();
                if (actionListener != null) {
                    actionListener.onFavorClick(v);
                }
            }

        } else if (v == commIcon) {
            if (!LoginClient.getInstance().isLoggedIn()) {
                showLoginDialog(activity);
                return;
            } else {
                if (actionListener != null) {
                    // 若为登录才能评论
                    actionListener.onCommClick(v);
                }
            }
        } else if (v == expandToggleIcon) {

            toggleExpand();

        } else if (v == giftIcon) {
            if (!LoginClient.getInstance().isLoggedIn()) {
                showLoginDialog(activity);
                return;
            } else {
                // 若登录才能打赏礼物
                if (actionListener != null) {
                    actionListener.onGiftClick(v);
                } else if (activity instanceof FragmentActivity) {
                    LiveGiftPanelDialog dialog = new LiveGiftPanelDialog(activity);
                    dialog.show();
                }
            }
        } else if (v == expanseIcon) {
            // Each expanse click alternates between the two slide animations according to
            // buttonsSlidOut.
            if (!buttonsSlidOut) {
                slideOutButtons();
            } else {
                slideInButtons();
            }

        } else if (v == beautyIcon) {
            if (toolListener != null) {
                toolListener.onBeautyClick(v);
            }
        } else if (v == swapCamIcon) {
            if (toolListener != null) {
                toolListener.onSwapCamClick(v);
            }
        } else if (v == flashIcon) {
            if (toolListener != null) {
                toolListener.onFlashClick(v);
            }
        } else if (v == shareIcon) {
            if (actionListener != null) {
                actionListener.onShareClick(v);
            }
        } else if (v == shotIcon) {
            if (actionListener != null) {
                actionListener.onShotClick(v);
            }
        }
    }

    /**
     * A room id of zero or less means no room is set, so nothing is sent.
     */
    public void sendFavor() {
        if (roomId > 0) {
            LiveMessageManager.getInstance().sendLiveNotice(roomId);
        }
    }

    /**
     * Inflates once and caches the view. Binding reads compactMode, listeners need bound views,
     * and the layout listener needs favorIcon, so the steps run in this order. Passing a null
     * parent means the layout root's own layout params are not applied until the caller attaches
     * it.
     */
    public View getBottomView() {
        if (bottomView == null) {
            bottomView = LayoutInflater.from(activity).inflate(R.layout.hua_live_controller_bottom_view, null);
            bindViews(bottomView);
            setClickListeners();
            registerLayoutListener();
            initPopupTimer();

            ready = true;
        }
        return bottomView;
    }

    /**
     * Splits the width, minus two 10 dp paddings, between the two expanse rows at 4:3, or 5:2 in
     * compact mode where gift is hidden. With 1080 px and 30 px padding, the remaining 1020 px
     * gives 582 and 437, or 728 and 291 in compact mode. Both branches differ only in share
     * visibility.
     */
    private void applyLayoutSizes() {
        if (hasShareButton) {
            shareIcon.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) expanseLayout1.getLayoutParams();
            layoutParams.width = (int) ((screenWidth - DisplayUtils.dpToPx(activity, 10) * 2) * (4.0f / iconCount));

            LinearLayout.LayoutParams layoutParams2 = (LayoutParams) expanseLayout2.getLayoutParams();
            layoutParams2.width = (int) ((screenWidth - DisplayUtils.dpToPx(activity, 10) * 2) * (3.0f / iconCount));

            if (compactMode) {
                giftIcon.setVisibility(View.GONE);
                layoutParams.width = (int) ((screenWidth - DisplayUtils.dpToPx(activity, 10) * 2) * (5.0f / iconCount));
                layoutParams2.width = (int) ((screenWidth - DisplayUtils.dpToPx(activity, 10) * 2) * (2.0f / iconCount));
            }
        } else {
            shareIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) expanseLayout1.getLayoutParams();
            layoutParams.width = (int) ((screenWidth - DisplayUtils.dpToPx(activity, 10) * 2) * (4.0f / iconCount));

            LinearLayout.LayoutParams layoutParams2 = (LayoutParams) expanseLayout2.getLayoutParams();
            layoutParams2.width = (int) ((screenWidth - DisplayUtils.dpToPx(activity, 10) * 2) * (3.0f / iconCount));

            if (compactMode) {
                giftIcon.setVisibility(View.GONE);
                layoutParams.width = (int) ((screenWidth - DisplayUtils.dpToPx(activity, 10) * 2) * (5.0f / iconCount));
                layoutParams2.width = (int) ((screenWidth - DisplayUtils.dpToPx(activity, 10) * 2) * (2.0f / iconCount));
            }
        }

        // Filled only on the first call, so the index order the animations rely on stays fixed.
        if (actionIcons[0] == null) {
            actionIcons[0] = expanseIcon;
            actionIcons[1] = beautyIcon;
            actionIcons[2] = swapCamIcon;
            actionIcons[3] = flashIcon;
            actionIcons[4] = shareIcon;
            actionIcons[5] = giftIcon;
            actionIcons[6] = favorIcon;
            actionIcons[7] = shotIcon;
        }

        // Every action icon is made square at itemWidth with 5 dp margins on each side, so seven
        // icons plus their margins fill the screen width.
        for (int i = 0; i < actionIcons.length; i++) {
            LinearLayout.LayoutParams layoutParams3 = (LayoutParams) actionIcons[i].getLayoutParams();
            int itemWidth = (screenWidth - DisplayUtils.dpToPx(activity, 10) * iconCount) / iconCount;
            layoutParams3.height = layoutParams3.width = itemWidth;
            int marginLR = DisplayUtils.dpToPx(activity, 5);
            layoutParams3.setMargins(marginLR, 0, marginLR, 0);
        }
        LinearLayout.LayoutParams layoutParams = (LayoutParams) commIconLayout.getLayoutParams();
        layoutParams.width = (int) ((screenWidth - DisplayUtils.dpToPx(activity, 10) * 2) * (4.0f / iconCount));

        LinearLayout.LayoutParams layoutParams3 = (LayoutParams) commIcon.getLayoutParams();
        int itemWidth = (screenWidth - DisplayUtils.dpToPx(activity, 10) * iconCount) / iconCount;
        layoutParams3.height = layoutParams3.width = itemWidth;
        int marginLR = DisplayUtils.dpToPx(activity, 5);
        layoutParams3.setMargins(marginLR, 0, marginLR, 0);

        // Posted so it runs after measurement, when the icon has a real width; the count text is
        // then at least as wide as the favor icon.
        favorIcon.post(new Runnable() {
            @Override
            public void run() {
                favorNumText.setMinWidth(favorIcon.getMeasuredWidth());
            }
        });
    }

    /**
     * Slides the toggle (index 0) and the three tool buttons (indices 1 to 3) right by 60% of the
     * parent width over animDuration, after animOffset. fillAfter holds them at the end position
     * until expandListener takes over. Only the toggle's animation carries that listener.
     */
    private void slideOutButtons() {
        buttonsSlidOut = true;

        final int modeA = 1;

        AnimationSet aAnim = new AnimationSet(true);
        TranslateAnimation sqqAnim = null;

        float sx = 0.0f;
        float ex = 0.6f; // fraction of parent width
        float sy = 0.0f;
        float ey = 0.0f; // fraction of parent height

        int type = Animation.RELATIVE_TO_PARENT;

        sqqAnim = new TranslateAnimation(type, sx, type, ex, type, sy, type, ey);

        sqqAnim.setDuration(this.animDuration);
        sqqAnim.setAnimationListener(expandListener);
        aAnim.addAnimation(sqqAnim);
        aAnim.setStartOffset(this.animOffset);
        aAnim.setFillAfter(true);

        for (int i = 0; i < modeA; i++) {
            actionIcons[i].startAnimation(aAnim);
        }

        AnimationSet bAnim = new AnimationSet(true);
        TranslateAnimation wxAnim = null;

        sx = 0.0f;
        ex = 0.6f;

        wxAnim = new TranslateAnimation(type, sx, type, ex, type, sy, type, ey);

        wxAnim.setDuration(this.animDuration);
        bAnim.addAnimation(wxAnim);

        bAnim.setStartOffset(this.animOffset);
        bAnim.setFillAfter(true);

        final int modeB = 3;

        for (int i = modeA; i < modeB + modeA; i++) {
            actionIcons[i].startAnimation(bAnim);
        }
    }

    /**
     * Reverses the slide-out: the toggle moves left by 60% of the parent width, while the three
     * tool buttons start 60% to the right and return to their laid-out place. Only the toggle's
     * animation reports to collapseListener.
     */
    private void slideInButtons() {
        buttonsSlidOut = false;

        final int modeA = 1;

        AnimationSet aAnim = new AnimationSet(true);
        TranslateAnimation sqqAnim = null;

        float sx = 0.0f;
        float ex = -0.6f; // fraction of parent width
        float sy = 0.0f;
        float ey = 0.0f; // fraction of own height

        int type = Animation.RELATIVE_TO_PARENT;
        int yType = Animation.RELATIVE_TO_SELF;

        sqqAnim = new TranslateAnimation(type, sx, type, ex, yType, sy, yType, ey);

        sqqAnim.setDuration(this.animDuration);
        sqqAnim.setAnimationListener(collapseListener);
        aAnim.addAnimation(sqqAnim);
        aAnim.setStartOffset(this.animOffset);
        aAnim.setFillAfter(true);

        for (int i = 0; i < modeA; i++) {
            if (actionIcons[i].getVisibility() == View.VISIBLE) {
                actionIcons[i].startAnimation(aAnim);
            } else {
                actionIcons[i].startAnimation(aAnim);
            }
        }

        AnimationSet bAnim = new AnimationSet(true);
        TranslateAnimation wxAnim = null;

        sx = 0.6f;
        ex = 0.0f;

        wxAnim = new TranslateAnimation(type, sx, type, ex, yType, sy, yType, ey);

        wxAnim.setDuration(this.animDuration);
        bAnim.addAnimation(wxAnim);

        bAnim.setStartOffset(this.animOffset);
        bAnim.setFillAfter(true);

        final int modeB = 3;

        for (int i = modeA; i < modeB + modeA; i++) {
            actionIcons[i].startAnimation(bAnim);
        }
    }

    /**
     * After slide-out, the tool buttons become GONE so the row closes up, and animations are
     * cleared so the views return to real layout positions. The toggle then gets a left margin
     * that keeps it near where it slid to: with 124 px icons and 15 px per 5 dp, that is 3 * 124 +
     * 15 * 7 = 477 px with share, or four icons' worth without it.
     */
    AnimationListener expandListener = new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            actionIcons[0].setVisibility(View.VISIBLE);
            actionIcons[1].setVisibility(View.GONE);
            actionIcons[2].setVisibility(View.GONE);
            actionIcons[3].setVisibility(View.GONE);
            for (int i = 0; i < 4; i++) {
                actionIcons[i].clearAnimation();
            }
            LinearLayout.LayoutParams layoutParams = (LayoutParams) actionIcons[0].getLayoutParams();

            int totalWidth = screenWidth;

            int padding = DisplayUtils.dpToPx(activity, 10);
            int iconWidth = (totalWidth - padding * iconCount) / iconCount;
            int marginLR = DisplayUtils.dpToPx(activity, 5);

            if (hasShareButton) {
                layoutParams.setMargins(iconWidth * 3 + DisplayUtils.dpToPx(activity, 5) * iconCount, 0, marginLR, 0);

            } else {
                layoutParams.setMargins(iconWidth * 4 + DisplayUtils.dpToPx(activity, 5) * iconCount, 0, marginLR, 0);

            }

            actionIcons[0].setImageResource(R.mipmap.hua_live_ctr_expan_icon);
        }
    };

    /**
     * Shows the tool buttons again and puts the toggle back to plain 5 dp margins. Only the
     * toggle's animation is cleared; the tool buttons end their fill-after animation at zero
     * offset, so they already sit in place.
     */
    AnimationListener collapseListener = new AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            actionIcons[1].setVisibility(View.VISIBLE);
            actionIcons[2].setVisibility(View.VISIBLE);
            actionIcons[3].setVisibility(View.VISIBLE);
            actionIcons[0].setVisibility(View.VISIBLE);
            for (int i = 0; i < 1; i++) {
                actionIcons[i].clearAnimation();
            }
            LinearLayout.LayoutParams layoutParams = (LayoutParams) actionIcons[0].getLayoutParams();
            int marginLR = DisplayUtils.dpToPx(activity, 5);

            layoutParams.setMargins(marginLR, 0, marginLR, 0);

            actionIcons[0].setImageResource(R.mipmap.hua_live_ctr_collapse_icon);
        }
    };

    /**
     * Sums measured heights, so before layout it returns only the 10 dp extra.
     */
    public int getBottomHeight() {
        return favorIcon.getHeight() + favorNumText.getHeight() + DisplayUtils.dpToPx(activity, 10);
    }

    /**
     * A disabled flash keeps its old selected state; the state is applied only when enabled.
     */
    public void setFlashState(boolean disabled, boolean state) {
        if (disabled) {
            flashIcon.setEnabled(false);
        } else {
            flashIcon.setEnabled(true);
            flashIcon.setSelected(state);
        }
    }

    public void setBeautySelected(boolean beautyState) {
        beautyIcon.setSelected(beautyState);
    }

    /**
     * Mode 1 disables the flash button; any other mode enables it and applies flashState. Beauty
     * selection is set in both cases.
     */
    public void setFlashAndBeautyState(int mode, boolean flashState, boolean beautyState) {
        if (mode == 1) {
            flashIcon.setEnabled(false);
        } else {
            flashIcon.setEnabled(true);
            flashIcon.setSelected(flashState);
        }
        beautyIcon.setSelected(beautyState);
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the surrounding layout does not shift.
     */
    public void setBottomVisible(boolean visible) {
        if (visible) {
            bottomLayout.setVisibility(View.VISIBLE);
            favorNumLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
            favorNumLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Action callbacks; favor, comment and gift are called only after the login check in onClick
     * passes.
     */
    public static interface ActionClickListener {
        void onFavorClick(View v);

        void onGiftClick(View v);

        void onCommClick(View v);

        void onShareClick(View v);

        void onShotClick(View v);
    }

    /**
     * Camera tool callbacks, called with no login check.
     */
    public static interface ToolClickListener {
        void onFlashClick(View v);

        void onSwapCamClick(View v);

        void onBeautyClick(View v);
    }

    /**
     * This listener treats button index 0 as opening the login screen and index 1 as dismissing
     * the dialog.
     */
    public void showLoginDialog(final Activity activity) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("客官你还未登录哦~登录后能尽情调戏哦！");
        dialog.setCancelText("取消");
        dialog.setOkText("登录");
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    SchemeRouter.openLogin(activity);
                } else if (i == 1) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Two-phase timer with counts 120 and 5: the end of the first phase shows the share tip, and
     * the end of the second hides it and stops the timer.
     */
    private void initPopupTimer() {
        popupTimer = new TickTimer();
        popupTimer.setFirstPhaseCount(120);
        popupTimer.setSecondPhaseCount(5);
        popupTimer.setListener(new TickTimer.TickListener() {
            @Override
            public void onFirstPhaseEnd() {
                showFriendTip();
            }

            @Override
            public void onSecondPhaseEnd() {
                hideFriendTip();
            }
        });
        popupTimer.start();
    }

    /**
     * Checks for finishing now and, 200 ms later inside the posted runnable, checks that the
     * activity is not destroyed. The popup is shown only when the host is a BaseActivity.
     */
    private void showFriendTip() {
        if (!activity.isFinishing()) {
            shareIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity instanceof BaseActivity) {
                        if (!((BaseActivity) activity).isDestroyed()) {
                            friendTipPopup = new FollowTipPopup(activity);
                            friendTipPopup.setTipText("通知好友来围观");
                            friendTipPopup.showAtAnchor(shareIcon);
                        }
                    }
                }
            }, 200);
        }
    }

    /**
     * Does nothing while the activity is finishing; otherwise dismisses any shown tip and stops
     * the timer.
     */
    private void hideFriendTip() {
        if (!activity.isFinishing()) {
            if (friendTipPopup != null) {
                friendTipPopup.dismiss();
            }
            if (popupTimer != null) {
                popupTimer.stop();
            }
        }
    }

    /**
     * shutdownNow interrupts running burst tasks, which then leave through their
     * InterruptedException catch; the pool accepts no new bursts afterwards, so this belongs at
     * the end of the controller's life.
     */
    public void release() {
        if (zenClockSurface != null) {
            zenClockSurface.stop();
        }
        GiftAnimController.getInstance().release();
        burstExecutor.shutdownNow();
    }

    /**
     * Runs on the Looper thread the controller was built on, so heartSurface is only touched
     * there; taps and bursts draw the same kind of heart from the favor icon toward a random
     * target.
     */
    private class HeartHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case WHAT_TAP:
                int[] location = getFavorLocation();
                PointF sourcePf = new PointF(location[0], location[1]);
                PointF targetPf = computeHeartTarget(sourcePf);
                if (heartSurface != null) {
                    heartSurface.addHeart(sourcePf, targetPf);
                }
                break;
            case WHAT_SUM:
                location = getFavorLocation();
                sourcePf = new PointF(location[0], location[1]);
                targetPf = computeHeartTarget(sourcePf);
                if (heartSurface != null) {
                    heartSurface.addHeart(sourcePf, targetPf);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Submitted to the pool as a Runnable, not started as its own thread; it spreads count hearts
     * over loopCount rounds of batchCount hearts.
     */
    class HeartBurstThread extends Thread {
        private int totalCount = 0;
        private int batchSize = 5;
        private int batchCount, loopCount;
        private int maxBatches = 10;
        private Random random = new Random();

        /**
         * Examples: 8 gives batchCount 2 and loopCount 8 / 2 = 4, so 8 hearts; 3 gives batchCount
         * 1 and loopCount 3; 7 gives batchCount 2 and loopCount 4, so 8 hearts; 100 gives
         * batchCount 20 and loopCount 10, and run caps the batch at 10; 0 gives nothing.
         */
        public HeartBurstThread(int count) {
            this.totalCount = count;
            // Number of batches if each batch is limited to {@code batchSize}
            batchCount = (int) Math.ceil(totalCount / (batchSize * 1.0));
            // Number of loops if the count of batches is limited to {@code maxBatches}
            loopCount = (int) Math.ceil(totalCount / (maxBatches * 1.0));
            // Recompute the loop count when the total fits in {@code batchSize * maxBatches}
            if (batchCount > 0 && totalCount <= batchSize * maxBatches) {
                if (batchCount == 1) { // Loop only once when one batch
                    loopCount = totalCount;
                } else { // Set loop count by averaging batch count
                    loopCount = (int) Math.ceil(totalCount / (batchCount * 1.0));
                }
            }
        }

        @Override
        public void run() {
            try {
                if (batchCount > maxBatches) {
                    batchCount = maxBatches;
                }
                // Each loop posts batchCount hearts, spaced by random intervals within about one second
                for (int i = 0; i < loopCount; i++) {
                    int timeIntervals[] = this.splitIntervals(batchCount);

                    if (timeIntervals != null) {
                        for (int j = 0; j < timeIntervals.length; j++) {
                            heartHandler.sendEmptyMessage(WHAT_SUM);
                            Thread.sleep(timeIntervals[j]);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null for count zero or less. Each slot starts at the average ceil(1000 / count),
         * then is redrawn from 0 up to the remaining budget: values under 100 fall back to the
         * average and values over 500 are halved. For count 2 (average 500), a draw of 700 becomes
         * 350 and leaves 650; a second draw of 40 becomes 500. Once the budget reaches zero or
         * below, the remaining slots keep the average.
         */
        private int[] splitIntervals(int count) {
            int[] intervals = null;
            if (count > 0) {
                intervals = new int[count];
                final int totalInterval = 1000;
                int currentInterval = totalInterval;

                int averageInterval = (int) Math.ceil(totalInterval / (count * 1.0));
                for (int i = 0; i < count; i++) {
                    intervals[i] = averageInterval;
                }

                for (int i = 0; i < count; i++) {
                    if (currentInterval > 0) {
                        intervals[i] = random.nextInt(currentInterval);
                        if (intervals[i] < 100) { // Minimum interval is 100ms
                            intervals[i] = averageInterval;
                        } else if (intervals[i] > 500) {
                            intervals[i] = intervals[i] / 2;
                        }

                        currentInterval -= intervals[i];
                    }
                }
            }
            return intervals;
        }
    }
}
