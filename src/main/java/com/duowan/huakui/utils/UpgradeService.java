/*
 * Downloads an APK named in the start intent into the huakui directory while showing a progress
 * notification, then opens the package installer. onStartCommand checks the extras and the target
 * path, builds the notification, and starts a worker thread that runs downloadFile.
 * showProgressNotification must run first, because downloadFile updates the RemoteViews and
 * notification it stores in fields. The thread reports success (what=1) or failure (what=2) to a
 * Handler on the starting thread, which finishes the notification and stops the service.
 */
package com.duowan.huakui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.duowan.huakui.R;
import com.duowan.huakui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeService extends Service {
    /**
     * Used for both the connect and the read timeout.
     */
    static int TIMEOUT_MS = 30000;
    private String apkName;
    private Intent mainIntent;
    private String downloadUrl;
    private File downloadDir;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Every notify call reuses this id, so progress, success and failure all update one
     * notification.
     */
    private int notificationId = 123;
    private RemoteViews notificationView;
    private PendingIntent pendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            apkName = intent.getStringExtra("apkName");
            downloadUrl = intent.getStringExtra("downLoadUrl");

            // Both extras are required; without either the start is ignored and the service is not
            // restarted.
            if (downloadUrl != null && apkName != null) {
                try {
                    downloadDir = CommonUtils.getHuakuiDir(this);
                    // A name such as "../x.apk" that resolves outside the directory ends the start
                    // before any notification appears.
                    if (!isInsideDir(downloadDir, apkName)) {
                        return START_NOT_STICKY;
                    }
                    showProgressNotification();
                    startDownload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The separator is appended so that, with
     * base "/sd/huakui", the target "/sd/huakui2/a.apk" does not count as inside.
     */
    private static boolean isInsideDir(File dir, String name) throws IOException {
        String base = dir.getCanonicalPath();
        String target = new File(dir, name).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * The manager, notification and views are kept in fields because downloadFile and the handler
     * update this same notification later.
     */
    private void showProgressNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.mipmap.hua_launcher_ic;
        notification.tickerText = "开始下载";       //通知信息
        notificationView = new RemoteViews(this.getPackageName(), R.layout.hua_upgrade_notification_item);  //通知布局
        notificationView.setTextViewText(R.id.notificationTitle, "正在下载");
        notificationView.setTextViewText(R.id.notificationPercent, "0%");
        notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = notificationView;
        mainIntent = new Intent(this, MainActivity.class);  //点击跳转位置
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(notificationId, notification);

    }

    private void startDownload() {
        // Created on the thread running onStartCommand, so handleMessage runs there rather than on
        // the download thread.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // On success the installer opens right away and is also set as the tap
                        // action, so the auto-cancelling notification can reopen it.
                        File file = new File(downloadDir, apkName);
                        Uri uri = Uri.fromFile(file);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(uri, "application/vnd.android.package-archive");

                        pendingIntent = PendingIntent.getActivity(UpgradeService.this, 0, install, 0);
                        try {
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                        notification.contentIntent = PendingIntent.getActivity(UpgradeService.this, 0, install, 0);
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(notificationId, notification);
                        break;
                    case 2:
                        // On failure the progress view stays as last drawn; the notification only
                        // becomes dismissible on tap.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(notificationId, notification);
                        break;
                    default:
                        stopSelf();
                }
                // Runs after every case, so the service stops once per download outcome.
                stopSelf();
            }

        };

        final Message msg = new Message();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Zero bytes written is reported as failure, just like an exception.
                    long downSize = downloadFile(downloadUrl, downloadDir.getAbsolutePath() + File.separator + apkName);
                    if (downSize > 0) {
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    msg.what = 2;
                    e.printStackTrace();
                    handler.sendMessage(msg);
                }
            }

        }).start();
    }

    /**
     * Returns the number of bytes written. Any status other than 200 throws before the file is
     * opened, and an existing file is overwritten.
     */
    public long downloadFile(String url, String savePath) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        int fileSize = conn.getContentLength();

        int responseCode = conn.getResponseCode();
        if (responseCode != 200) {
            throw new Exception("fail!");
        }
        InputStream is = null;
        OutputStream os = null;
        int totalSize = 0;
        try {
            is = conn.getInputStream();
            os = new FileOutputStream(savePath, false);
            byte[] buffer = new byte[1024];
            int progress = 0;
            int temp;
            while ((temp = is.read(buffer)) != -1) {
                os.write(buffer, 0, temp);
                totalSize += temp;
                // progress is updated in steps of 5 percent
                if (progress == 0 || ((totalSize * 100L / fileSize) - 5) >= progress) {
                    progress += 5;
                    notificationView.setTextViewText(R.id.notificationPercent, progress + "%");
                    notificationView.setProgressBar(R.id.notificationProgress, 100, progress, false);
                    notificationManager.notify(notificationId, notification);
                }
            }
        } finally {
            // Runs on success and failure alike, releasing the connection and both streams.
            conn.disconnect();
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
        return totalSize;
    }

}
