/*
 * Builds the pages of a cover pager from a list of LiveInfo items and reuses views through
 * RecyclingPagerAdapter. An item's iLiveType chooses the page: 1 gives a promotion page with title
 * and subtitle, and any other value a live page with role, name, description, viewer count and an
 * animated live icon. Both kinds share a square cover loaded through Fresco, decoded at a size
 * chosen once from the screen width and laid out at the screen width less side gaps. View holders
 * kept in each page's tag let recycled pages skip the view lookups.
 */
package com.duowan.huakui.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.LiveInfo;
import com.duowan.huakui.R;
import com.duowan.huakui.utils.CharSequenceUtils;
import com.duowan.huakui.utils.DisplayUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * 首页直播封面翻页适配器
 */
public class HomeCoverPageAdapter extends RecyclingPagerAdapter {
    /**
     * Held by reference, so getCount and binding read the caller's list as it stands at that
     * moment.
     */
    private final List<LiveInfo> liveList;
    private final Context context;

    /* 屏幕宽度断点及对应的封面尺寸 */
    static class ScreenBreakpoints {
        public static int WIDTH_SMALL_480 = 480;
        public static int WIDTH_MEDIUM_720 = 720;
        public static int WIDTH_LARGE_1080 = 1080;

        public static int COVER_SMALL_320 = 320;
        public static int COVER_MEDIUM_480 = 480;
        public static int COVER_LARGE_640 = 640;
    }

    private int coverSize = 360;
    /**
     * Stays 0 when the context is not an Activity, which makes computeCoverSize pick the smallest
     * size.
     */
    private int screenWidth;
    private int pageGap = 10;
    /**
     * Left and right margin of the info block; while it is 0, the layout's own margins stay in
     * place.
     */
    private int horizontalMargin;

    public void setHorizontalMargin(int margin){
        this.horizontalMargin = margin;
    }

    public HomeCoverPageAdapter(Context context, List<LiveInfo> liveList) {
        this.liveList = liveList;
        this.context = context;
        if (this.context instanceof Activity) {
            // Display.getWidth gives pixels, which matches the pixel breakpoints.
            this.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }
        computeCoverSize();
    }

    /**
     * Picks the decode size from the width: 1080 or more gives 640, 720 to 1079 gives 480, and
     * anything narrower, 0 included, gives 320. A 900 px screen therefore gets 480.
     */
    private void computeCoverSize() {
        if (screenWidth >= ScreenBreakpoints.WIDTH_LARGE_1080) {
            coverSize = ScreenBreakpoints.COVER_LARGE_640;
        } else if (screenWidth >= ScreenBreakpoints.WIDTH_MEDIUM_720) {
            coverSize = ScreenBreakpoints.COVER_MEDIUM_480;
        } else {
            coverSize = ScreenBreakpoints.COVER_SMALL_320;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        String url = null;

        // position is below getCount, which is the list size, so the lookup stays in range.
        LiveInfo liveInfo = liveList.get(position);

        BaseHolder holder = null;
        // 类型0为直播封面，类型1为推广位
        if (convertView == null) {
            // The type is read from the item on every call, and on reuse the tag is cast to match,
            // which relies on convertView having been built for the same type.
            if (getItemViewType(position) != 1) {
                holder = new LiveHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.hua_home_cover_item_v2, null);
                holder.coverImage = (SimpleDraweeView) convertView
                        .findViewById(R.id.hua_main_home_cover_fk_sdv);
                holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.home_page_info_rl);

                ((LiveHolder) holder).roleText = (TextView) convertView
                        .findViewById(R.id.hua_main_home_role_tv);
                ((LiveHolder) holder).nameText = (TextView) convertView
                        .findViewById(R.id.hua_main_home_name_tv);
                ((LiveHolder) holder).messageText = (TextView) convertView
                        .findViewById(R.id.hua_main_home_msg_tv);
                ((LiveHolder) holder).viewerText = (TextView) convertView
                        .findViewById(R.id.hua_main_home_viewer_tv);
                ((LiveHolder) holder).liveIcon = (ImageView) convertView
                        .findViewById(R.id.hua_main_home_live_icon_iv);

                // The holder stays in the tag, so a reused view is bound without new lookups.
                convertView.setTag(holder);
            } else if (getItemViewType(position) == 1) {
                holder = new PromotionHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.hua_home_promotion_item_v2, null);
                holder.coverImage = (SimpleDraweeView) convertView
                        .findViewById(R.id.hua_main_home_cover_fk_sdv);
                holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.home_page_info_rl);

