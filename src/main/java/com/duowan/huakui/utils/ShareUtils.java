/*
 * Sends share requests to WeChat, QQ or Qzone, and Weibo through their SDKs. The WeChat and Weibo
 * entry points hand work to TaskExecutor, because building the thumbnail may download the image
 * with a blocking read. Both use the bundled app logo when no image is given, scale thumbnails to
 * at most 120 pixels per side, and tag each request with a timestamp transaction. The QQ path only
 * fills a Bundle and passes the image address on, downloading nothing itself.
 */
package com.duowan.huakui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.duowan.huakui.R;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.AppContext;
import com.funbox.lang.utils.TaskExecutor;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 分享
 *
 */

public class ShareUtils {

    /**
     * Moves the whole WeChat share off the calling thread, since loadBitmap opens a network
     * stream.
     */
    public static void shareToWeChat(final boolean isFriend, final String title, final String desc, final String url, final String image) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doShareToWeChat(isFriend, title, desc, url, image);
            }
        });
    }

    private static void doShareToWeChat(boolean isFriend, String title, String desc, String url, String image) {
        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getApplication(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // When WeChat is not installed, only an error toast is shown and no request is built.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showError("你还未安装微信，不能分享哟");
        } else {
            WXWebpageObject webpage;
            webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            Bitmap thumb = null;
            if (TextUtils.isEmpty(image)) {
                thumb = BitmapFactory.decodeResource(AppContext.getApplication().getResources(), R.mipmap.hua_app_logo);
                thumb = scaleThumbnail(thumb, false);
            } else {
                thumb = loadBitmap(image, false, false);
            }
            // bitmapToBytes recycles the thumbnail after encoding it; a null thumbnail, such as
            // after a failed download, sends the message without thumbData.
            if (thumb != null) msg.thumbData = bitmapToBytes(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The "friend" or "quan" prefix plus the current milliseconds forms the request
            // transaction string.
            if (isFriend) {
                req.transaction = "friend" + System.currentTimeMillis();
            } else {
                req.transaction = "quan" + System.currentTimeMillis();
            }
            if (isFriend) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                // For the timeline scene, title and description are swapped, so the desc text
                // becomes the displayed title there.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                msg.title = desc;
                msg.description = title;
            }
            req.message = msg;
            api.sendReq(req);
        }
    }

    /**
     * Shares to QQ when isFriend is true, or to Qzone otherwise. The QQ path hides the Qzone item
     * and passes one image address. The Qzone path asks for Qzone to open automatically and passes
     * the image as a one-item list. An empty imageUrl is replaced with a fixed default before
     * branching, so the check in the Qzone branch always passes.
     */
    public static void shareToQq(Activity act, boolean isFriend, String title, String summary, String targetUrl, String imageUrl, IUiListener listener) {
        final Bundle bundle = new Bundle();
        bundle.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        //分享的标题
        bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, title);
        //分享的消息摘要
        bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, summary);
        //这条分享消息被好友点击后的跳转URL
        bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        //应用名称
        bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_APP_NAME, "花魁直播YOUR_QQ_APP_ID");
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://cdn.example/images/app_logo.png";
        }
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppContext.getApplication().getApplicationContext());
        if (isFriend) {
            bundle.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, com.tencent.connect.share.QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
            bundle.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
            tencent.shareToQQ(act, bundle, listener);
        } else {
            bundle.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, com.tencent.connect.share.QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
            if (!TextUtils.isEmpty(imageUrl)) {
                ArrayList<String> imgList = new ArrayList<String>();
                imgList.add(imageUrl);
                bundle.putStringArrayList(com.tencent.connect.share.QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgList);
            }
            tencent.shareToQzone(act, bundle, listener);
        }
    }

    /**
     * Images smaller than 120 on both sides are copied at their own size. Otherwise the image is
     * scaled by the smaller of the two ratios, keeping its aspect ratio: 480x240 gives ratios 0.25
     * and 0.5, so it becomes 120x60. An image with either side exactly 120 takes the scaling
     * branch with ratio 1 or less.
     */
    private static Bitmap scaleThumbnail(Bitmap origin, boolean needRecycle) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        int maxSideLength = 120;
        Bitmap newBmp;
        if (maxSideLength > width && maxSideLength > height) {
            newBmp = Bitmap.createScaledBitmap(origin, width, height, true);
        } else {
            float ratioWidth = maxSideLength / (float) width;
            float ratioHeight = maxSideLength / (float) height;
            float ratio = ratioWidth > ratioHeight ? ratioHeight : ratioWidth;
            int newWidth = (int) (width * ratio);
            int newHeight = (int) (height * ratio);
            // If truncation still leaves either side above 120, the thumbnail falls back to a
            // 120x120 square.
            if (newWidth > maxSideLength || newHeight > maxSideLength) {
                newWidth = maxSideLength;
                newHeight = maxSideLength;
            }
            newBmp = Bitmap.createScaledBitmap(origin, newWidth, newHeight, true);
        }
        // The source is recycled only on request; every caller in this class passes false.
        if (needRecycle) {
            origin.recycle();
        }
        return newBmp;
    }

    /**
     * Downloads and decodes the image with a blocking URL.openStream read, then scales it.
     * isFullSize forces 120x120 regardless of aspect ratio, and every caller here passes false.
     * Any Throwable, OutOfMemoryError included, is logged, System.gc is requested and null is
     * returned.
     */
    private static Bitmap loadBitmap(String url, boolean isFullSize, boolean recycle) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            URL imgUrl = new URL(url);
            is = imgUrl.openStream();
            Bitmap originBmp = BitmapFactory.decodeStream(is);
            if (originBmp != null) {
                if (!isFullSize) {
                    bitmap = scaleThumbnail(originBmp, recycle);
                } else {
                    int maxSideLength = 120;
                    bitmap = Bitmap.createScaledBitmap(originBmp, maxSideLength, maxSideLength, true);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            System.gc();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Encodes the bitmap as PNG at quality 100. With autoRecycle, the bitmap is recycled right
     * after compress, so the caller must not draw it afterwards.
     */
    private static byte[] bitmapToBytes(Bitmap bitmap, boolean autoRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (autoRecycle) {
            bitmap.recycle();
        }
        byte[] imageBytes = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBytes;
    }

    /**
     * Title + desc
     * Image
     */
    public static void shareToWeibo(final Activity act, final IWeiboShareAPI api, final String title, final String desc, final String image) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doShareToWeibo(act, api, title, desc, image);
            }
        });
    }

    /**
     * Builds a Weibo message with the text plus an image, either the logo or a downloaded
     * thumbnail. If the download fails, the image object receives a null bitmap. When Weibo is not
     * installed, only an error toast is shown.
     */
    private static void doShareToWeibo(final Activity act, final IWeiboShareAPI api, String title, String desc, String image) {
        if (!api.isWeiboAppInstalled()) {
            ToastUtils.showError("你还未安装微博，不能分享哟");
        } else {
            TextObject textObject = new TextObject();
            // Title and desc are joined with no separator, so "A" and "B" give "AB", and a null
            // part prints as "null".
            String text = String.format("%s%s", title, desc);
            textObject.text = text;

            Bitmap thumb = null;
            if (TextUtils.isEmpty(image)) {
                thumb = BitmapFactory.decodeResource(AppContext.getApplication().getResources(), R.mipmap.hua_app_logo);
                thumb = scaleThumbnail(thumb, false);
            } else {
                thumb = loadBitmap(image, false, false);
            }

            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(thumb);

            // 1. 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = textObject;
            weiboMessage.imageObject = imageObject;
            // 2. 初始化从第三方到微博的消息请求
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            api.sendRequest(act, request);
        }
    }

}
