/*
 * Shows the user's huabi balance, its base and award parts and the cash amount it converts to, and
 * routes to two rule web pages, the trade record screen and a commission withdrawal web page.
 * prepare caches the text views and underlines the two rule links, initViews sends their clicks
 * and the two rows' clicks to onClick, and initData fills the views from one
 * GetUserAccBalanceRequest. Withdrawal first runs a LoginClient auto-login for UDB info and then
 * either opens the withdrawal page or asks for real-name certification. The handle of that login
 * is kept so onDestroy can cancel it.
 */
package com.duowan.huakui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.UserAccBalanceRsp;
import com.duowan.huakui.HZLIVE.UserUdbInfoRsp;
import com.duowan.huakui.R;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.main.BaseActivity;
import com.duowan.huakui.proto.GetUserAccBalanceRequest;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.SchemeRouter;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.utils.callback.ResultCallback;
import com.funbox.lang.wup.WupCallback;
import com.funbox.lang.wup.WupResponse;

import org.json.JSONObject;

import java.net.URLEncoder;

public class MyHuabiActivity extends BaseActivity implements View.OnClickListener {
    private TextView totalIncomeTv;//总花币
    private TextView baseIncomeTv;//基础收益
    private TextView awardIncomeTv;//赠送收益
    private TextView rmbTv;//总人民币
    private TextView withdrawDescTv;//提现描述

