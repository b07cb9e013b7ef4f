/*
 * Shows a bottom-anchored dialog with a paged grid of gifts, the user's balance and a send button,
 * plus a radial quick-send menu for larger amounts. Construction inflates the views, wires click
 * and touch handlers, loads the receiver and channel ids, and fires one batched request for the
 * gift list and the account balance. The gift list is split into pages of eight and rendered
 * through the pager adapter. Gift selection arrives as EventBus events, which are received only
 * between show() and dismiss(). Every send goes through sendGiftBatch, while sendCount and
 * lastSendTime track one burst of sends until the arc menu collapses.
 */
package com.duowan.huakui.live.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.GiftBatchItem;
import com.duowan.huakui.HZLIVE.GiftListRsp;
import com.duowan.huakui.HZLIVE.MsgGiftResponseType;
import com.duowan.huakui.HZLIVE.MsgGiftType;
import com.duowan.huakui.HZLIVE.UserAccBalanceRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.LiveGiftDesc;
import com.duowan.huakui.event.GiftDescEvent;
import com.duowan.huakui.event.GiftTypeEvent;
import com.duowan.huakui.event.IntEvent;
import com.duowan.huakui.event.ToggleEvent;
import com.duowan.huakui.live.LiveMessageManager;
import com.duowan.huakui.live.LiveRoomState;
import com.duowan.huakui.live.gift.gftmenu.ArcMenu;
import com.duowan.huakui.live.gift.gftmenu.CountdownTimer;
import com.duowan.huakui.live.gift.gftmenu.MenuItem2;
import com.duowan.huakui.live.gift.giftanim.GiftAnimTask;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.proto.GetUserAccBalanceRequest;
import com.duowan.huakui.proto.GiftListRequest;
import com.duowan.huakui.utils.DisplayUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.duowan.pageindicator.CirclePageIndicator;
import com.funbox.lang.utils.callback.ResultCallback;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupBatch;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupRequest;
import com.funbox.lang.wup.WupResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveGiftPanelDialog extends Dialog implements View.OnClickListener {
  /**
   * Callback pair fired from show() after registration and from dismiss() before teardown.
   */
  public interface VisibilityListener {

    void onShow();

    void onDismiss();
  }

  private Context context;

  private Activity activity;

  private RelativeLayout rootLayout;

  private RelativeLayout viewPagerLayout;

  private ViewPager viewPager;

  private LinearLayout pageIndicatorLayout;

  private RelativeLayout noDataLayout;

  private TextView noDataText;

  private TextView chargeText;

  private TextView balanceText;

  private Button sendButton;

  /**
   * Gifts per pager page; paginateGifts slices the list by this size.
   */
  private int pageSize = 8;

  private ArrayList<View> pages = new ArrayList<View>();

  private VisibilityListener visibilityListener;

  /**
   * Set by dismiss() and cleared by show(); sendRequest drops network responses while it is true.
   */
  private boolean dismissed = false;
  /**
   * Holds dp until setupWindow converts it in place to pixels, so the conversion must run only
   * once.
   */
  private int panelHeight = 245; // 礼物面板的高度

  private LiveGiftDesc selectedGift;

  /**
   * Receiver, channel and live ids, filled by loadExtras and copied into each send task and page
   * parameter.
   */
  private long receiveUid;

  private int channelId;

  private String liveId;

  /**
   * Balance shown in the panel; compared against gift cost times count before any send, and
   * overwritten by server replies and recharge events.
   */
  private int giftBonus;

  private int balance;

  /**
   * When non-null, loadExtras reads the ids from it; otherwise they come from the current room
   * state.
   */
  private HashMap<String, Object> extras; // 用于保存自定义的一些变量

  private LiveGiftPanelViewPagerAdapter pagerAdapter;

  public LiveGiftPanelDialog(Context context) {
    super(context, R.style.gift_dialog_style);
    this.context = context;

    if (this.context instanceof Activity) {
      activity = (Activity) this.context;
    }

    setupWindow();
  }

  public void setVisibilityListener(VisibilityListener visibilityListener) {
    this.visibilityListener = visibilityListener;
  }

  /**
   * Sizes the window to full display width and panelHeight pixels at the bottom, then initializes
   * everything. The order matters: views must exist before touch listeners, and the ids must be
   * loaded before the gift list request, which uses channelId.
   */
  private void setupWindow() {
    setContentView(R.layout.hua_live_gift_panel_viewpager_dialog);
    // 设置显示的高度
    panelHeight = DisplayUtils.dpToPx(context, panelHeight);

    WindowManager m = this.getWindow().getWindowManager();
    // Zero decor padding lets the content span the whole window width.
    this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
    Display d = m.getDefaultDisplay();
    WindowManager.LayoutParams p = this.getWindow().getAttributes();
    p.gravity = Gravity.BOTTOM;
    p.width = d.getWidth();
    p.height = panelHeight;

    this.getWindow().setAttributes(p);
    initViews();
    initTouchListener();
    loadExtras();
    requestGiftList();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Touching outside the window dismisses the dialog, which runs the custom dismiss() teardown.
    this.setCanceledOnTouchOutside(true);
  }

  private void initViews() {
    rootLayout = (RelativeLayout) findViewById(R.id.live_gift_panel_root_rl);
    viewPagerLayout = (RelativeLayout) findViewById(R.id.live_gift_panel_vp_rl);
    viewPager = (ViewPager) findViewById(R.id.live_gift_panel_viewpager);
    pageIndicatorLayout = (LinearLayout) findViewById(R.id.live_gift_panel_pageindicator_ll);

    noDataLayout = (RelativeLayout) findViewById(R.id.live_gift_panel_nodata_rl);
    noDataText = (TextView) findViewById(R.id.live_gift_panel_nodata_tv);
    chargeText = (TextView) findViewById(R.id.live_gift_panel_bottom_charge_tv);
    balanceText = (TextView) findViewById(R.id.live_gift_panel_bottom_value_tv);
    sendButton = (Button) findViewById(R.id.live_gift_panel_bottom_send_btn);

    // 默认设置灰色背景
    sendButton.setBackgroundResource(R.drawable.hua_btn_gray_radius25_bg);

    pagerAdapter = new LiveGiftPanelViewPagerAdapter(context, pages);
    viewPager.setAdapter(pagerAdapter);
    // Keeps up to two pages on each side of the current one alive, so several grid panels can be
    // children of the pager at once.
    viewPager.setOffscreenPageLimit(2);
    viewPager.addOnPageChangeListener(pageChangeListener);

    noDataText.setOnClickListener(this);

    // 初始化circle indicator
    CirclePageIndicator indicator = new CirclePageIndicator(getContext());
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    int padding = DisplayUtils.dpToPx(getContext(), 4);
    indicator.setPadding(padding, padding, padding, padding);
    indicator.setFillColor(0xffee4d4d);
    indicator.setPageColor(0xffffffff);
    indicator.setRadius(DisplayUtils.dpToPx(getContext(), 2));
    indicator.setStrokeColor(0xff000000);
    indicator.setStrokeWidth(0);
    indicator.setLayoutParams(layoutParams);
    indicator.setViewPager(viewPager);
    pageIndicatorLayout.addView(indicator);

    // Must run inside initViews, because initTouchListener uses arcMenuLayout and arcMenu right
    // after this.
    initArcMenu();
  }

  private void initTouchListener() {
    chargeText.setOnClickListener(LiveGiftPanelDialog.this);
    sendButton.setOnClickListener(LiveGiftPanelDialog.this);

    // Caches the menu's screen position on the first touch. It is refreshed only while both
    // coordinates are still zero or below.
    final int[] location = new int[2];
    arcMenuLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        boolean consume = false;
        // While the menu is expanded, every touch on the overlay is consumed. The menu collapses
        // when the touch lies left of the menu's left edge and above its bottom, or above its top
        // and left of its right edge. A touch at rawX 50 and rawY 900, with the menu at x 100, y
        // 800 and height 300, is left of 100 and above 1100, so it collapses.
        if (location[0] <= 0 && location[1] <= 0) {
          arcMenu.getLocationOnScreen(location);
        }
        if (arcMenu.isExpanded()) {
          if (event.getRawX() < location[0] && event.getRawY() < location[1]
              || event.getRawX() < location[0] && event.getRawY() < location[1]
                  + arcMenu.getMeasuredHeight()
              || event.getRawX() < location[0] + arcMenu.getMeasuredWidth()
                  && event.getRawY() < location[1]) {
            toggleArcMenu();
          }

          consume = true;
        }
        return consume;
      }
    });
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Missing keys default to 0 for the numeric ids. The casts require the map to hold a Long for
   * the uid and an Integer for the channel.
   */
  private void loadExtras() {
    if (extras != null) {
      receiveUid =
          extras.get("Extra_Receive_Uid") == null ? 0 : (Long) extras
              .get("Extra_Receive_Uid");
      channelId =
          extras.get("Extra_ChannelId") == null ? 0 : (Integer) extras
              .get("Extra_ChannelId");
      liveId = (String) extras.get("Extra_LiveId");
    } else {
      receiveUid = LiveRoomState.getInstance().getAnchorUid();
      channelId = LiveRoomState.getInstance().getRoomId();
      liveId = LiveRoomState.getInstance().getRoomTitle();
    }
  }

  /**
   * Notifies the listener first, then clears grid selections, greys the send button, collapses and
   * hides the arc menu, and unregisters from EventBus so no selection or balance events arrive
   * while hidden.
   */
  @Override
  public void dismiss() {
    if (visibilityListener != null) {
      visibilityListener.onDismiss();
    }

    dismissed = true;
    refreshPages();
    disableSendButton();
    hideArcMenu();
    EventBus.getDefault().unregister(this);
    super.dismiss();
  }

  /**
   * Ids are reloaded on each show. The isRegistered check prevents a duplicate-registration error
   * when show() is called twice without a dismiss.
   */
  @Override
  public void show() {
    super.show();
    dismissed = false;
    loadExtras();

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    if (visibilityListener != null) {
      visibilityListener.onShow();
    }
  }

  /**
   * 将礼物列表分布到不同的Page参数中
   */
  private void paginateGifts(ArrayList<LiveGiftDesc> gifts) {
    pageParams.clear();
    // For example, 19 gifts give ceil(19/8.0) = 3 pages holding items 0–7, 8–15 and 16–18. The
    // last slice is clamped to size. An empty or null list leaves pageParams empty.
    if (gifts != null && gifts.size() > 0) {
      int size = gifts.size();
      int pageCount = (int) Math.ceil(size / (pageSize * 1.0));
      for (int i = 0; i < pageCount; i++) {
        LiveGiftPanelParam param = new LiveGiftPanelParam();
        ArrayList<LiveGiftDesc> pageGifts = new ArrayList<LiveGiftDesc>();
        if ((i + 1) * pageSize > size) {
          pageGifts.addAll(gifts.subList(pageSize * i, size));
        } else {
          pageGifts.addAll(gifts.subList(pageSize * i, (i + 1) * pageSize));
        }
        param.gifts = pageGifts;
        param.receiveUid = receiveUid;
        pageParams.put(i, param);
      }
    }
  }

  /**
   * Turns every page parameter into a new grid panel, replacing the previous pages. The adapter
   * must then be notified, as requestGiftList does.
   */
  private void buildPages() {
    pages.clear();
    for (int i = 0; i < pageParams.size(); i++) {
      LiveGiftPanelParam param = pageParams.get(i);
      if (param != null) {
        LiveGiftGridPanel gridPanel = new LiveGiftGridPanel(context, param);
        pages.add(gridPanel);
      }
    }
  }

  /**
   * Walks the pager's current children up to the adapter count and clears the selection on each
   * grid panel. Indexes past the child count return null, which fail the instanceof check and are
   * skipped.
   */
  private void refreshPages() {
    int pageCount = pagerAdapter.getCount();
    if (pageCount > 0) {
      for (int i = 0; i < pageCount; i++) {
        View view = viewPager.getChildAt(i);
        if (view instanceof LiveGiftGridPanel) {
          ((LiveGiftGridPanel) view).clearSelection();
        }
      }
    }
  }

  /**
   * Besides greying and locking the button, this drops the reference to the loaded gift list.
   */
  public void disableSendButton() {
    gifts = null;
    sendButton.setClickable(false);
    sendButton.setBackgroundResource(R.drawable.hua_btn_gray_radius25_bg);
  }

  /**
   * Ignored until the views are inflated, so the stored balance and its label stay in step.
   */
  public void setBalance(int balance) {

    if (balanceText != null) {
      this.balance = balance;
      balanceText.setText(String.valueOf(this.balance));
    }
  }

  public boolean isDismissed() {
    return dismissed;
  }

  /**
   * Batches the requests under this dialog's hash code and forwards the response only while the
   * dialog is showing.
   */
  protected void sendRequest(final WupCallback callback, CachePolicy cachePolicy,
      WupRequest... reqs) {
    WupBatch.create(hashCode(), reqs).execute(cachePolicy, new WupCallback() {

      @Override
      public void onResponse(WupResponse resp) {
        if (callback != null && !isDismissed()) {
          callback.onResponse(resp);
        }
      }
    });
  }

  private ArrayList<LiveGiftDesc> gifts = new ArrayList<LiveGiftDesc>();
  private SparseArray<LiveGiftPanelParam> pageParams =
      new SparseArray<LiveGiftPanelParam>();

  /**
   * Requests the gift list for channelId and the account balance together. A net-null code shows
   * the offline text. Otherwise the gifts are paginated and rendered, the server's batch items
   * replace the arc menu entries, the balance label is refreshed, and the empty-state layout shows
   * when no gifts were parsed.
   */
  private void requestGiftList() {
    noDataText.setText("加载数据中");
    GiftListRequest giftListReq = new GiftListRequest(1, channelId);
    GetUserAccBalanceRequest accReq = new GetUserAccBalanceRequest();
    sendRequest(new WupCallback() {

      @Override
      public void onResponse(WupResponse resp) {
        // 网络不可用
        if (resp.getResponseCode() == ResponseCode.ERR_NET_NULL) {
          noDataText.setText("暂无网络");
          ToastUtils.showError(R.string.hua_net_null);
        } else {
          GiftListRsp giftListRsp = (GiftListRsp) resp.getResponse(GiftListRequest.class);
          UserAccBalanceRsp balanceRsp =
              (UserAccBalanceRsp) resp.getResponse(GetUserAccBalanceRequest.class);

          // A missing gift list only shows a toast; the existing pages are kept.
          if (giftListRsp == null) {
            ToastUtils.showError("加载数据失败");
          } else {
            gifts = new ArrayList<LiveGiftDesc>(LiveGiftDesc.parese(giftListRsp.vGiftDesc));
            paginateGifts(gifts);
            buildPages();
            pagerAdapter.notifyDataSetChanged();

            if (giftListRsp.tRoomGiftExt != null
                && giftListRsp.tRoomGiftExt.vItem != null) {
              bindMenuItems(giftListRsp.tRoomGiftExt.vItem);
            }
          }

          if (balanceRsp != null) {
            // iHB is stored as giftBonus and iHP becomes the spendable balance.
            giftBonus = balanceRsp.iHB;
            balance = balanceRsp.iHP;
            balanceText.setText(String.valueOf(balance));
          }
          if (gifts.size() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText("暂无数据");
          } else {
            noDataLayout.setVisibility(View.GONE);
          }
        }
      }
    }, CachePolicy.ONLY_NET, giftListReq, accReq);
  }

  @Override
  public void onClick(View view) {
    // Tapping the empty-state text retries the load; the charge text opens recharge or login
    // depending on login state.
    if (view == noDataText) {
      requestGiftList();
    } else if (view == chargeText) {
      MobclickAgent.onEvent(context, "gift_panel_recharge_click");
      if (LoginClient.getInstance().isLoggedIn()) {
        if (context instanceof Activity) {
          SchemeRouter.openHuapai((Activity) context);
        }
      } else {
        if (context instanceof Activity) {
          SchemeRouter.openLogin((Activity) context);
        }
      }

    } else if (view == sendButton) {
      if (!LoginClient.getInstance().isLoggedIn()) {
        ToastUtils.showMessage("请登录后再送礼物");
        if (context instanceof Activity) {
          SchemeRouter.openLogin((Activity) context);
        }
        return;
      }
      // A button send starts a new burst: it counts one gift and stamps the burst start time
      // passed along with later menu sends.
      sendCount++;
      lastSendTime = currentTime();

      sendGift(lastSendTime, 1);

      // Gifts without a flash URL open the arc menu for repeat sending when the balance covered
      // one unit. The balance checked here is the local value, because the send reply updates it
      // later and asynchronously.
      if (selectedGift != null && TextUtils.isEmpty(selectedGift.sFlashUrl)) {
        if (selectedGift != null && balance >= selectedGift.iCost) {
          toggleArcMenu();
        }
      }
    }
  }

  /**
   * 发送礼物
   */
  private void sendGift(long startTime, int priority) {
    sendGiftBatch(startTime, priority, 0);
  }

  /**
   * priority is the number of units to send; elapsed carries the target count of a menu item, or 0
   * for single sends. The check needs balance at least cost times priority: a cost of 10 with
   * priority 65 needs 650. On success the server's iHP replaces the balance, and either outcome is
   * posted as a GiftTypeEvent.
   */
  private void sendGiftBatch(long startTime, int priority, long elapsed) {
    if (selectedGift != null) {
      if (balance >= selectedGift.getiCost() * priority) {
        GiftAnimTask data = new GiftAnimTask();
        data.type = channelId;
        data.name = liveId;
        data.size = receiveUid;
        data.duration = selectedGift.lGiftId;
        data.path = selectedGift.sName;
        data.url = selectedGift.sIcon;
        data.md5 = selectedGift.sFlashUrl;
        data.priority = priority;
        data.startTime = startTime;
        data.elapsed = elapsed;

        LiveMessageManager.getInstance().sendGift(
            data,
            new ResultCallback<MsgGiftType, MsgGiftResponseType>() {

              @Override
              public void onResult(MsgGiftType request,
                  MsgGiftResponseType response) {
                if (response != null && response.iRetCode == 0) {
                  EventBus.getDefault().post(new GiftTypeEvent(request, true));
                  // 送礼成功
                  LiveGiftPanelDialog.this.balance = response.iHP;
                  balanceText.setText(String.valueOf(balance));
                } else {
                  EventBus.getDefault().post(new GiftTypeEvent(request, false));
                  if (response != null
                      && !TextUtils.isEmpty(response.sMsg)) {
                    ToastUtils.showError(response.sMsg);
                  }
                }
              }
            });
      } else {
        // With a live activity, a confirm dialog offers recharge: button index 1 closes it and 0
        // opens the recharge page. Otherwise only a toast is shown.
        if (activity != null && !activity.isFinishing()) {
          final ConfirmDialog dialog = new ConfirmDialog(activity);
          dialog.setCancelText("取消");
          dialog.setOkText("充值");
          dialog.setMessage("花牌不足，请充值后再送吧");
          dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
              if (which == 1) {
                dialog.dismiss();
              } else if (which == 0) {
                MobclickAgent.onEvent(context, "dialog_recharge_click");
                SchemeRouter.openHuapai((Activity) context);
              }
            }
          });
          dialog.show();
          hideArcMenu();
        } else {
          ToastUtils.showMessage("花牌不足，请充值后再送吧");
        }
      }
    } else {
      ToastUtils.showMessage("没有选择发送");
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return super.onKeyUp(keyCode, event);
  }

  /**
   * 当前选中的礼物改变的回调
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGiftSelectChange(final GiftDescEvent event) {
    if (event != null) {
      this.selectedGift = event.giftDesc;
      if (event.flag) {
        sendButton.setClickable(true);
        sendButton.setBackgroundResource(R.drawable.hua_btn_red_radius25_bg_selector);
      } else {
        sendButton.setClickable(false);
        sendButton.setBackgroundResource(R.drawable.hua_btn_gray_radius25_bg);
      }
    }
  }

  /**
   * 更新当前的余额
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRechargeSuccessEvent(final IntEvent event) {
    if (event != null) {
      setBalance(event.value);
    }
  }

  /**
   * 重置礼物面板的高度
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onResetGiftPanelHeight(final ToggleEvent event) {
    if (event != null) {
      adjustHeight(event.position);
    }
  }

  private boolean heightAdjusted = false;

  /**
   * Only the first positive offset is applied; later events are ignored. With 45 dp at density 2
   * and an offset of 600, the root layout and the window both become 690 px tall.
   */
  private void adjustHeight(int offsetHeight) {
    if (!heightAdjusted && offsetHeight > 0) {
      heightAdjusted = true;

      FrameLayout.LayoutParams layoutParams =
          (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
      layoutParams.height = DisplayUtils.dpToPx(context, 45) + offsetHeight;

      WindowManager.LayoutParams params = getWindow().getAttributes();
      params.height = DisplayUtils.dpToPx(context, 45) + offsetHeight;
      getWindow().setAttributes(params);
    }
  }

  private CountdownTimer arcMenuController;
  private RelativeLayout arcMenuLayout;
  private ArcMenu arcMenu;

  /**
   * Start time of the current send burst; 0 means no burst is active, and resetCounters sets it to
   * 0 when the menu collapses.
   */
  private long lastSendTime;

  /**
   * Units sent in the current burst; a menu item sends only the remainder between its count and
   * this value.
   */
  private int sendCount;

  private void initArcMenu() {
    arcMenuLayout = (RelativeLayout) findViewById(R.id.gift_arc_menu_rl);
    arcMenu = (ArcMenu) findViewById(R.id.gift_arc_menu);
    // Tapping the menu center sends one more unit in the same burst, restarts the countdown and
    // greys out items whose count the burst has already reached.
    arcMenu.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        sendCount++;
        refreshArcMenu();

        sendGift(lastSendTime, 1);

        updateMenuItemStates(true);
      }
    });

    arcMenuController = new CountdownTimer();
    arcMenuController.reset();
    arcMenuController.setListener(new CountdownTimer.TimerListener() {

      @Override
      public void onProgress(int progress) {
        arcMenu.setProgress(progress);
      }

      @Override
      public void onCountChanged(int count) {
        arcMenu.setControlText(String.valueOf(count));
      }

      @Override
      public void onTimeout() {
        // no-op
      }

      @Override
      public void onComplete() {
        toggleArcMenu();
      }
    });

    // Installs the default items so the menu is usable before the gift list arrives.
    bindMenuItems(null);
  }

  private ArrayList buildMenuItems(ArrayList<GiftBatchItem> items) {
    ArrayList<MenuItem2> menuItems = new ArrayList<MenuItem2>();
    // Without server items, four fixed counts are used: 66, 188, 520 and 1314. Server items keep
    // their list index as itemId, and null entries are skipped.
    if (items == null || items.size() == 0) {
      // 默认的送礼数量
      MenuItem2 item1 = new MenuItem2();
      item1.label = "送";
      item1.count = 66;
      item1.itemId = 0;

      MenuItem2 item2 = new MenuItem2();
      item2.label = "送";
      item2.count = 188;
      item2.itemId = 1;

      MenuItem2 item3 = new MenuItem2();
      item3.label = "送";
      item3.count = 520;
      item3.itemId = 2;

      MenuItem2 item4 = new MenuItem2();
      item4.label = "送";
      item4.count = 1314;
      item4.itemId = 3;

      menuItems.add(item1);
      menuItems.add(item2);
      menuItems.add(item3);
      menuItems.add(item4);
    } else {
      for (int i = 0; i < items.size(); i++) {
        GiftBatchItem item = items.get(i);

        if (item != null) {
          MenuItem2 menuItem = new MenuItem2();
          menuItem.itemId = i;
          menuItem.count = (int) item.iCount;
          menuItem.label = item.sDesc;
          menuItems.add(menuItem);
        }
      }
    }

    return menuItems;
  }

  /**
   * Each item click reads its MenuItem2 from the view tag and sends only the remainder of the
   * burst. For a count of 188 after 3 single sends, priority is 185 and elapsed is 188. Once
   * sendCount reaches the count, nothing is sent.
   */
  private void bindMenuItems(ArrayList<GiftBatchItem> items) {
    arcMenu.clearItems();

    ArrayList<MenuItem2> menuItems = (ArrayList<MenuItem2>) buildMenuItems(items);
    for (int i = 0; i < menuItems.size(); i++) {
      MenuItem2 item = menuItems.get(i);
      arcMenu.addMenuItem(item, new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          final MenuItem2 item = (MenuItem2) v.getTag();
          int priority = item.count - sendCount;
          if (priority > 0) {
            sendGiftBatch(lastSendTime, priority, item.count);
            toggleArcMenu();
          }
        }
      });
    }
  }

  /**
   * Expanding keeps an existing burst start time, so a burst begun by the send button carries on,
   * and restarts the countdown. Collapsing clears the counters, stops the timer and re-enables
   * every item.
   */
  private void toggleArcMenu() {
    if (arcMenuLayout.getVisibility() == View.GONE) {
      arcMenuLayout.setVisibility(View.VISIBLE);
    }

    arcMenu.toggle();

    if (arcMenu.isExpanded()) {
      if (lastSendTime <= 0) {
        lastSendTime = currentTime();
      }

      arcMenuController.reset();
      arcMenuController.startCountdown();
    } else {
      resetCounters();
      arcMenuController.stop();
      updateMenuItemStates(false);
    }
  }

  /**
   * Stops, resets and starts the countdown so each center tap extends the window for further
   * sends.
   */
  private void refreshArcMenu() {
    arcMenuController.stop();
    arcMenuController.reset();
    arcMenuController.startCountdown();
  }

  private long currentTime() {
    return System.currentTimeMillis();
  }

  private void resetCounters() {
    lastSendTime = 0;
    sendCount = 0;
  }

  /**
   * 隐藏、重置
   */
  private void hideArcMenu() {
    if (arcMenu.isExpanded()) {
      toggleArcMenu();
    }

    if (arcMenuLayout.getVisibility() == View.VISIBLE) {
      arcMenuLayout.setVisibility(View.GONE);
    }
  }

  // 更新列表
  private void updateMenuItemStates(boolean send) {
    // With send true, items whose count is at or below sendCount become unclickable and dimmed;
    // with false, every item is restored to clickable with normal colors.
    SparseArray<ArcMenu.ItemViews> items = arcMenu.getMenuItems();
    if (items.size() > 0) {
      for (int i = 0; i < items.size(); i++) {
        ArcMenu.ItemViews itemViews = items.valueAt(i);

        if (itemViews != null) {
          if (send) {
            MenuItem2 item = (MenuItem2) itemViews.rootView.getTag();
            if (item != null) {
              if (sendCount >= item.count) {
                itemViews.rootView.setClickable(false);
                itemViews.contentView.setBackgroundResource(R.mipmap.hua_gift_menu_item_unclick_bg);
                itemViews.descView.setTextColor(Color.parseColor("#4dffffff"));
                itemViews.countView.setTextColor(Color.parseColor("#4dffffff"));
              }
            }
          } else {
            itemViews.rootView.setClickable(true);
            itemViews.contentView.setBackgroundResource(R.mipmap.hua_gift_menu_item_bg);
            itemViews.descView.setTextColor(Color.parseColor("#ffffff"));
            itemViews.countView.setTextColor(Color.parseColor("#ee4d4d"));
          }
        }
      }
    }
  }

  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageScrollStateChanged(int position) {
      refreshPages();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}
  };
}
