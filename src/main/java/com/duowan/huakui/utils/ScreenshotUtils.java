package com.duowan.huakui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.funbox.lang.utils.TaskExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏
 */
public class ScreenshotUtils {

    private static final String TAG = ScreenshotUtils.class.getSimpleName();

    /**
     * 获取当前屏幕截图，不包含状态栏
     */
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        // 获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Log.d(TAG, "状态栏的高度为:" + statusBarHeight);
        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉状态栏
        Bitmap screenshot = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return screenshot;
    }

    private static boolean saveBitmap(Bitmap bitmap, String fileUrl) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileUrl);
            if (null != fos) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /** Called on the UI thread, which draws the capture; the file is written on a worker thread. */
    public static <T> void captureAndSave(final Activity activity, final ScreenshotCallback<T> callback, final boolean isUrl) {
        final Bitmap bitmap = captureScreen(activity);
        new Thread() {
            @Override
            public void run() {
                File dir = CommonUtils.getCacheSubDir(CommonUtils.CacheFileType.TMP);
                String fileName = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
                if (bitmap != null) {
                    boolean result = saveBitmap(bitmap, fileName);
                    TaskExecutor.Callback<Boolean, T> c = new TaskExecutor.Callback<Boolean, T>() {
                        @Override
                        public void onCallback(Boolean result, T obj) {
                            if (callback != null) {
                                callback.onResult(result, obj);
                            }
                        }
                    };
                    // 保存为文件时回传文件路径，否则回传截图
                    TaskExecutor.invokeCallback(c, result, (T) (isUrl ? fileName : bitmap));
                }
            }
        }.start();

    }


    public interface ScreenshotCallback<T> {
        public void onResult(boolean ok, T data);
    }
}
