/*
 * Feeds a ViewPager either from a fixed list of views or from LiveGiftGridPanel pages built on
 * demand from panelParams and cached in pages. getCount, instantiateItem and destroyItem use the
 * panel data when present and fall back to the view list otherwise.
 */
package com.duowan.huakui.live.gift;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;
import java.util.List;

public class LiveGiftPanelViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	private SparseArray pages;

	private HashMap<String, LiveGiftPanelParam> panelParams;
	private Context context;

	public LiveGiftPanelViewPagerAdapter(Context context, List<View> views) {
		this.views = views;

		this.context = context;
	}

	/**
	 * 销毁position位置的界面
	 */
	@Override
	public void destroyItem(View container, int postition, Object object) {
		// Removes the view but keeps its entry in pages, so the next instantiateItem for that
		// position reuses the same panel.
		if (pages != null && pages.size() > 0) {
			View vv = (View) pages.get(postition);
			((ViewPager) container).removeView(vv);
		} else {
			if (views != null && views.size() > 0) {
				View vv = views.get(postition);
				((ViewPager) container).removeView(vv);
			}
		}
	}

	/**
	 * 获取当前窗体界面数
	 */
	@Override
	public int getCount() {
		if (panelParams != null && panelParams.size() > 0) {
			return panelParams.size();
		} else if (views != null && views.size() > 0) {
			return views.size();
		}
		return 0;
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(View container, int postition) {
		Object view = null;
		if (panelParams != null) {
			// Keys are the position as a decimal string, so page 0 looks up "0". Each panel is
			// built once per position and then cached.
			LiveGiftPanelParam panelParam = panelParams.get(postition + "");
			LiveGiftGridPanel giftPanelView = (LiveGiftGridPanel) pages
					.get(postition);
			if (giftPanelView == null) {
				giftPanelView = new LiveGiftGridPanel(context,panelParam);
				pages.put(postition, giftPanelView);
			}
			view = giftPanelView;
			((ViewPager) container).addView(giftPanelView);
		} else if (views != null) {
			view = views.get(postition);
			((ViewPager) container).addView((View) view);
		}
		return view;
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View container, Object object) {
		// Identity works because instantiateItem returns the page view itself as its key object.
		return container == object;
	}

	// After a data change, report every page as changed once so the pager rebuilds them
	@Override
	public int getItemPosition(Object object) {
		final int ret;
		if (pendingRefreshCount > 0) {
			pendingRefreshCount--;
			ret = POSITION_NONE;
		} else {
			ret = super.getItemPosition(object);
		}
		return ret;
	}

	/**
	 * Count of getItemPosition calls still to be answered with POSITION_NONE.
	 */
	private int pendingRefreshCount = 0;

	@Override
	public void notifyDataSetChanged() {
		// Set before calling super, because the superclass triggers the pager's per-page
		// getItemPosition calls. With 3 pages, the first three calls force a rebuild and later
		// calls get POSITION_UNCHANGED.
		pendingRefreshCount = getCount();
		super.notifyDataSetChanged();
	}

}
