package com.duowan.huakui.utils;

import android.text.TextUtils;

import com.duowan.huakui.entity.ImageUploadResult;
import com.duowan.huakui.login.LoginClient;
import com.funbox.lang.utils.TaskUtils;
import com.funbox.lang.wup.WupBatch;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;

public class ImageUploadUtils {

  public static String stripImageSuffix(String url) {
    if (!TextUtils.isEmpty(url)) {
      url = url.replace("", "");
      url = url.replace("", "");
      url = url.replace("64_64_", "");  
    }      
    return url;
  }
  
  public static ImageUploadTask createUploadTask(File imgFile) {
    return new ImageUploadTask(null, imgFile);
  }

  public static class ImageUploadTask {
    private File file;
    private Object tag;
    private Call httpCall;
    private boolean started;
    
    private volatile boolean cancelled;

    public ImageUploadTask(Object tag, File file) {
      this.file = file;
      this.tag = tag;
    }
    
    public void cancel() {
      cancelled = true;
      if (httpCall != null) {
        httpCall.cancel();
      }
    }
    
    public void upload(final TaskUtils.Callback<ImageUploadResult> callback) {
      synchronized (this) {
        if (started) {
          throw new IllegalStateException("");
        }
        started = true;
      }

      WupBatch.getInstance().getDispatcher().getExecutorService().execute(new Runnable() {
        @Override
        public void run() {
          ImageUploadResult res = uploadSync();
          TaskUtils.deliverResult(callback, res);
        }
      });
    }

    private ImageUploadResult uploadSync() {
      ImageUploadResult res = null;
      Exception e = null;
      try {
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody fileBody = RequestBody.create(mediaType, file);
        RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
            .addFormDataPart("upload", file.getName(), fileBody).build();

        String url = "https://res.media.example/upload?type=13&app=huakui&yyuid=" + AccountUtils.getYyuid();
        
        Request.Builder urlBuilder = new Request.Builder();
        
        if (tag != null) {
          urlBuilder.tag(tag);
        }
        addCommonHeaders(urlBuilder);
        
        Request request = urlBuilder.url(url).post(requestBody).build();

        httpCall = WupBatch.getInstance().newCall(request);

        Response response = httpCall.execute();
        if (response.isSuccessful()) {
          String body = response.body().string();

          Gson gson = new Gson();
          res = gson.fromJson(body, ImageUploadResult.class);
          
          if (res != null && !TextUtils.isEmpty(res.pic)) {
            res.res = true;
          }
        }
        response.body().close();
      } catch (Exception e_) {
        e = e_;
      }

      if (res == null) {
        res = new ImageUploadResult();
      }
      res.exception = e;
      return res;
    }
  }
  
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
}
