/*
 * Recycles ViewPager pages: destroyItem detaches a page and hands it to a ViewRecycler under its
 * view type, and instantiateItem passes a scrap view of the same type to the subclass's getView
 * for reuse. A view type of -1 opts a position out, so it never receives or gives up a scrap view.
 * notifyDataSetChanged calls the recycler's reclaimScrap before the pager rebuilds its pages.
 */
package com.duowan.huakui.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 新增对viewpage复用的方法
 *
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycleBin;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler){
        recycleBin = viewRecycler;
        // getViewTypeCount is called here, during construction, so an override must not depend on
        // subclass fields.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        recycleBin.reclaimScrap();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int type = getItemViewType(position);

        // 类型为 -1 时不复用缓存的 view
        final View view = getView(
                position,
                type != -1 ? recycleBin.retrieveFromScrap(position, type) : null,
                container);

        container.addView(view);

        return view;
    }

    /**
     * 优先移除view,再缓存到缓存中
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);
        final int type = getItemViewType(position);
        if(type != -1){
            recycleBin.scrapView(view, position, type);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, so identity comparison is enough.
        return view == object;
    }

    /**
     * 默认实现为1：添加更多可自行覆载
     */
    public int getViewTypeCount(){
        return 1;
    }

    /**
     * 默认实现为0
     */
    public int getItemViewType(int position){
        return 0;
    }


    /**
     * convertView is null when no scrap view exists or the type is -1; the returned view is added
     * to the container as is.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

}
