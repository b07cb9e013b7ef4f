/*
 * Dims and shrinks ViewPager pages by their distance from the centre position 0. At the centre a
 * page is fully opaque at full size; at distance 1 or more it is half transparent and scaled to
 * 0.84 wide and 0.8 high. During the first layout pass every page after the first is forced to
 * those minimum values until the count reaches the pager's offscreen page limit.
 */
package com.duowan.huakui.main;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private boolean firstLayout = true;
    private int firstLayoutItemCount;
    private int offscreenPageLimit = 0;
    private int adapterCount;

    /**
     * Turns the first-layout forcing back on for the next pass.
     */
    public  void reset(){
        firstLayout = true;
        firstLayoutItemCount = 0;
    }

    @Override
    public void transformPage(View page, float position) {
        // ========缩放========
        if (position < -1) {
            page.setAlpha(0.5f);
        } else if (position <= 0) {
            // Between the centre and distance 0.5 the alpha falls from 1 to 0.5; beyond that it is
            // held at 0.5.
            page.setAlpha(1 - Math.abs(position));
            if((1 - Math.abs(position)<=0.5))
                page.setAlpha(0.5f);
        } else if (position <= 1) {
            page.setAlpha(1 - position);
            if((1 - Math.abs(position)<=0.5))
                page.setAlpha(0.5f);
        } else {
            page.setAlpha(0.5f);
        }



        // Clamped so that far pages get the same minimum scale. For example, position 0.5 gives
        // scaleValue 0.5, scaleX 0.92 and scaleY 0.9.
        if (position < -1)
            position = -1;
        else if (position > 1)
            position = 1;
        float scaleValue = position < 0 ? (1 + position) : (1 - position);

        float scaleValue_w = 0.84f + (1 - 0.84f) * scaleValue;

        scaleValue = 0.8f + (1 - 0.8f) * scaleValue;


        page.setScaleX(scaleValue_w);
        page.setScaleY(scaleValue);

        if(page.getParent() instanceof ViewPager){
            offscreenPageLimit = ((ViewPager)page.getParent()).getOffscreenPageLimit();
            adapterCount = ((ViewPager)page.getParent()).getAdapter().getCount();
        }


        System.out.println("----position|scaleValue_w|scaleValue|firstLayoutItemCount=>"+position+"|"+scaleValue_w+"|"+scaleValue+"|"+firstLayoutItemCount);

        // The first page seen (count 0) keeps its computed values; later pages are pushed to the
        // minimum.
        if(firstLayout){
            if(firstLayoutItemCount!=0){
                page.setScaleX(0.84f);
                page.setScaleY(0.8f);
                page.setAlpha(0.5f);
            }
            if(firstLayoutItemCount>=offscreenPageLimit){
                firstLayout = false;
            }
        }

        // With one page or none the count never grows, so forcing continues until the limit check
        // above passes.
        if(firstLayout&&adapterCount>1){
            firstLayoutItemCount++;
        }

        // 低于 KITKAT 时手动请求重新布局
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KITKAT the parent is asked to lay out again so the scale changes show.
            page.getParent().requestLayout();
        }
    }
}
