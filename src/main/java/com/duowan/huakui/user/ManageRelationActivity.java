/*
 * Shows the follow list and the fans list as two tabs. ManageRelationPagerAdapter supplies one
 * ManageRelationFragment per page, and setupWithViewPager builds the tabs from the adapter's page
 * titles, so the adapter is attached first.
 */
package com.duowan.huakui.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.duowan.huakui.R;
import com.duowan.huakui.main.BaseActivity;

public class ManageRelationActivity extends BaseActivity {
    private ViewPager viewPager;
    private ManageRelationPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    public boolean prepare(Bundle savedInstanceState) {
        setContentView(R.layout.hua_manage_relation_activity);
        actionBar.setTitle("关注与花粉");
        pagerAdapter = new ManageRelationPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findView(R.id.content_vp);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findView(R.id.tab_tl);
        tabLayout.setupWithViewPager(viewPager);
        return true;
    }
}