                ((PromotionHolder) holder).titleText = (TextView) convertView
                        .findViewById(R.id.hua_main_home_title_tv);
                ((PromotionHolder) holder).subtitleText = (TextView) convertView
                        .findViewById(R.id.hua_main_home_subtitle_tv);
                convertView.setTag(holder);
            }

        } else {
            if (getItemViewType(position) != 1) {
                holder = (LiveHolder) convertView.getTag();
            } else if (getItemViewType(position) == 1) {
                holder = (PromotionHolder) convertView.getTag();
            }
        }
        // The page's view id is set to its position.
        convertView.setId(position);
        if(holder.coverImage != null){
            // The cover view carries the item it shows, replaced on every bind.
            holder.coverImage.setTag(liveInfo);
        }
        // 绑定数据
        if (getItemViewType(position) != 1) {
            // With no live base or an empty cover address, url stays null and bindCover falls back
            // to a bundled image.
            if (liveInfo.tLiveBase != null && !TextUtils.isEmpty(liveInfo.tLiveBase.sCoverPic)) {
                url = liveInfo.tLiveBase.sCoverPic;
            }
            bindCover(holder, url);
            bindLive((LiveHolder) holder, liveInfo);
        } else if (getItemViewType(position) == 1) {
            if (liveInfo.tPromotionItem != null && !TextUtils.isEmpty(liveInfo.tPromotionItem.sCoverPic)) {
                url = liveInfo.tPromotionItem.sCoverPic;
            }
            bindCover(holder, url);
            bindPromotion((PromotionHolder) holder, liveInfo);
        }
        return convertView;
    }

    /**
     * Sizes the cover and the info block, then gives the cover a new controller and a new
     * hierarchy on every bind.
     */
    private void bindCover(BaseHolder holder, String url) {
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        } else {
            // Local resource URI used when the item has no cover address.
            uri = Uri.parse("res:///2130837626");
        }
        if(holder.coverImage != null){
            RelativeLayout.LayoutParams coverParam = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
            // The width is the screen width less 40 dp on each side. If dpToPx gives 120 px for 40
            // dp on a 1080 px screen, the cover is 1080 - 240 = 840 px wide and 840 px tall.
            coverParam.width = screenWidth - DisplayUtils.dpToPx(context, 40.0F) * 2;
            coverParam.height = coverParam.width;// 其实是方图
        }

        // The info block's margins change only after setHorizontalMargin has been given a positive
        // value; the top margin is then 10 dp.
        if(holder.infoLayout != null && horizontalMargin > 0){
            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
            infoParams.setMargins(horizontalMargin, DisplayUtils.dpToPx(context, 10.0F), horizontalMargin, 0);
        }

        // Asks the pipeline to decode near coverSize by coverSize rather than at full size,
        // whatever the laid-out size.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(coverSize, coverSize))
                .setProgressiveRenderingEnabled(false)
                .build();
        // Passing the old controller lets a recycled view reuse it instead of starting from
        // nothing.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(holder.coverImage.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        // Writes each finished image to standard output.
                        System.out.println("onFinalImageSet==>>>>" + imageInfo);
                    }
                })
                .build();
        holder.coverImage.setController(controller);

        // Only the top corners are rounded, 20 px each, since the radii run top left, top right,
        // bottom right, bottom left.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setProgressBarImage(ContextCompat.getDrawable(context, R.drawable.hua_progress_rotate))
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setPlaceholderImage(new ColorDrawable(Color.parseColor("#222222")))
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setRoundingParams(new RoundingParams().setCornersRadii(20.0F, 20.0F, 0.0F, 0.0F))
                .setFadeDuration(1000)
                .setOverlay(ContextCompat.getDrawable(context, R.mipmap.hua_main_home_cover_fg))
                .build();

        holder.coverImage.setHierarchy(hierarchy);
    }

    /**
     * Texts are set only when the live base, online data, profile and user base are all present;
     * if any is missing, the text views keep whatever they showed before. Empty strings get fixed
     * placeholder texts.
     */
    private void bindLive(LiveHolder holder, LiveInfo liveInfo) {
        if (liveInfo != null
                && liveInfo.tLiveBase != null
                && liveInfo.tLiveOnline != null
                && liveInfo.tUserProfile != null && liveInfo.tUserProfile.tUserBase != null) {
            if (CharSequenceUtils.isEmpty(liveInfo.tUserProfile.tUserBase.sRole)) {
                holder.roleText.setText("暂无角色");
            } else {
                holder.roleText.setText(liveInfo.tUserProfile.tUserBase.sRole);
            }
            if (CharSequenceUtils.isEmpty(liveInfo.tUserProfile.tUserBase.sNickName)) {
                holder.nameText.setText("暂无昵称");
            } else {
                holder.nameText.setText(liveInfo.tUserProfile.tUserBase.sNickName);
            }
            if (CharSequenceUtils.isEmpty(liveInfo.tLiveBase.sDesc)) {
                holder.messageText.setText("暂无描述");
            } else {
                holder.messageText.setText(liveInfo.tLiveBase.sDesc);
            }
            // Concatenating with "" turns the int count into text, whereas setText(int) would look
            // up a string resource.
            holder.viewerText.setText("" + liveInfo.tLiveOnline.iOnlineCount);
        }

        if(holder.liveIcon != null){
            // The icon's drawable is cast to an AnimationDrawable and started only if it is not
            // already running, so rebinding a page does not restart it.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.liveIcon.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    private void bindPromotion(PromotionHolder holder, LiveInfo liveInfo) {
        // Without a promotion item, the title and subtitle keep their earlier text.
        if (liveInfo.tPromotionItem != null) {
            holder.titleText.setText(liveInfo.tPromotionItem.sTitle);
            holder.subtitleText.setText(liveInfo.tPromotionItem.sDesc);
        }
    }

    /**
     * Ten view types are declared to the recycling base class.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * Returns the item's iLiveType, or -1 when the list is null or empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (liveList != null && liveList.size() > 0) {
            return liveList.get(position).iLiveType;
        }
        return -1;
    }

    /**
     * Views shared by both page kinds.
     */
    class BaseHolder {
        public RelativeLayout infoLayout;
        public SimpleDraweeView coverImage;
    }

    class LiveHolder extends BaseHolder {
        public TextView roleText;
        public TextView nameText;
        public TextView messageText;
        public TextView viewerText;
        public ImageView liveIcon;
    }

    class PromotionHolder extends BaseHolder {
        public TextView titleText;
        public TextView subtitleText;
    }

    @Override
    public int getCount() {
        return liveList.size();
    }
}
