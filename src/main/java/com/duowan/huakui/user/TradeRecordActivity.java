/*
 * Hosts two tabbed pages of trade records. A TradeRecordPagerAdapter supplies one
 * TradeRecordFragment per page, and setupWithViewPager ties the tab strip to the pager. Tapping a
 * tab or swiping keeps the two in step, and the tab labels come from the adapter's page titles.
 */
package com.duowan.huakui.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.duowan.huakui.R;
import com.duowan.huakui.main.BaseActivity;

public class TradeRecordActivity extends BaseActivity {

    private ViewPager viewPager;
    private TradeRecordPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_manage_relation_activity);
        actionBar.setTitle("");
        // The support fragment manager is needed because the pager adapter and its fragments come
        // from the support library.
        pagerAdapter = new TradeRecordPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findView(R.id.content_vp);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findView(R.id.tab_tl);
        tabLayout.setupWithViewPager(viewPager);
        return true;
    }
}
