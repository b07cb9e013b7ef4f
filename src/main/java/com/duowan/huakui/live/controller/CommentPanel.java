package com.duowan.huakui.live.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.ActionMode.Callback;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.duowan.huakui.HZLIVE.MsgGiftType;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.LiveBarrageMessage;
import com.duowan.huakui.entity.LiveBarrageMessage.BarrageType;
import com.duowan.huakui.entity.LiveMessage;
import com.duowan.huakui.live.BarrageAdapter;
import com.duowan.huakui.live.LiveMessageManager;
import com.duowan.huakui.live.gift.giftanim.GiftAnimController;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.utils.AppPreferences;
import com.duowan.huakui.utils.DisplayUtils;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @describe 评论页面
 */
public class CommentPanel implements View.OnClickListener {
    public Activity activity;
    public RelativeLayout commentListLayout;
    private View.OnClickListener externalClickListener;
    private boolean scrollEnabled = true;
    private boolean inputFocusPending = false;

    private CommentListener commentListener;
    private KeyboardListener keyboardListener;
    private OnGlobalLayoutListener keyboardLayoutListener;
    private LinkedBlockingQueue<LiveBarrageMessage> pendingMessages = new LinkedBlockingQueue<LiveBarrageMessage>();
    private AtomicInteger unreadCount = new AtomicInteger();
    private AtomicInteger requestCounter;
    private ArrayList<LiveBarrageMessage> barrageMessages = new ArrayList<LiveBarrageMessage>();
    private ListView commentListView;
    public RelativeLayout inputLayout;
    private boolean commentListVisible = true;
    private BarrageAdapter barrageAdapter;
    private GiftMessageViewController giftViewController;//礼物消息
    public LinearLayout giftMsgLayout;

    private SysMsgViewController sysMsgViewController;//系统消息
    public LinearLayout sysMsgLayout;

    public LinearLayout commentRootLayout;
    private int channelId;
    public EditText inputEditText;
    public ImageView smileIcon;
    public ImageView keyboardIcon;
    public TextView optionView;

    private int[] location = new int[2];
    private View detailRootView;
    private boolean isLandscape = false;
    private boolean inflated = false;
    private boolean inputMethodShown = false;
    private boolean isHalfScreen = false;//是否为半屏
    //  评论区的tips
    private LinearLayout tipsLayout;
    private TextView tipsCountView;

    private int windowTop;
    private int baseHeight = 158;
    private int expandedHeight = 58;

    private int screenWidth;
    private int screenHeight;
    private float density;

    /**
     * 滚动到底部的标志
     */
    private boolean atBottom = false;

