/*
 * Robolectric tests of the wallet screens (top-up, pay records, 花币 income and trade records), run
 * against the local backend, whose BackendServer and RoomBackend hooks seed balances, gifts and
 * orders and mark orders paid. Each test logs in a fresh user, builds the activity and acts on its
 * views directly or through synthetic touch events. It uses waitFor to poll until the asynchronous
 * backend answers show on screen. Helpers open the top-up screen, read an order's pay status, take
 * the next started activity, and drive the gestures that refresh or page a record list.
 */
package com.duowan.huakui.user;

import static com.duowan.huakui.TestUtil.loginNewUser;
import static com.duowan.huakui.TestUtil.send;
import static com.duowan.huakui.TestUtil.waitFor;
import static com.duowan.huakui.TestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.RoomBackend;

import com.duowan.huakui.HZLIVE.PayRecdDetail;
import com.duowan.huakui.HZLIVE.PayStatusRsp;
import com.duowan.huakui.HZLIVE.TradeRecdDetail;
import com.duowan.huakui.R;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.event.IntEvent;
import com.duowan.huakui.event.WeiXinCodeRspEvent;
import com.duowan.huakui.proto.PayStatusRequest;
import com.duowan.huakui.proto.ProPay;
import com.duowan.huakui.view.HuaRefreshListView;
import com.duowan.huakui.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Top up 花牌 (never paid), pay records, 花币 income with the withdraw entry, trade records. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    @Rule
    public final TestUtil.Events events = new TestUtil.Events();

    /**
     * Returns only once the top panel is visible, so callers read the balance after it is shown.
     */
    private static MyHuapaiActivity openTopUp() {
        MyHuapaiActivity activity = Robolectric.buildActivity(MyHuapaiActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.top_ll).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Sends a PayStatusRequest for the order and reads iStatus from its PayStatusRsp;
     * BackendServer.markOrderPaid makes this answer 0.
     */
    private static int status(String order) {
        return ((PayStatusRsp) send(new PayStatusRequest(order)).getResponse(PayStatusRequest.class)).iStatus;
    }

    @Test
    public void alipayTopUpIsLeftUnpaidAndTheOrderCancelled() {
        long uid = loginNewUser("充值", 1);
        BackendServer.giveHP(uid, 7);
        MyHuapaiActivity activity = openTopUp();
        // The balance shows the 7 HP given just above.
        assertEquals("7", ((TextView) activity.findViewById(R.id.top_ll).findViewById(R.id.huapai_tv)).getText().toString());
        LinearLayout grid = activity.findViewById(R.id.recharge_ll);
        // The recharge grid has two rows, and the first row's second cell shows its bonus text;
        // ¥6.0 is the amount shown before any choice is made.
        assertEquals(2, grid.getChildCount());
        assertEquals("(再送10)", ((TextView) ((LinearLayout) grid.getChildAt(0)).getChildAt(1).findViewById(R.id.more_tv)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.pay_amount_tv)).getText().toString().contains("¥6.0"));

        activity.findViewById(R.id.to_pay_tv).performClick();
        // Without any payment, the flow ends in the cancel toast. The order is then expected at
        // status 2, with the pay button enabled again and the balance still 7.
        waitFor(() -> "充值已取消".equals(toast()));
        // lastOrder scans every order and keeps the last one of this user, which is the one just
        // created.
        String order = BackendServer.lastOrder(uid);
        waitFor(() -> status(order) == 2);
        assertTrue(activity.findViewById(R.id.to_pay_tv).isEnabled());
        assertEquals(7, BackendServer.account(uid).hp);
        // No IntEvent is posted when the top-up is cancelled.
        assertTrue(events.of(IntEvent.class).isEmpty());
    }

    @Test
    public void weChatPayCancelsAndOnlyAnOrderMarkedPaidEndsThePollAsPaid() {
        long uid = loginNewUser("微信", 1);
        MyHuapaiActivity activity = openTopUp();
        activity.findViewById(R.id.pay_type_weixin_rl).performClick();
        View pay = activity.findViewById(R.id.to_pay_tv);
        pay.performClick();
        // The tap starts WXPayEntryActivity. Building that activity from the same intent leads to
        // the cancel toast and the status 2 awaited next.
        Intent wx = waitForStarted();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        waitFor(() -> "充值已取消".equals(toast()));
        waitFor(() -> status(BackendServer.lastOrder(uid)) == 2);

        pay.performClick();
        // The second order's intent is taken off the queue so that it cannot satisfy a later wait.
        // The code-0 WeiXinCodeRspEvent posted next on the default EventBus makes the screen start
        // polling the order.
        waitForStarted();
        String order = BackendServer.lastOrder(uid);
        EventBus.getDefault().post(new WeiXinCodeRspEvent(0));
        // The poll appears as a main-looper task scheduled more than 5 s past the current uptime.
        // Until the order is paid, the button stays disabled and no IntEvent is posted.
        waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 5000);
        assertFalse(pay.isEnabled());
        assertTrue(events.of(IntEvent.class).isEmpty());
        // another price tapped while the order is polled does not change what was paid
        ((LinearLayout) ((LinearLayout) activity.findViewById(R.id.recharge_ll)).getChildAt(0)).getChildAt(1).performClick();

        // markOrderPaid returns true only when an order with this id exists and is not already at
        // status 0.
        assertTrue(BackendServer.markOrderPaid(order));
        // Advancing the paused main looper by 6 s runs the scheduled status check, which now sees
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        waitFor(() -> "充值成功".equals(toast()));
        assertEquals(1, events.of(IntEvent.class).size());
        // The single IntEvent carries 60, the amount of the order placed before the other price
        // was tapped.
        assertEquals(60, events.of(IntEvent.class).get(0).value);
        assertTrue(pay.isEnabled());
        // markOrderPaid only changes the status and credits nothing, so this new user's balance
        // stays 0.
        assertEquals(0, BackendServer.account(uid).hp);
    }

    /**
     * Polls the application's queue of started activities, and each call takes one intent off it.
     * The one-slot array carries the value out of the lambda, because a lambda can only capture
     * effectively final locals.
     */
    private static Intent waitForStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Sends down, move and up events straight to onTouchEvent, all sharing one timestamp: a 390 px
     * downward drag from y 10 to y 400, which triggers the list's pull-to-refresh.
     */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /**
     * The footer is the last adapter position and renders as a TextView. It is empty while more
     * pages remain and reads 没有更多了 once the last page is in.
     */
    private static String footer(ListView list) {
        return ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list)).getText().toString();
    }

    /**
     * Selects the row before the footer and lets the main looper run 100 ms so the selection is
     * laid out. It then reports the idle scroll state, which the test relies on to load the next
     * page.
     */
    private static void scrollToEnd(HuaRefreshListView list) {
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void payRecordsRefreshAndLoadTheNextPage() {
        long uid = loginNewUser("记录", 1);
        // Creates 21 orders: the oldest is hp300, then twenty hp60. The first load shows 20 of
        // them, so the count of 22 includes one row before the records and the footer after them,
        // and position 1 holds the newest record.
        for (int i = 0; i < 21; i++) {
            send(new ProPay(ProPay.ChargeChannel.ZFB, i == 0 ? "hp300" : "hp60"));
        }
        PayRecordActivity activity = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        HuaRefreshListView list = activity.findViewById(R.id.content_rlv);
        waitFor(() -> list.getCount() == 22);
        assertEquals("充值60花牌", ((PayRecdDetail) list.getItemAtPosition(1)).sDetailDesc);

        send(new ProPay(ProPay.ChargeChannel.ZFB, "hp980"));
        pull(list);
        // After the hp980 order and a refresh, that order leads the list. The count stays 22 for
        // one page, and the empty footer means more records remain.
        waitFor(() -> "充值1030花牌".equals(((PayRecdDetail) list.getItemAtPosition(1)).sDetailDesc));
        assertEquals(22, list.getCount());
        assertEquals("", footer(list));

        scrollToEnd(list);
        // The second page holds the last two of the 22 orders, one hp60 and the oldest hp300. The
        // count therefore grows to 24, and position 22 is the hp300 order, which no step here
        // marks paid.
        waitFor(() -> list.getCount() == 24);
        assertEquals("充值310花牌", ((PayRecdDetail) list.getItemAtPosition(22)).sDetailDesc);
        assertEquals("待支付", ((PayRecdDetail) list.getItemAtPosition(22)).sStatus);
        assertEquals("没有更多了", footer(list));
    }

    /**
     * The fan gets 300 HP and sends two of gift 4 on channel 0 to the anchor. The anchor logs in
     * last and is the user the callers' screens show, as the yyuid check below confirms. sendGift
     * moves iCost × count from the fan's HP to the anchor's HB and writes a ledger entry for each
     * side.
     */
    private static long anchorWithGift() {
        long fan = loginNewUser("粉丝", 1);
        BackendServer.giveHP(fan, 300);
        long anchor = loginNewUser("主播", 2);
        assertEquals(0, RoomBackend.sendGift(fan, 0, anchor, 4, 2).iRetCode);
        return anchor;
    }

    @Test
    public void huabiShowsTheIncomeAndAnUnverifiedAnchorIsSentToVerification() {
        long anchor = anchorWithGift();
        MyHuabiActivity activity = Robolectric.buildActivity(MyHuabiActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.total_income_tv);
        // The 200 is the HB the gift booked, shown as total and base income and as 10.0元.
        waitFor(() -> "200".equals(total.getText().toString()));
        assertEquals("200", ((TextView) activity.findViewById(R.id.base_income_tv)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.rmb_tv)).getText().toString().contains("10.0元"));

        activity.findViewById(R.id.trade_record_rl).performClick();
        assertEquals(TradeRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The dialog shown before the click is kept so that the wait can tell when a new one
        // appears.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.withdraw_rmb_rl).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_message_tv);
        assertEquals("你还未完成实名认证，暂不可提现哦！", message.getText().toString());
        // Confirming the dialog starts CreditActivity with the anchor's uid and a non-empty
        // ticket.
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick();
        Intent credit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditActivity.class.getName(), credit.getComponent().getClassName());
        assertEquals(anchor, credit.getLongExtra("yyuid", -1));
        assertFalse(credit.getStringExtra("ticket").isEmpty());
    }

    @Test
    public void tradeRecordsShowTheGiftAsHuabiIncomeOnly() {
        anchorWithGift();
        TradeRecordActivity activity = Robolectric.buildActivity(TradeRecordActivity.class).setup().get();
        // The two fragments are the expense tab at index 0 and the income tab at index 1.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        ListView expense = tabs.get(0).getView().findViewById(R.id.content_rlv);
        ListView income = tabs.get(1).getView().findViewById(R.id.content_rlv);
        // A count of 3 means one income record between the leading row and the footer. Its
        // description and +200 match the receiver's ledger entry written by sendGift.
        waitFor(() -> income.getCount() == 3);
        TradeRecdDetail gift = (TradeRecdDetail) income.getItemAtPosition(1);
        assertEquals("收到粉丝的钻戒×2", gift.sDetailDesc);
        assertEquals("+200", gift.sTradeAmount);
        // The sender's ledger entry belongs to the fan, so the anchor's expense tab holds only the
        // two extra rows and shows its empty view. The wait for the end footer makes sure that tab
        // has finished loading first.
        waitFor(() -> "没有更多了".equals(footer(expense)));
        assertEquals(2, expense.getCount());
        assertEquals(View.VISIBLE, tabs.get(0).getView().findViewById(R.id.empty_rl).getVisibility());
    }
}
