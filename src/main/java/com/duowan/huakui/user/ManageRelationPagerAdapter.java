/*
 * Supplies the two relation pages: position 0 is the follow list and any other position is the
 * fans list, with titles matched to the same positions. getItem builds a new fragment on each
 * call, and the FragmentPagerAdapter base calls it only when no fragment exists yet for that
 * position.
 */
package com.duowan.huakui.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.duowan.huakui.HZLIVE.ERelationType;

public class ManageRelationPagerAdapter extends FragmentPagerAdapter {
    public ManageRelationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ManageRelationFragment.newInstance(position == 0 ? ERelationType.ERELATION_FOLLOW : ERelationType.ERELATION_FANS);
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the two cases in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "关注" : "花粉";
    }
}
