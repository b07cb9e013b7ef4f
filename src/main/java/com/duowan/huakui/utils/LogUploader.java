/*
 * Packs recent log files into a zip in the temporary cache directory and uploads it, asking the
 * user first when an activity is showing. uploadLogsAsync collects files changed within the last
 * day from two external-storage directories. It zips them and hands the zip and a success flag to
 * a callback. uploadLogs turns that into either a confirm dialog or an immediate upload.
 * uploadLogFile runs a LogUploadTask and deletes the zip afterwards. LogUploadTask follows the
 * same single-use, executor-based flow as the image upload task, but posts to a configured URL and
 * parses a FileUploadResult.
 */
package com.duowan.huakui.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.duowan.huakui.entity.FileUploadResult;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.view.ConfirmDialog;
import com.duowan.huakui.view.ToastUtils;
import com.funbox.lang.AppContext;
import com.funbox.lang.utils.TaskUtils;
import com.funbox.lang.wup.WupBatch;
import com.google.gson.Gson;
import com.privonix.platform.LogToES;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogUploader {

  /**
   * Static and shared by every call. It stamps zip names such as "<uid>_yyyy_MM_dd_hh_mm_ss.zip",
   * where hh is the 12-hour clock.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
  
  public static LogUploadTask createUploadTask(File file) {
    return new LogUploadTask(null, file);
  }
  
  /**
   * Runs on TaskUtils.runAsync and returns its handle. A missing tmp directory is reported as that
   * directory with false. Otherwise the zip path is reported with ZipUtils' result. If anything
   * throws, the stack trace is printed and the callback is never invoked, so callers may not hear
   * back at all.
   */
  public static TaskUtils.TaskHandle uploadLogsAsync(final TaskUtils.BiCallback<File, Boolean> callback) {
    return TaskUtils.runAsync(new Runnable() {
      @Override
      public void run() {
        try {
          File dir = CommonUtils.getCacheSubDir(CommonUtils.CacheFileType.TMP);
          if (!dir.exists()) {
            if (callback != null) {
              TaskUtils.invokeCallback(callback, dir, false);
            }
          } else {            
            String zipFileName = "" + LoginClient.getInstance().getUid() + "_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".zip";
            File zipFile = new File(dir.getAbsolutePath() + File.separator + zipFileName);
            
            // An empty list is still passed to zipFiles, so whether an empty archive counts as
            // success is up to ZipUtils.
            List<File> listFiles = collectRecentLogFiles();            
            boolean res = ZipUtils.zipFiles(listFiles, zipFile);

            if (callback != null) {
              TaskUtils.invokeCallback(callback, zipFile, res);
            }
          }            
        } catch (Exception e) {
          e.printStackTrace();
        }          
      }
    });
  }
  
  /**
   * On success with no usable activity (null or finishing), the upload starts at once with a
   * toast. Otherwise a dialog shows the zip size and lets the user choose. A false result only
   * shows a toast.
   */
  public static void uploadLogs(final Activity activity) {
    uploadLogsAsync(new TaskUtils.BiCallback<File, Boolean>() {
      
      @Override
      public void onComplete(final File file, Boolean res) {        
        if (res.booleanValue()) {
          if (activity == null || activity.isFinishing()) {
            ToastUtils.showMessage("\u5f00\u59cb\u540e\u53f0\u4e0a\u4f20\u65e5\u5fd7...");
            uploadLogFile(file);
          } else {
            String msg = "" + CommonUtils.formatSize(file.length()) + ",\u4e0a\u4f20\u65e5\u5fd7\u6709\u52a9\u4e8e\u6211\u4eec\u4e3a\u4f60\u5feb\u901f\u5b9a\u4f4d\u95ee\u9898\u54df\uff01";
            ConfirmDialog dlg = new ConfirmDialog(activity);
            dlg.setOkText("");
            dlg.setCancelText("");
            dlg.setMessage(msg);
            dlg.setOnClickListener(new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Button code 1 discards the zip and dismisses the dialog. Code 0 starts the
                // background upload. Any other code does nothing.
                if (which == 1) {
                  if (file != null && file.exists()) {
                    file.delete();
                  }                  
                  dialog.dismiss();
                } else if (which == 0) {
                  ToastUtils.showMessage("\u5f00\u59cb\u540e\u53f0\u4e0a\u4f20\u65e5\u5fd7...");
                  uploadLogFile(file);
                }
              }
            });
            dlg.show();          
          }
        } else {
          ToastUtils.showMessage("");  
        }
        
      }
    });    
  }
  
  /**
   * The zip is deleted whether or not the upload succeeded, so a failed upload cannot be retried
   * with the same file.
   */
  private static void uploadLogFile(final File file) {
    createUploadTask(file).upload(new TaskUtils.Callback<FileUploadResult>() {
      @Override
      public void onResult(FileUploadResult result) {
        if (file != null && file.exists()) {
          file.delete();
        }
        if (result != null && result.res) {
          ToastUtils.showMessage("\u4e0a\u4f20\u65e5\u5fd7\u6210\u529f\uff01");
        } else {
          ToastUtils.showMessage("\u4e0a\u4f20\u65e5\u5fd7\u5931\u8d25\uff01");
        }
      }
    });
  }
  
  /**
   * Returns null if the external-storage lookup throws. Otherwise it returns "<external
   * root>/ycmedia/<package name>".
   */
  private static String getCacheDirectory() {
    String cacheDir = null;
    try {
      cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
      if (cacheDir != null) {
        cacheDir += "/ycmedia";
        cacheDir += "/";
        cacheDir += AppContext.getApplication().getPackageName();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cacheDir;
  }
  
  /**
   * Returns null when the external root does not exist or an exception occurs. Otherwise the root
   * path is joined directly to LogToES.getLogPath() with no separator inserted.
   */
  private static String getExternalLogDirectory() {
    String cacheDir = null;
    try {
      File file = Environment.getExternalStorageDirectory();
      if (file.exists()) {
        cacheDir = file.getAbsolutePath();
        cacheDir += LogToES.getLogPath();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cacheDir;    
  }
  
  // Files from both log directories that were modified within the last 24 hours.
  private static ArrayList<File> collectRecentLogFiles() {
    ArrayList<File> listFiles = new ArrayList<File>();
    
    long curTime = System.currentTimeMillis();
    
    String dirPath = getCacheDirectory();
    // A null path from either directory helper makes new File throw NullPointerException. That
    // exception reaches uploadLogsAsync's catch, and no callback follows.
    File dir = new File(dirPath);
    // listFiles returns null for a missing or unreadable directory, and the loop is then skipped.
    // Only direct entries are taken; subdirectories are not walked.
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        long lastModified = file.lastModified();
        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. A file changed 23 hours ago
        // (82,800,000 ms) is included; one changed 25 hours ago is not.
        if (curTime - lastModified <= 24 * 3600 * 1000) {
          listFiles.add(file);
        }
      }
    }
    
    dirPath = getExternalLogDirectory();
    dir = new File(dirPath);
    files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        long lastModified = file.lastModified();
        if (curTime - lastModified <= 24 * 3600 * 1000) {
          listFiles.add(file);
        }
      }
    }
    
    return listFiles;
  }
  
  /**
   * Adds the same three headers, with the same empty checks, as the image uploader's helper.
   */
  public static void addCommonHeaders(Request.Builder urlBuilder) {
    if (!TextUtils.isEmpty(CommonUtils.getUserAgent())) {
      urlBuilder.addHeader("Dw-Ua", CommonUtils.getUserAgent());
    }
    String accessToken = LoginClient.getInstance().getAccessToken();
    if (!TextUtils.isEmpty(accessToken)) {
      urlBuilder.addHeader("Dw-Token", accessToken);
    }
    urlBuilder.addHeader("Dw-Uid", "" + LoginClient.getInstance().getUid());
  }
  
  public static class LogUploadTask {
    private File file;
    private Object tag;
    private Call httpCall;
    private boolean started;
    public LogUploadTask(Object tag, File file) {
      this.file = file;
      this.tag = tag;
    }
    
    /**
     * Single use like the image task: a second call throws IllegalStateException. The callback is
     * fed from the dispatcher executor through TaskUtils.deliverResult.
     */
    public void upload(final TaskUtils.Callback<FileUploadResult> callback) {
      synchronized (this) {
        if (started) {
          throw new IllegalStateException("");
        }
        started = true;
      }
      
      WupBatch.getInstance().getDispatcher().getExecutorService().execute(new Runnable() {
        @Override
        public void run() {
          FileUploadResult res = uploadSync();
          TaskUtils.deliverResult(callback, res);
        }
      });
    }
    
    private FileUploadResult uploadSync() {
      
      FileUploadResult res = null;
      Exception e = null;
      try {
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody fileBody = RequestBody.create(mediaType, file);
        RequestBody requestBody = new MultipartBuilder()
          .type(MultipartBuilder.FORM)
          .addFormDataPart("upload", file.getName(), fileBody)
          .build();
        
        // The yyuid is appended directly to the configured value, so that value must supply any
        // query key and separator itself.
        String url = AppPreferences.getLogUploadUrl() + AccountUtils.getYyuid();
        
        Request.Builder urlBuilder = new Request.Builder();
        
        if (tag != null) {
          urlBuilder.tag(tag);
        }
        addCommonHeaders(urlBuilder);
        
        Request request = urlBuilder
            .url(url)
            .post(requestBody)
            .build();

        httpCall = WupBatch.getInstance().newCall(request);
        
        Response response = httpCall.execute();
        if (response.isSuccessful()) {
          String body = response.body().string();
          Gson gson = new Gson();
          res = gson.fromJson(body, FileUploadResult.class);

          // Success means ret equals "0", ignoring case. A null ret, a non-2xx reply or an
          // exception leaves res false.
          if (res != null && "0".equalsIgnoreCase(res.ret)) {
            res.res = true;
          }
        }
        response.body().close();
      } catch (Exception e_) {
        e = e_;
      }
      
      if (res == null) {
        res = new FileUploadResult();
      }
      res.exception = e;
      return res;
    }
  }
}
