/*
 * Shows a screenshot in a centered dialog over an activity, either from an in-memory bitmap or
 * from a local image file loaded through Fresco. The constructor sizes the window once for the
 * current orientation and wires one shared click listener to four views. showBitmap and showImage
 * display the dialog only while the activity is not finishing. loadImage replaces the view's
 * controller and hierarchy on every call.
 */
package com.duowan.huakui.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.view.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class LiveShotDialog {
    private boolean initialized = false;
    private Activity activity;
    private Dialog dialog;
    private View rootView;
    private TextView titleView;
    private ImageView closeView;
    private SimpleDraweeView screenshotView;

    public LiveShotDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.hau_bottom_in_dialog);
        dialog.setContentView(R.layout.hua_live_shot_dialog_layout);

        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 80% of the screen in portrait and 50% in landscape; height is always 80%. For
        // example, a 1080×1920 portrait display gives a 864×1536 dialog.
        lp.width = (int) (dm.widthPixels * (isLandscape ? 0.5 : 0.8));
        lp.height = (int) (dm.heightPixels * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);

        rootView = dialog.findViewById(R.id.hua_popup_dialog_root);
        titleView = (TextView) dialog.findViewById(R.id.title_tv);
        closeView = (ImageView) dialog.findViewById(R.id.close_iv);
        screenshotView = (SimpleDraweeView) dialog.findViewById(R.id.screen_shot_iv);


        // All four views share clickListener, but only close_iv has a branch that acts; clicks on
        // the title, screenshot and root reach default and do nothing.
        titleView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        screenshotView.setOnClickListener(clickListener);
        rootView.setOnClickListener(clickListener);
    }

    public void showBitmap(Bitmap bitmap) {
        if (activity != null && !activity.isFinishing()) {
            // The bitmap goes straight onto the view without a new controller or hierarchy, unlike
            // showImage.
            screenshotView.setImageBitmap(bitmap);
            dialog.show();
        }
    }

    public void showImage(String imageLocalPath) {
        if (activity != null && !activity.isFinishing()) {
            loadImage("file:///" + imageLocalPath);
            dialog.show();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_btn:
                    if (!LoginClient.getInstance().isLoggedIn()) {
                        ToastUtils.showError("请登录后再禁言");
                    }
                    break;
                case R.id.close_iv:
                    // Dismisses only while the dialog is showing and the activity is still alive,
                    // so a click during teardown does nothing.
                    if (dialog != null && dialog.isShowing()) {
                        if (!activity.isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void loadImage(String url) {
        // An empty url falls back to a bundled resource URI instead of parsing an empty string.
        // Progressive rendering is off, so the image appears only once fully decoded.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource((!TextUtils.isEmpty(url)) ? Uri.parse(url) : Uri.parse("res:///2130837626"))
                .setAutoRotateEnabled(true).setLocalThumbnailPreviewsEnabled(true).setProgressiveRenderingEnabled(false).build();
        // Passing the current controller lets Fresco reuse it when the image is swapped.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(screenshotView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        // Only the final-image event is handled, and it just prints the image
                        // info.
                        System.out.println("onFinalImageSet==>>>>" + imageInfo);
                    }
                }).build();
        screenshotView.setController(controller);

        // The hierarchy is rebuilt on every load: a dark placeholder stretched with FIT_XY, a
        // rotating progress drawable centered inside, 10-pixel rounded corners, and a 1000 ms
        // fade.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                .setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE).setProgressBarImage(ContextCompat.getDrawable(activity, R.drawable.hua_progress_rotate))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).setPlaceholderImage(new ColorDrawable(Color.parseColor("#222222")))
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setRoundingParams(new RoundingParams().setCornersRadii(10, 10, 10, 10))
                .setFadeDuration(1000).build();

        screenshotView.setHierarchy(hierarchy);
    }
}