    /**
     * Handle of the auto-login started by the withdraw row; a second click overwrites it, so only
     * the latest request is cancelled in onDestroy.
     */
    private LoginClient.RequestHandle withdrawRequest;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_my_huabi_activity);
        actionBar.setTitle("我的花币");
        totalIncomeTv = (TextView) findView(R.id.total_income_tv);
        baseIncomeTv = (TextView) findView(R.id.base_income_tv);
        awardIncomeTv = (TextView) findView(R.id.award_income_tv);
        rmbTv = (TextView) findView(R.id.rmb_tv);
        withdrawDescTv = (TextView) findView(R.id.withdraw_desc_tv);

        // 为奖励规则描述加下划线
        TextPaint tp = findView(R.id.award_rule_link_tv, TextView.class).getPaint();
        // setFlags replaces every paint flag with the underline flag alone, which clears
        // anti-aliasing, so it is set again on the next line.
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
        tp.setAntiAlias(true);// 抗锯齿

        // 为收益规则描述加下划线
        tp = findView(R.id.income_rule_link_tv, TextView.class).getPaint();
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
        tp.setAntiAlias(true);// 抗锯齿

        return true;
    }

    @Override
    public void initViews() {
        findView(R.id.award_rule_link_tv).setOnClickListener(this);
        findView(R.id.income_rule_link_tv).setOnClickListener(this);
        findView(R.id.trade_record_rl).setOnClickListener(this);
        findView(R.id.withdraw_rmb_rl).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Shows "--" until the balance response arrives; on a failed load the placeholder stays.
        rmbTv.setText(Html.fromHtml("（折现现金收益：<font color='#ee4e4e'>--元</font>）"));
        showDefaultLoading();
        request(new WupCallback() {
            @Override
            public void onResponse(WupResponse response) {
                hideLoading();
                UserAccBalanceRsp balanceRsp = (UserAccBalanceRsp) response.getResponse(GetUserAccBalanceRequest.class);
                if(balanceRsp != null) {
                    totalIncomeTv.setText(balanceRsp.iHB + "");
                    // iWithdrawAccount is divided by 100 as a double, so 12345 shows as 123.45 and
                    // 100 shows as 1.0.
                    rmbTv.setText(Html.fromHtml("（折现现金收益：<font color='#ee4e4e'>"+(balanceRsp.iWithdrawAccount/100d)+"元</font>）"));
                    baseIncomeTv.setText(balanceRsp.iHBIncom + "");
                    awardIncomeTv.setText(balanceRsp.iHBAward + "");

                    // The description is shown only when the server sends non-empty text;
                    // otherwise the view keeps its layout visibility.
                    if(!TextUtils.isEmpty(balanceRsp.sWithdrawDesc)) {
                        withdrawDescTv.setVisibility(View.VISIBLE);
                        withdrawDescTv.setText(balanceRsp.sWithdrawDesc);
                    }


                } else {
                    ToastUtils.showError("加载失败");
                }
            }
        }, new GetUserAccBalanceRequest());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.award_rule_link_tv://奖励规则描述
                SchemeRouter.openWebView(this, "http://pages.example/index.php?r=huakuipage/showinfo&show=2",
                        "奖励规则");
                break;
            case R.id.income_rule_link_tv://收益规则
                SchemeRouter.openWebView(this, "http://pages.example/index.php?r=huakuipage/showinfo&show=1",
                        "提现规则");
                break;
            case R.id.trade_record_rl://交易记录
                startActivity(new Intent(this, TradeRecordActivity.class));
                break;
            case R.id.withdraw_rmb_rl://折现提现
                showLoading("努力跳转中...");
                // Result handling in the callback: code 1 means no withdrawal permission, a
                // returned userInfo leads to the certification check, and anything else is shown
                // as an error with the code.
                withdrawRequest = LoginClient.getInstance().autoLoginWithUdbInfo(new ResultCallback<Integer, UserUdbInfoRsp>() {
                    @Override
                    public void onResult(Integer resultCode, final UserUdbInfoRsp userInfo) {
                        hideLoading();

                        // The null check comes first because unboxing a null Integer would throw;
                        // code 1 takes priority even when userInfo is also present.
                        if(resultCode != null && resultCode == 1) {
                            new ConfirmDialog(MyHuabiActivity.this).setSingleButton(true).setMessage("您暂无提现权限").setOkText("知道啦").show();
                        } else if(userInfo != null) {
                            // 实名验证
                            if (userInfo.iCertStatus == 3) {
                                // Only certification status 3 opens the withdrawal page; every
                                // other status goes to the certification prompt.
                                try {
                                    JSONObject data = new JSONObject();
                                    data.put("yyUid", "" + userInfo.lYyuid);
                                    data.put("yyPassport", userInfo.sDwName);
                                    data.put("ticket", userInfo.sTicket);
                                    data.put("function", "commission");
                                    data.put("version", "1.0");
                                    data.put("appId", "YOUR_APP_ID");
                                    data.put("appVersion", CommonUtils.getVersionName());
                                    data.put("platform", "android");

                                    // The whole JSON object is serialized and URL-encoded as UTF-8
                                    // into the single data query parameter; a JSON or encoding
                                    // exception falls to the catch and shows a toast.
                                    String url = "https://pay-api.example/hjb/api/phone/commission/page/login?data=" + URLEncoder.encode(data.toString(), "UTF-8");
                                    SchemeRouter.openWebView(MyHuabiActivity.this, url, "佣金提现");
                                } catch (Exception e) {
                                    ToastUtils.showError("跳转佣金提现异常");
                                    e.printStackTrace();
                                }
                            } else {
                                // 未实名验证
                                ConfirmDialog dialog = new ConfirmDialog(MyHuabiActivity.this)
                                        .setMessage("你还未完成实名认证，暂不可提现哦！");
                                dialog.setOkText("去认证");
                                dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only which == 0 opens CreditActivity, and it passes the
                                        // ticket and uid taken from the same UDB response.
                                        if (which == 0) {
                                            Intent intent = new Intent(MyHuabiActivity.this, CreditActivity.class);
                                            intent.putExtra("ticket", userInfo.sTicket);
                                            intent.putExtra("yyuid", userInfo.lYyuid);
                                            startActivity(intent);
                                        }
                                    }
                                }).show();
                            }
                        } else {
                            // Reached when the code is not 1 and userInfo is null; the code can be
                            // null, in which case %s prints "null".
                            ToastUtils.showError(String.format("跳转佣金提现异常（%s）", resultCode));
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending auto-login, if one was started, before the activity goes away.
        if(withdrawRequest != null)
            withdrawRequest.cancel();
        super.onDestroy();
    }
}
