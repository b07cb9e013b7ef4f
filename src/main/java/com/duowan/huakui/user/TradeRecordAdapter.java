/*
 * Binds each trade record to a list row showing its description, creation time, amount and, when
 * there is one, its status.
 */
package com.duowan.huakui.user;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.TradeRecdDetail;
import com.duowan.huakui.R;
import com.duowan.huakui.utils.DateFormatUtils;
import com.funbox.lang.BaseListAdapter;

public class TradeRecordAdapter extends BaseListAdapter<TradeRecdDetail> {

    public TradeRecordAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.hua_trade_record_list_item;
    }

    @Override
    protected void bindItem(int position, int viewType, TradeRecdDetail item, BaseListAdapter.ViewHolder viewHold, boolean isBinded) {
        viewHold.getView(R.id.desc_tv, TextView.class).setText(item.sDetailDesc);
        // Seconds become milliseconds; the 1000L factor keeps the multiplication in long
        // arithmetic so large second counts do not overflow.
        viewHold.getView(R.id.time_tv, TextView.class).setText(DateFormatUtils.formatTime(item.iCreateTime * 1000L));
        viewHold.getView(R.id.amount_tv, TextView.class).setText(item.sTradeAmount);
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing status
        // hides the view. The other branch sets VISIBLE explicitly because a recycled row may
        // still be hidden from an earlier item.
        if (TextUtils.isEmpty(item.sStatus)) {
            viewHold.findView(R.id.status_tv).setVisibility(View.GONE);
        } else {
            viewHold.findView(R.id.status_tv).setVisibility(View.VISIBLE);
            viewHold.getView(R.id.status_tv, TextView.class).setText(item.sStatus);
        }
    }
}