    /**
     * 滚动列表的模式
     */
    private int transcriptMode = ListView.TRANSCRIPT_MODE_NORMAL;
    /**
     * 监听EditText触摸事件
     */
    private OnTouchListener inputTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;
            // 由于点击输入框后，后自动弹出输入法，输入法弹出的初始状态是切换为表情的状态，所以需要在点击输入框的时候，
            //将初始状态设置为键盘
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Returning true consumes the ACTION_UP, so the EditText's own touch handling
                    // and its click listener do not run for this tap. When the input method is
                    // already showing, the event passes through unchanged.
                    if (!inputMethodShown) {
                        switchInputIcon(true);
                        handled = true;
                    }
                    break;
                default:
                    break;
            }
            return handled;
        }

    };
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    Log.d("LiveComment", "idle");
                    // When the list is idle on its last item, transcript mode switches to
                    // always-scroll, so new rows keep the view pinned to the bottom. Anywhere
                    // else, it is disabled, so new rows do not pull the reader away from older
                    // messages.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (!atBottom) {
                            view.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                            Log.d("LiveComment", "set TRANSCRIPT_MODE_ALWAYS_SCROLL");
                            atBottom = true;
                            transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
                            setTipsVisible(false);
                            //滚动到底部时，隐藏tips
                        }


                    } else if (atBottom || view.getLastVisiblePosition() < view.getCount() - 1) {
                        Log.d("LiveComment", "set TRANSCRIPT_MODE_DISABLED");
                        view.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                        atBottom = false;
                        transcriptMode = ListView.TRANSCRIPT_MODE_DISABLED;
                        //向上滚动后，显示tips
                        setTipsVisible(true);
                    }
                    break;

                default:
                    break;

            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 监听根布局触摸事件,输入法键盘都不会显示了
     */
    private OnTouchListener rootTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            System.out.println("onTouchListener_RootLayout onTouch:" + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hideInputMethod();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hideInputMethod();
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    private OnEditorActionListener editorActionListener = new OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 调用了软键盘里面的send按钮
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (LoginClient.getInstance().isLoggedIn()) {
                    sendComment();
                } else {
                    ToastUtils.showError("请登录后发评论");
                }
            }
            return false;
        }
    };
    /**
     * 长按黏贴下弹出的复制和黏贴 ,禁用复制和黏贴 等功能
     */
    private Callback actionModeCallback = new Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    /**
     * This forwards the change to the outside listener first, then resizes the comment area and
     * shows or hides the input bar.
     */
    private KeyboardListener keyboardHandler = new KeyboardListener() {

        @Override
        public void onKeyboardChanged(boolean isShow) {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardChanged(isShow);
            }

            setInputLayoutVisible(isShow);
            adjustLayoutHeight(isShow);
        }
    };

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setHalfScreen(boolean halfScreen) {
        isHalfScreen = halfScreen;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public CommentPanel(Context context) {
        this(context, false);
    }

    /**
     * Screen metrics are read only when the context is an Activity. Otherwise density stays 0, so
     * isHighDensity is false and activity stays null.
     */
    public CommentPanel(Context context, boolean isLandscape) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            readScreenMetrics(activity);
        }
        this.isLandscape = isLandscape;
        requestCounter = new AtomicInteger();
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);

    }

    /**
     * setHalfScreen must be called before getView, because the adapter's publish mode and the
     * heights in setupLayout both read isHalfScreen here.
     */
    private void bindViews(View view) {
        commentRootLayout = (LinearLayout) view.findViewById(R.id.hua_live_comment_root_ll);
        giftMsgLayout = (LinearLayout) view.findViewById(R.id.hua_live_ctr_show_giftmsg_ll);
        sysMsgLayout = (LinearLayout) view.findViewById(R.id.hua_live_ctr_show_sys_comment_ll);
        tipsLayout = (LinearLayout) view.findViewById(R.id.hua_live_ctr_comment_tips_ll);
        tipsCountView = (TextView) view.findViewById(R.id.hua_live_ctr_comment_tips_count_tv);
        commentListView = (ListView) view.findViewById(R.id.hua_live_ctr_show_comment_lv);
        inputLayout = (RelativeLayout) view.findViewById(R.id.hua_live_ctr_detail_input_rl);
        commentListLayout = (RelativeLayout) view.findViewById(R.id.hua_live_ctr_show_comment_rl);
        inputEditText = (EditText) view.findViewById(R.id.input_et);
        smileIcon = (ImageView) view.findViewById(R.id.smile_iv);
        keyboardIcon = (ImageView) view.findViewById(R.id.keyboard_iv);
        optionView = (TextView) view.findViewById(R.id.option_tv);

        // OVER_SCROLL_NEVER exists only from API 9.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            commentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        barrageAdapter = new BarrageAdapter(activity, barrageMessages);
        barrageAdapter.setPublishMode(isHalfScreen);
        commentListView.setAdapter(barrageAdapter);
        inputEditText.setLongClickable(false);
        inputEditText.setTextIsSelectable(false);
        inputEditText.setCustomSelectionActionModeCallback(actionModeCallback);
        setInputVisible(false);//隐藏
    }

    private void bindListeners() {
        keyboardIcon.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        smileIcon.setOnClickListener(this);
        optionView.setOnClickListener(this);
        tipsCountView.setOnClickListener(this);

        inputEditText.setOnTouchListener(inputTouchListener);
        detailRootView.setOnTouchListener(rootTouchListener);
        inputEditText.setOnEditorActionListener(editorActionListener);
        commentListView.setOnScrollListener(scrollListener);
    }

    private void setupLayout() {
        // This listener removes itself on the first layout pass, so windowTop is measured only
        // once, from the top of the visible display frame. Until that pass runs, windowTop is 0.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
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
            }
        });

        // These steps add to baseHeight and expandedHeight with +=, so they must run only once per
        // instance. getView makes sure of that by inflating only while detailRootView is null. The
        // results in dp are: half screen below density 3 gives 181 and 71, half screen at 3 or
        // above gives 176 and 66, full screen below 3 gives 171 and 68, full screen at 3 or above
        // gives 158 and 72.
        if (this.isHalfScreen == true) {
            if (isHighDensity() == false) {
                baseHeight += 23;
                expandedHeight += 13;
            } else {
                baseHeight += 18;
                expandedHeight += 8;
            }
        } else {
            if (isHighDensity() == false) {
                baseHeight += 13;
                expandedHeight += 10;
            } else {
                expandedHeight += 14;
            }
        }

        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) commentListView.getLayoutParams();
        LinearLayout.LayoutParams commentListLayoutParams = (LinearLayout.LayoutParams) commentListLayout.getLayoutParams();
        listLayoutParams.height = DisplayUtils.dpToPx(activity, baseHeight);
        listLayoutParams.setMargins(DisplayUtils.dpToPx(activity, 10), 0, DisplayUtils.dpToPx(activity, 10), 0);

        // The 65 dp bottom margin here matches the keyboard-hidden state in adjustLayoutHeight, so
        // both paths start from the same layout.
        commentListLayoutParams.height = DisplayUtils.dpToPx(activity, baseHeight);
        commentListLayoutParams.setMargins(DisplayUtils.dpToPx(activity, 10), DisplayUtils.dpToPx(activity, 4), DisplayUtils.dpToPx(activity, 10), DisplayUtils.dpToPx(activity, 65));
    }

    public void setListVisible(boolean isVisible) {
        if (isVisible) {
            commentListView.setVisibility(View.VISIBLE);
            commentListVisible = true;
        } else {
            commentListView.setVisibility(View.INVISIBLE);
            commentListVisible = false;
        }
    }

    /**
     * 显示键盘
     */
    public void setInputVisible(boolean isVisible) {
        if (isVisible) {
            inputLayout.setVisibility(View.VISIBLE);
            showInput();
        } else {
            inputLayout.setVisibility(View.GONE);
        }
    }

    public void showInput() {
        if (isActivityFinishing()) {
            return;
        }
        listenKeyboard();
        adjustLayoutHeight(true);
        inputEditText.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a null handler, the result may arrive on a binder thread. The receiver only sets
        // the flag there, while icon changes are posted to the main thread.
        inputMgr.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                System.out.println("--showInputMethod-onReceiveResult-");
                inputMethodShown = true;
                super.onReceiveResult(resultCode, resultData);
            }
        });
        ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                smileIcon.setVisibility(View.VISIBLE);
                keyboardIcon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both the list and its container get the same height. When the keyboard is up, the bottom
     * margin drops from 65 dp to 5 dp and the height goes from baseHeight to expandedHeight.
     */
    public void adjustLayoutHeight(boolean isKeyboardShow) {
        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) commentListView.getLayoutParams();
        LinearLayout.LayoutParams commentListLayoutParams = (LinearLayout.LayoutParams) commentListLayout.getLayoutParams();

        if (isKeyboardShow == true) {
            listLayoutParams.height = DisplayUtils.dpToPx(activity, expandedHeight);
            commentListLayoutParams.height = DisplayUtils.dpToPx(activity, expandedHeight);
            commentListLayoutParams.setMargins(DisplayUtils.dpToPx(activity, 10), DisplayUtils.dpToPx(activity, 4), DisplayUtils.dpToPx(activity, 10), DisplayUtils.dpToPx(activity, 5));
        } else {
            listLayoutParams.height = DisplayUtils.dpToPx(activity, baseHeight);
            commentListLayoutParams.height = DisplayUtils.dpToPx(activity, baseHeight);
            commentListLayoutParams.setMargins(DisplayUtils.dpToPx(activity, 10), DisplayUtils.dpToPx(activity, 4), DisplayUtils.dpToPx(activity, 10), DisplayUtils.dpToPx(activity, 65));
        }
    }

    public void hideInputMethod() {
        if (isActivityFinishing()) {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, final Bundle resultData) {
                System.out.println("--hideInputMethod-onReceiveResult-");
                super.onReceiveResult(resultCode, resultData);
                inputMethodShown = false;
            }
        };

        if (inputMgr.isActive()) {
            try {
                // This uses the focused view's window token when there is one, otherwise the
                // EditText's token.
                if (getActivity().getCurrentFocus() != null) {
                    inputMgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
                } else  {
                    inputMgr.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
                }
                // The flag is cleared right away rather than waiting for the receiver, so touch
                // handling sees the input method as hidden at once.
                inputMethodShown = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将消息添加到弹幕列表
     */
    public void addMessage(String msg, LiveMessage message, LiveBarrageMessage.BarrageType type) {
        LiveBarrageMessage barrageMessage = new LiveBarrageMessage();
        barrageMessage.baseMsg = msg;
        barrageMessage.type = type;
        if (message != null) {
            barrageMessage.senderName = message.senderName;
            barrageMessage.channelId = message.channelId;
            barrageMessage.senderId = message.senderId;
            barrageMessage.rank = message.rank;
        }
        appendBarrage(barrageMessage);
    }

    public void addSimpleBarrage(String message, BarrageType type) {
        addMessage(message, null, type);
    }


    /**
     * The list keeps at most 1000 entries and drops the oldest before adding a new one. A message
     * from the logged-in user always forces the view to the bottom.
     */
    public void appendBarrage(LiveBarrageMessage liveBarrageMessage) {
        if (this.barrageMessages.size() >= 1000) {
            barrageMessages.remove(0);
        }
        barrageMessages.add(liveBarrageMessage);
        barrageAdapter.notifyDataSetChanged();
        boolean selfMessage = isSelfMessage(liveBarrageMessage);

        if (selfMessage) {
            setAtBottom(true);
        }
        if (isAtBottom() || atBottom) {
            commentListView.smoothScrollToPosition(barrageMessages.size() - 1);
            commentListView.setSelection(barrageMessages.size() - 1);
        }
        refreshUnread();
    }

    public void clearInput() {
        hideInputMethod();
        inputEditText.setText("");
    }

    /**
     * This keeps only the fields in step. The ListView's own transcript mode is changed in the
     * scroll listener.
     */
    private void setAtBottom(boolean isBottom) {
        atBottom = isBottom;
        if (atBottom) {
            transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
        } else {
            transcriptMode = ListView.TRANSCRIPT_MODE_DISABLED;
        }
    }

    /**
     * 计算未读信息的数目
     */
    private void refreshUnread() {
        if (!atBottom) {
            if (transcriptMode != ListView.TRANSCRIPT_MODE_DISABLED) {
                return;
            }
            int count = unreadCount.incrementAndGet();
            if (count > 0) {
                setTipsVisible(true);
                updateUnreadTip(count);
            } else {
                setTipsVisible(false);
            }
        } else {
            setTipsVisible(false);
            unreadCount.set(0);
        }
    }

    /**
     * A last visible position of zero or less, including an empty list or one that has not been
     * laid out yet, counts as being at the bottom.
     */
    private boolean isAtBottom() {
        boolean result = false;
        int position = commentListView.getLastVisiblePosition();
        if (position > 0) {
            position++;
            result = position == barrageAdapter.getCount() - 1;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Hiding the tips always clears unreadCount, and showing them requires a count above 0.
     * Because of this, the count shown after a hide always starts again from 1.
     */
    private void setTipsVisible(boolean visible) {
        if (visible) {
            if (tipsLayout.getVisibility() == View.GONE && unreadCount.intValue() > 0) {
                tipsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (tipsLayout.getVisibility() != View.GONE) {
                tipsLayout.setVisibility(View.GONE);
            }
            unreadCount.set(0);
        }
    }

    /**
     * The text changes only while the tips are visible. From 999 on, it reads "999+".
     */
    private void updateUnreadTip(int count) {
        if (tipsLayout.getVisibility() == View.VISIBLE) {
            tipsCountView.setText(count + "条新消息");
            if (count >= 999) {
                tipsCountView.setText("999+条新消息");
            }
        }
    }

    private boolean isSelfMessage(LiveBarrageMessage message) {
        return message != null && LoginClient.getInstance().isLoggedIn()
                && LoginClient.getInstance().getUid() == message.senderId;
    }

    public void setInputLayoutVisible(boolean isShow) {
        if (isShow) {
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换输入框
     */
    public void switchInputIcon(final boolean isToShowKeyboard) {
        if (isToShowKeyboard) {
            keyboardIcon.setVisibility(View.GONE);
            smileIcon.setVisibility(View.VISIBLE);
            ThreadUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityFinishing()) {
                        showInput();
                    }
                }
            });
        } else {
            smileIcon.setVisibility(View.GONE);
            keyboardIcon.setVisibility(View.VISIBLE);
            ThreadUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityFinishing()) {
                        hideInputMethod();
                    }
                }
            });
        }
    }

    /**
     * With no activity, this returns false, so callers go on.
     */
    private boolean isActivityFinishing() {
        return activity != null && activity.isFinishing();
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * 读取屏幕的相关参数
     */
    public void readScreenMetrics(Context context) {
        WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mgr.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    /**
     * A density of 3 or more picks the smaller height increments in setupLayout.
     */
    private boolean isHighDensity() {
        return density >= 3 ? true : false;
    }

    /**
     * The external listener, if set, sees every click before the panel's own handling.
     */
    @Override
    public void onClick(View v) {
        if (externalClickListener != null) {
            externalClickListener.onClick(v);
        }
        if (v == optionView) {
            if (LoginClient.getInstance().isLoggedIn()) {

                sendComment();
            } else {
                ToastUtils.showError("请登录后发评论");
            }
        } else if (v == smileIcon) {
            switchInputIcon(false);
        } else if (v == keyboardIcon) {
            switchInputIcon(true);
        } else if (v == tipsCountView) {
            final int count = barrageAdapter.getCount() - 1;
            if (count >= 0) {
                commentListView.smoothScrollToPosition(count);
                commentListView.setSelection(count);
            }
            setAtBottom(true);
            setTipsVisible(false);
        }
    }

    /**
     * 评论不能为空，且有最时间间隔限制
     */
    private void sendComment() {
        //上次发评论的时间
        long lastTime = AppPreferences.getLastCommentTime();
        if (System.currentTimeMillis() - lastTime > 5000) { // 超过5秒才能再次发
            String json = getInputText();
            if (!TextUtils.isEmpty(json) && !"".equals(json.toString().trim())) {
                // The text is already held in json, so clearing the field and hiding the input
                // method first does not change what is sent.
                clearInput();

                LiveBarrageMessage message = new LiveBarrageMessage();
                message.type = BarrageType.NORMAL;
                if (LoginClient.getInstance().isLoggedIn() && LoginClient.getInstance().getUserProfile() != null
                        && LoginClient.getInstance().getUserProfile().tUserBase != null) {
                    message.senderName = LoginClient.getInstance().getUserProfile().tUserBase.sNickName;
                    message.senderId = LoginClient.getInstance().getUserProfile().tUserBase.uid;
                    message.channelId = channelId;
                } else {
                    message.senderName = "我";
                }
                message.baseMsg = json;
                LiveMessageManager.getInstance().sendTextMessage(channelId, json);
                AppPreferences.setLastCommentTime(System.currentTimeMillis());

            } else {
                ToastUtils.showToast("评论内容不能为空", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.showToast("评论频率不能太快", Toast.LENGTH_SHORT);
        }
    }

    /**
     * This returns null when the EditText has no Editable.
     */
    public String getInputText() {
        String json = inputEditText.getText() != null ? inputEditText.getText().toString() : null;
        return json;
    }

    /**
     * The view is inflated once. Views must be bound before listeners are attached to them, and
     * setupLayout needs the bound layout params.
     */
    public View getView() {
        if (detailRootView == null) {
            detailRootView = LayoutInflater.from(activity).inflate(R.layout.hua_live_comment_view, null);

            bindViews(detailRootView);
            bindListeners();

            setupLayout();
            inflated = true;
        }
        return detailRootView;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * 监听虚拟键盘
     */
    public void listenKeyboard() {
        if (detailRootView != null && keyboardLayoutListener == null) {
            detailRootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener = new OnGlobalLayoutListener() {

                private boolean shown;

                @Override
                public void onGlobalLayout() {
                    // This is the height the root view lost to something below it, minus the
                    // status bar offset measured in setupLayout. For example, a root of 2000 px,
                    // this view at 1150 px and windowTop at 50 px give 800 px, which counts as the
                    // keyboard being open. Gaps of 100 px or less count as closed.
                    int keyboardMargin = detailRootView.getRootView().getHeight() - detailRootView.getHeight() - windowTop;
                    Log.v("LiveComment", "detailMainRL.getRootView().getHeight() = " + detailRootView.getRootView().getHeight());
                    Log.v("LiveComment", "detailMainRL.getHeight() = " + detailRootView.getHeight());
                    if (keyboardMargin > 100) {
                        // The shown flag makes the open event fire once per opening, even though
                        // layout passes repeat while the keyboard stays up.
                        if (!shown) {
                            keyboardHandler.onKeyboardChanged(true);
                            shown = true;
                        }
                        Log.v("LiveComment", "弹出键盘");
                    } else {
                        if (shown) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                detailRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                detailRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            keyboardLayoutListener = null;
                            keyboardHandler.onKeyboardChanged(false);
                            shown = false;
                        }
                        Log.v("LiveComment", "收起键盘");
                    }
                }
            });
        }
    }

    private ThreadPoolExecutor executor;

    /**
     * 展示礼物消息
     */
    public void onGiftMessage(LiveMessage message) {
        if (isActivityFinishing()) {
            return;
        }
        if (message == null || message.type != 8) {
            return;
        }
        if (!(message.content instanceof MsgGiftType)) {
            return;
        }
        MsgGiftType giftBase = (MsgGiftType) message.content;

        if (!TextUtils.isEmpty(giftBase.sFlashUrl) && !TextUtils.isEmpty(giftBase.sFlashUrl.trim())) {
            GiftAnimController.getInstance().showGiftAnim(giftBase);
        }

        // The controller is created on the first gift message, so giftMsgLayout must already be
        // bound by getView.
        if (giftViewController == null) {
            giftViewController = new GiftMessageViewController(getActivity(), giftMsgLayout);
        }
        giftViewController.postMessage(message);
    }

    public void onSysMessage(LiveMessage msg) {
        if (isActivityFinishing()) {
            return;
        }

        if (msg == null || msg.type != 19) { // 系统通告消息
            return;
        }

        // The controller is created on the first system message, which needs sysMsgLayout bound by
        // getView.
        if (sysMsgViewController == null) {
            sysMsgViewController = new SysMsgViewController(getActivity(), sysMsgLayout);
        }

        sysMsgViewController.enqueue(msg);
    }

    /**
     * This only releases or clears controllers that were created, so it is harmless before any
     * gift or system message arrives.
     */
    public void release() {
        if (giftViewController != null) {
            giftViewController.release();
        }

        if (sysMsgViewController != null) {
            sysMsgViewController.clear();
        }
    }

    public interface KeyboardListener {
        public void onKeyboardChanged(boolean isShow);
    }

    public interface CommentListener {

    }
}
