/*
 * Binds each pay record to a list row showing its description, creation time and status text.
 */
package com.duowan.huakui.user;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.PayRecdDetail;
import com.duowan.huakui.R;
import com.duowan.huakui.utils.DateFormatUtils;
import com.funbox.lang.BaseListAdapter;

public class PayRecordAdapter extends BaseListAdapter<PayRecdDetail> {

    public PayRecordAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.hua_pay_record_list_item;
    }

    @Override
    protected void bindItem(int position, int viewType, PayRecdDetail item, BaseListAdapter.ViewHolder viewHold, boolean isBinded) {
        viewHold.getView(R.id.desc_tv, TextView.class).setText(item.sDetailDesc);
        // Creation time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // so an int value such as 3,000,000 yields 3,000,000,000 instead of overflowing.
        viewHold.getView(R.id.time_tv, TextView.class).setText(DateFormatUtils.formatTime(item.iCreateTime * 1000L));
        if (item.sStatus.contains("")) {
            // Html.fromHtml renders the status inside a font tag, which draws it in the colour
            // #ee4e4e.
            viewHold.getView(R.id.state_tv, TextView.class).setText(Html.fromHtml("<font color='#ee4e4e'>" + item.sStatus + "</font>"));
        } else {
            viewHold.getView(R.id.state_tv, TextView.class).setText(item.sStatus);
        }
    }
}
