/*
 * Supplies the two trade record pages, each a new TradeRecordFragment for its own trade type, so
 * expense and income records load separately.
 */
package com.duowan.huakui.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.huakui.HZLIVE.ETradeRecdType;

public class TradeRecordPagerAdapter extends FragmentPagerAdapter {

    public TradeRecordPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to expense and any other position to income; getCount returning 2 limits
        // positions to 0 and 1.
        return TradeRecordFragment.newInstance(position == 0 ? ETradeRecdType.E_TRADETYPE_EXPEND : ETradeRecdType.E_TRADETYPE_INCOME);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "" : "";
    }
}
