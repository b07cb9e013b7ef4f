/*
 * Recharges the user's huapai balance. initData loads the balance and the price list in one
 * combined request and builds a three-column grid of amount items. The user picks one item and one
 * of two channels, Alipay (ZFB) or WeChat, and the pay button asks the server for an order through
 * ProPay and hands the returned pay string to that channel's SDK. Results from the Alipay
 * background task and from WeiXinCodeRspEvent on EventBus all go to resultHandler as message codes
 * 0 to 4. Code 1 polls the order status every 6 s until payDeadline, and each final code
 * re-enables the pay button.
 */
package com.duowan.huakui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.AmountItem;
import com.duowan.huakui.HZLIVE.PayAmountRsp;
import com.duowan.huakui.HZLIVE.PayRsp;
import com.duowan.huakui.HZLIVE.PayStatusRsp;
import com.duowan.huakui.HZLIVE.UserAccBalanceRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.ZfbPayResult;
import com.duowan.huakui.event.IntEvent;
import com.duowan.huakui.event.WeiXinCodeRspEvent;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.CancelPayRequest;
import com.duowan.huakui.proto.GetUserAccBalanceRequest;
import com.duowan.huakui.proto.PayAmountRequest;
import com.duowan.huakui.proto.PayStatusRequest;
import com.duowan.huakui.proto.ProPay;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.TaskExecutor;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyHuapaiActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout rechargeLayout;
    private View topView;
    private View bottomView;
    private TextView payAmountTv;
    private TextView toPayTv;
    private TextView huapaiTv;

    /**
     * Holds only the real amount items, not the invisible filler cells, so selection loops never
     * touch the filler cells.
     */
    private List<View> amountViews = new ArrayList<>();
    /**
     * Purchased amount plus gift of the chosen item; it stays 0 until an item is selected, and the
     * pay button checks for that.
     */
    private int selectedAmount;//选择的金额
    /**
     * Taken from selectedAmount when payment starts, so changing the selection while a payment is
     * pending does not change the amount credited on success.
     */
    private int payingAmount;//正在支付的金额
    private ProPay.ChargeChannel selectedChannel;//选择的支付方式
    /**
     * Set from PayRsp for the current order and used by the status poll and by the cancel request.
     */
    private String orderId;
    private String payUrl;
    private int huapaiBalance;
    /**
     * Product id of the selected item, sent to the server in ProPay.
     */
    private String productId;

    private IWXAPI wxApi;

    /**
     * 充值项点击事件
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof AmountItem) {
                AmountItem amountItem = (AmountItem) v.getTag();
                for (View amountView : amountViews) {
                    amountView.setSelected(false);
                    amountView.findViewById(R.id.subscript_iv).setVisibility(View.GONE);
                }

                v.setSelected(true);
                v.findViewById(R.id.subscript_iv).setVisibility(View.VISIBLE);
                // iPrice is divided by 100 as a double, so 600 shows as ¥6.0.
                payAmountTv.setText(Html.fromHtml("应付：<font color='#ee4e4e'>¥" + (amountItem.iPrice / 100d) + "<font>"));
                // For example iAmount 60 with iGive 6 gives 66, and 66 is the amount later added
                // to the balance on success.
                selectedAmount = amountItem.iAmount + amountItem.iGive;
                productId = amountItem.sProductId;
            }
        }
    };

    /**
     * One holder per payment channel, filled in prepare; the click listener uses it to select one
     * channel and deselect the rest.
     */
    private List<PayTypeHolder> payTypes = new LinkedList<>();
    private static class PayTypeHolder {
        public View container;
        public ProPay.ChargeChannel channel;
        public View checkIcon;
    }
    private View.OnClickListener payTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof PayTypeHolder) {
                PayTypeHolder holder = (PayTypeHolder) v.getTag();
                for (PayTypeHolder typeHolder : payTypes) {
                    // Channels are matched with equals, so the clicked holder becomes
                    // selectedChannel and every other holder is unmarked.
                    if (typeHolder.channel.equals(holder.channel)) {
                        typeHolder.container.setSelected(true);
                        typeHolder.checkIcon.setVisibility(View.VISIBLE);
                        selectedChannel = typeHolder.channel;
                    } else {
                        typeHolder.container.setSelected(false);
                        typeHolder.checkIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Set to 60 s after the SDK reports success or pending; polling stops with code 4 once the
     * current time reaches it.
     */
    private long payDeadline = 0;//支付结果查询截止时间
    /**
     * Created when the activity is constructed, on the main thread, so messages sent from the
     * Alipay worker thread are handled on the UI thread. Messages arriving after destroy are
     * dropped.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case 0://充值成功
                    toPayTv.setEnabled(true);
                    ToastUtils.showSuccess("充值成功");
                    // The balance is updated locally from the amount selected when payment started
                    // rather than fetched again, and IntEvent carries the new total.
                    int newBalance = huapaiBalance + payingAmount;
                    huapaiBalance = newBalance;
                    huapaiTv.setText(newBalance + "");
                    EventBus.getDefault().post(new IntEvent(newBalance));
                    break;
                case 1://继续查询
                    queryPayStatus();
                    break;
                case 2://充值失败
                    toPayTv.setEnabled(true);
                    ToastUtils.showError("充值失败");
                    break;
                case 3://充值取消
                    toPayTv.setEnabled(true);
                    ToastUtils.showMessage("充值已取消");
                    // Tells the server to cancel the current order; a null callback means the
                    // response is ignored.
                    request(null, new CancelPayRequest(orderId));
                    break;
                case 4://充值订单已经提交，稍后查看结果
                    toPayTv.setEnabled(true);
                    ToastUtils.showSuccess("充值订单已经提交，稍后即可查看结果");
                    break;
            }
        }
    };

    @Override
    public boolean prepare(Bundle bundle) {
        setContentView(R.layout.hua_my_huapai_activity);
        actionBar.setTitle("充值花牌");
        actionBar.addIconButton(R.mipmap.hua_pay_record_ic, this);
        topView = findView(R.id.top_ll);
        bottomView = findView(R.id.bottom_ll);
        rechargeLayout = (LinearLayout) findView(R.id.recharge_ll);
        huapaiTv = (TextView) findView(R.id.huapai_tv);
        payAmountTv = (TextView) findView(R.id.pay_amount_tv);
        toPayTv = (TextView) findView(R.id.to_pay_tv);
        toPayTv.setOnClickListener(this);

        // Both sections stay hidden until initData gets both responses and a non-empty price list.
        topView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);

        PayTypeHolder payTypeHolder = new PayTypeHolder();
        payTypeHolder.container = findView(R.id.pay_type_zhifubao_rl);
        payTypeHolder.channel = ProPay.ChargeChannel.ZFB;
        payTypeHolder.checkIcon = findView(R.id.pay_type_zhifubao_script_iv);
        payTypeHolder.container.setTag(payTypeHolder);
        payTypeHolder.container.setOnClickListener(payTypeClickListener);
        payTypes.add(payTypeHolder);

        payTypeHolder = new PayTypeHolder();
        payTypeHolder.container = findView(R.id.pay_type_weixin_rl);
        payTypeHolder.channel = ProPay.ChargeChannel.WEIXIN;
        payTypeHolder.checkIcon = findView(R.id.pay_type_weixin_script_iv);
        payTypeHolder.container.setTag(payTypeHolder);
        payTypeHolder.container.setOnClickListener(payTypeClickListener);
        payTypes.add(payTypeHolder);

        // Selects the first channel (ZFB) so selectedChannel is never null after prepare.
        payTypeClickListener.onClick(payTypes.get(0).container);//默认选中第一个

        // Needed for onWeiXinPayResp; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void initData() {
        showDefaultLoading();
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                hideLoading();
                UserAccBalanceRsp balanceRsp = (UserAccBalanceRsp) response.getResponse(GetUserAccBalanceRequest.class);
                PayAmountRsp payAmountRsp = (PayAmountRsp) response.getResponse(PayAmountRequest.class);
                // Both responses and at least one item are required; otherwise a toast is shown
                // and the sections stay hidden.
                if (balanceRsp != null && payAmountRsp != null && payAmountRsp.vAmountItem != null
                        && payAmountRsp.vAmountItem.size() != 0) {
                    huapaiBalance = balanceRsp.iHP;
                    topView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    // 设置余额
                    huapaiTv.setText((balanceRsp.iHP) + "");

                    // 组装充值金额
                    LayoutInflater layoutInflater = LayoutInflater.from(MyHuapaiActivity.this);
                    int N = payAmountRsp.vAmountItem.size();
                    int margin = getResources().getDimensionPixelOffset(R.dimen.hua_5);
                    int padding = getResources().getDimensionPixelOffset(R.dimen.hua_10);
                    // 补齐为3的倍数，多出的item占位不显示
                    int realN = N % 3 == 1 ? N + 2 : (N % 3 == 2 ? N + 1 : N);
                    LinearLayout currLl = null;
                    for (int i = 0; i < realN; i++) {
                        // 每三个一行
                        if (i % 3 == 0) {
                            currLl = new LinearLayout(MyHuapaiActivity.this);
                            currLl.setOrientation(LinearLayout.HORIZONTAL);
                            currLl.setPadding(padding, padding, padding, 0);
                            rechargeLayout.addView(currLl, new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                        }

                        View itemV = layoutInflater.inflate(R.layout.hua_pay_item_layout, null);
                        // Zero width with weight 1 splits each row into three equal columns.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(margin, 0, margin, 0);
                        lp.weight = 1;
                        currLl.addView(itemV, lp);

                        // 设置标记和数据
                        if (i < N) {
                            amountViews.add(itemV);
                            AmountItem item = payAmountRsp.vAmountItem.get(i);
                            ((TextView) itemV.findViewById(R.id.huapai_tv)).setText(item.iAmount + "花牌");
                            ((TextView) itemV.findViewById(R.id.rmb_tv)).setText("¥" + (item.iPrice / 100d));
                            // The gift label is hidden when there is no gift.
                            if (item.iGive == 0) {
                                itemV.findViewById(R.id.more_tv).setVisibility(View.GONE);
                            } else {
                                ((TextView) itemV.findViewById(R.id.more_tv)).setText("(再送" + item.iGive + ")");
                            }

                            itemV.setTag(item);
                            itemV.setOnClickListener(amountClickListener);
                        } else {
                            // INVISIBLE rather than GONE keeps the filler cell's space, so a short
                            // last row keeps the same column widths.
                            itemV.setVisibility(View.INVISIBLE);
                        }
                    }
                    // 默认选中
                    if (amountViews.size() > 0) {
                        // Selects the first item, which sets selectedAmount and productId so the
                        // pay button works right away.
                        amountClickListener.onClick(amountViews.get(0));
                    }
                } else {
                    ToastUtils.showError("加载数据失败");
                }
            }
        }, new GetUserAccBalanceRequest(), new PayAmountRequest());
    }

    @Override
    public void onClick(View v) {
        // The action bar's right icon, added in prepare, opens the payment record screen.
        if (v == actionBar.getRightView()) {
            startActivity(new Intent(this, PayRecordActivity.class));
        } else if (v == toPayTv) {
            if (selectedAmount <= 0) {
                ToastUtils.showError("请先选择充值金额");
                return;
            }

            if (selectedChannel == null) {
                ToastUtils.showError("请选择支付方式");
                return;
            }

            if (selectedChannel == ProPay.ChargeChannel.WEIXIN) {
                // The WeChat API is created and registered once on first use, then reused; if
                // WeChat is not installed a dialog is shown and the button stays enabled.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                }

                if (!wxApi.isWXAppInstalled()) {
                    new ConfirmDialog(this).setMessage(R.string.hua_uninstall_weixin).setSingleButton(true)
                            .setOkText("知道啦").show();
                    return;
                }
            }
            MobclickAgent.onEvent(this, "to_pay_click");

            // Disabled for the duration of the payment; it is re-enabled by each error branch
            // below and by handler codes 0, 2, 3 and 4.
            toPayTv.setEnabled(false);
            payingAmount = selectedAmount;
            ProPay proPay = new ProPay(selectedChannel, productId);
            showLoading("准备支付中...");
            request(new WupCallback() {
                @Override
                public void onResponse(WupResponse response) {
                    hideLoading();
                    // A missing network re-enables the button at once, with no order created.
                    if (response.getResponseCode() == ResponseCode.ERR_NET_NULL) {
                        ToastUtils.showError(R.string.hua_net_null);
                        toPayTv.setEnabled(true);
                    } else {

                        PayRsp payRsp = (PayRsp) response.getResponse(ProPay.class);
                        // An order is usable only with a non-empty pay string; otherwise the
                        // button is re-enabled with an error.
                        if (payRsp != null && !TextUtils.isEmpty(payRsp.sPayUrl)) {
                            orderId = payRsp.sAppOrderId;
                            payUrl = payRsp.sPayUrl;

                            if (selectedChannel == ProPay.ChargeChannel.WEIXIN) {
                                try {
                                    // For WeChat the pay string is parsed as JSON; any missing key
                                    // throws, which is caught, and a toast is shown.
                                    JSONObject json = new JSONObject(payUrl);
                                    PayReq request = new PayReq();
                                    request.appId = json.getString("appid");
                                    request.partnerId = json.getString("partnerid");
                                    request.prepayId = json.getString("prepayid");
                                    request.packageValue = json.getString("package");
                                    request.nonceStr = json.getString("noncestr");
                                    request.timeStamp = json.getString("timestamp");
                                    request.sign = json.getString("sign");
                                    wxApi.sendReq(request);
                                } catch (Exception e) {
                                    ToastUtils.showError("微信充值失败，请重试");
                                    toPayTv.setEnabled(true);
                                }
                            } else if (selectedChannel == ProPay.ChargeChannel.ZFB) {
                                // alipay.pay runs on a TaskExecutor thread, and its outcome goes
                                // back to the UI only through resultHandler messages.
                                TaskExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDestroyed()) {
                                            return;
                                        }

                                        com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(MyHuapaiActivity.this);
                                        String result = alipay.pay(payUrl, true);
                                        ZfbPayResult payResult = new ZfbPayResult(result);
                                        if (payResult == null || TextUtils.isEmpty(payResult.getResultStatus())) {
                                            resultHandler.sendEmptyMessage(2);
                                        } else {
                                            String resultStatus = payResult.getResultStatus();
                                            // Both codes go to server polling rather than straight
                                            // to success, so the order status reported by the
                                            // server decides the result.
                                            if ("9000".equals(resultStatus)  // 代表支付成功
                                                    || "8000".equals(resultStatus)) {// 支付结果确认中
                                                payDeadline = System.currentTimeMillis() + (60 * 1000);
                                                resultHandler.sendEmptyMessage(1);
                                            } else if ("6001".equals(resultStatus)) {// 代表取消支付
                                                resultHandler.sendEmptyMessage(3);
                                            } else {//其他值均视为失败
                                                resultHandler.sendEmptyMessage(2);
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            ToastUtils.showError("准备支付失败，请重试");
                            toPayTv.setEnabled(true);
                        }
                    }
                }
            }, proPay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeiXinPayResp(WeiXinCodeRspEvent event) {
        // Uses the same message codes as the Alipay path: success starts the 60 s polling window,
        // failure sends 2 and cancel sends 3.
        switch (event.resultCode) {
            case SUCCESS:
                payDeadline = System.currentTimeMillis() + (60 * 1000);
                resultHandler.sendEmptyMessage(1);
                break;
            case FAIL:
                resultHandler.sendEmptyMessage(2);
                break;
            case CANCEL:
                resultHandler.sendEmptyMessage(3);
                break;
        }
    }

    /**
     * A null response or status 1 schedules another poll in 6 s until payDeadline, then sends code
     * 4. Status 0 sends success and any other status sends failure. Starting from a success at
     * time t, polls run at about t, t+6 and so on until one runs at or after t+60.
     */
    private void queryPayStatus() {
        PayStatusRequest request = new PayStatusRequest(orderId);
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                PayStatusRsp payStatusRsp = (PayStatusRsp) response.getResponse(PayStatusRequest.class);
                if (payStatusRsp == null || payStatusRsp.iStatus == 1) {
                    // 6秒轮询一次
                    if (System.currentTimeMillis() >= payDeadline) {
                        resultHandler.sendEmptyMessage(4);
                    } else {
                        resultHandler.sendEmptyMessageDelayed(1, 6000);
                    }
                } else if (payStatusRsp.iStatus == 0) {
                    resultHandler.sendEmptyMessage(0);
                } else {
                    resultHandler.sendEmptyMessage(2);
                }
            }
        }, request);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending message code, including a delayed poll, so no status request is
        // sent after destroy.
        resultHandler.removeMessages(4);
        resultHandler.removeMessages(2);
        resultHandler.removeMessages(0);
        resultHandler.removeMessages(1);
        resultHandler.removeMessages(3);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
