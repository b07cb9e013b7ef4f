/*
 * Keeps a shared, class-locked registry of gift downloads keyed by URL and request id, and unpacks
 * downloaded animation archives. A DownloadTask's start runs download on the WupBatch dispatcher's
 * executor, which streams the HTTP body to a file in savePath or in the gift cache directory. The
 * result then goes to every registered task for that URL through its callback, and after that to
 * the listener passed to start. parseZip reads cfg.json from the archive's first directory and
 * returns a GiftAnimZipEntity that holds the duration, the ordered frame entry names and the
 * still-open ZipFile.
 */
package com.duowan.huakui.live.gift.giftanim;

import android.text.TextUtils;

import com.duowan.huakui.entity.DownloadResult;
import com.duowan.huakui.utils.CommonUtils;
import com.duowan.huakui.utils.MimeTypeUtils;
import com.funbox.lang.utils.CallbackUtils;
import com.funbox.lang.wup.WupBatch;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftAnimDownloader {
    //  静态变量
    public static ArrayList<DownloadTask> tasks = new ArrayList<>();

    /**
     * URLs are compared ignoring case, and url must be non-null. The result is a new list, never
     * null and empty when nothing matches, so callers can walk it without holding the lock.
     */
    public static synchronized ArrayList<DownloadTask> findTasksByUrl(String url) {
        ArrayList<DownloadTask> ret = new ArrayList<>();
        for (DownloadTask task : tasks) {
            if (url.equalsIgnoreCase(task.url)) {
                ret.add(task);
            }
        }
        return ret;
    }

    /**
     * A match needs the URL (ignoring case) and the exact requestId; the first such entry is
     * returned.
     */
    public static synchronized DownloadTask findTask(String url, long requestId) {
        for (DownloadTask task : tasks) {
            if (url.equalsIgnoreCase(task.url) && task.requestId == requestId) {
                return task;
            }
        }
        return null;
    }

    public static synchronized boolean hasTask(String url, long requestId) {
        return findTask(url, requestId) != null;
    }

    public static synchronized boolean hasTasksForUrl(String url) {
        ArrayList<DownloadTask> tasksForUrl = findTasksByUrl(url);
        return tasksForUrl != null && tasksForUrl.size() > 0;
    }

    /**
     * The url and requestId arguments decide whether this is a duplicate, not the task's own
     * fields. If that pair is already registered, the call does nothing.
     */
    public static synchronized void addTask(String url, long requestId, DownloadTask task) {
        if (!hasTask(url, requestId)) {
            tasks.add(task);
        }
    }

    /**
     * Removes only the first entry matching both keys and reports whether one was found.
     */
    public static synchronized boolean removeTask(String url, long requestId) {
        Iterator<DownloadTask> iter = tasks.iterator();
        while (iter.hasNext()) {
            DownloadTask task = iter.next();
            if (url.equalsIgnoreCase(task.url) && task.requestId == requestId) {
                iter.remove();
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean hasTasks() {
        return tasks.size() > 0;
    }

    /**
     * This method is not synchronized; it walks the snapshot from findTasksByUrl, so callbacks run
     * without the class lock and may call removeTask. Every task under the URL receives the same
     * result, whatever its requestId.
     */
    public static void notifyResult(String url, DownloadResult result) {
        ArrayList<DownloadTask> tasksForUrl = findTasksByUrl(url);
        if (tasksForUrl != null) {
            for (DownloadTask task : tasksForUrl) {
                if (task != null) {
                    task.getCallback().onResult(task, result);
                }
            }
        }
    }

    /**
     * The task has no save path, so it downloads into the gift cache directory, and it has no
     * callback until setCallback is called.
     */
    public static DownloadTask createTask(Object tag, String uri, long requestId) {
        return new DownloadTask(tag, uri, requestId, null);
    }

    public static class DownloadTask {
        public String url;
        /**
         * Set inside download just before the request runs, so it stays null until the executor
         * picks the task up.
         */
        public com.squareup.okhttp.Call call;
        public Object tag;
        public boolean started;
        public DownloadCallback callback;
        public String savePath;
        public long requestId;

        public void setCallback(DownloadCallback callback) {
            this.callback = callback;
        }

        public DownloadCallback getCallback() {
            return callback;
        }

        public DownloadTask(Object tag, String url, long requestId, String savePath) {
            this.url = url;
            this.tag = tag;
            this.requestId = requestId;
            this.savePath = savePath;
        }

        /**
         * One-shot: the started flag is checked and set under the task's own monitor, so a second
         * call, even from another thread, throws IllegalStateException. The worker runs download,
         * then notifyResult, then the listener, in that order.
         */
        public void start(final CallbackUtils.Callback<DownloadResult> listener) {
            synchronized (this) {
                if (started) {
                    throw new IllegalStateException("已经执行过");
                }
                started = true;
            }

            //  添加到队列中
            WupBatch.getInstance().getDispatcher().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    DownloadResult result = download();
                    notifyResult(url, result);
                    CallbackUtils.invoke(listener, result);
                }
            });
        }

        /**
         * Blocking, and run on the executor thread. The result is never null: res is true and file
         * is set only after a success status and a full copy of the body. Otherwise res stays
         * false and exception holds any thrown error, or null when the server simply answered with
         * a non-success status.
         */
        private DownloadResult download() {
            DownloadResult ret = null;
            Exception exception = null;
            FileOutputStream outputStream = null;
            Response response = null;
            try {
                Request.Builder builder = new Request.Builder();
                if (tag != null) {
                    builder.tag(tag);
                }
                Request req = builder.url(url).build();
                call = WupBatch.getInstance().newCall(req);
                response = call.execute();
                File cacheDir;
                // An explicit savePath directory is created if it is missing; the result of mkdirs
                // is not checked, so a failure shows up later when the file is opened.
                if (!TextUtils.isEmpty(savePath)) {
                    cacheDir = new File(savePath);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                } else {
                    cacheDir = CommonUtils.getCacheSubDir(CommonUtils.CacheFileType.GIFT);
                }

                int dotIndex = url.lastIndexOf('.');
                String extension = null;
                if (dotIndex != -1) {
                    extension = url.substring(dotIndex, url.length());
                    if (extension.length() >= 10) {
                        extension = null;
                    }
                }

                // On a non-success status ret stays null and becomes an empty result at the end.
                if (response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    if (TextUtils.isEmpty(extension) && TextUtils.isEmpty(MimeTypeUtils.getExtension(response.header("Content-Type")))) {
                    }

                    // The name comes from the last URL path segment, so downloading the same URL
                    // again overwrites the earlier file.
                    File saveFile = new File(cacheDir, getFileName(url));
                    outputStream = new FileOutputStream(saveFile);
                    int len;
                    byte[] buffer = new byte[8192];
                    while ((len = is.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    // Nulling after the close keeps the finally block from closing the stream a
                    // second time.
                    closeQuietly(outputStream);
                    outputStream = null;

                    closeQuietly(is);

                    ret = new DownloadResult();
                    ret.file = saveFile;
                    ret.res = true;
                }
            } catch (Exception e) {
                exception = e;
            } finally {
                closeQuietly(outputStream);
                if (response != null) {
                    closeQuietly(response.body());
                }
            }

            if (ret == null) {
                ret = new DownloadResult();
            }
            ret.exception = exception;
            return ret;
        }

    }

    /**
     * Only an IOException from close is caught and printed; a null argument is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int i = url.lastIndexOf("/");
        if (i != -1) {
            url = url.substring(i);
        }
        return url;
    }

    /**
     * Locale.ENGLISH keeps numbers in ASCII digits whatever the device locale is.
     */
    public static String format(String pattern, Object... extra) {
        return String.format(Locale.ENGLISH, pattern, extra);
    }

    public interface DownloadCallback {

        void onResult(DownloadTask task, DownloadResult result);
    }

    /**
     * Returns null for an empty path, a missing file or any failure. On success the returned
     * entity owns the open ZipFile, and the caller has to close it.
     */
    public static GiftAnimZipEntity parseZip(String filePath){
        GiftAnimZipEntity giftAnimZipEntity = null;
        if(!TextUtils.isEmpty(filePath)){
            giftAnimZipEntity = new GiftAnimZipEntity();
            File finalZipFile = new File(filePath);
            ZipFile finalZipfile = null;
            if (finalZipFile == null || !finalZipFile.exists()) {
                return null;
            }
            String zipFold = "";
            InputStream indexCfgStream = null;
            BufferedReader bufferedReader = null;
            try {
                finalZipfile = new ZipFile(finalZipFile, ZipFile.OPEN_READ);
                Enumeration<?> enumeration = finalZipfile.entries();
                ZipEntry indexCfgEntry;
                // 以第一个目录作为资源目录
                while (enumeration.hasMoreElements()) {
                    ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                    if (zipEntry.isDirectory()) {
                        zipFold = zipEntry.getName();
                        break;
                    }
                }
                String finalXmlCfg = null;
                long duration = 0;
                ArrayList<String> keys = new ArrayList<String>();
                JSONObject jsonConfig;
                indexCfgEntry = finalZipfile.getEntry(zipFold + "cfg.json");
                indexCfgStream = finalZipfile.getInputStream(indexCfgEntry);
                bufferedReader = new BufferedReader(new InputStreamReader(indexCfgStream));
                char[] temp = new char[128];
                StringBuilder builder = new StringBuilder("");
                int len;
                while ((len = bufferedReader.read(temp)) != -1) {
                    builder.append(temp, 0, len);
                }
                finalXmlCfg = builder.toString();
                jsonConfig = new JSONObject(finalXmlCfg);
                if(jsonConfig.has("duration")){
                    duration = jsonConfig.getLong("duration");
                }
                // A bad "order" array is only printed, so the keys collected before the error are
                // kept.
                try{
                    if(jsonConfig.has("order")){
                        JSONArray jsonArray = jsonConfig.getJSONArray("order");
                        for(int i =0 ;i < jsonArray.length();i++){
                            if(!TextUtils.isEmpty(jsonArray.getString(i))){
                                keys.add(zipFold+jsonArray.getString(i));
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Frame interval is the total duration split evenly over the frames: a duration of
                // 3000 with 30 keys gives 100.
                int spaceTime = (int) (duration / keys.size());
                // Each listed entry is opened and closed straight away, so one that cannot be read
                // makes the whole parse fail.
                for(String filekey : keys){
                    GiftAnimLog.debug("finalZipFile : ", filekey);
                    ZipEntry zipEntry = finalZipfile.getEntry(filekey);
                    closeQuietly(finalZipfile.getInputStream(zipEntry));
                }
                giftAnimZipEntity.duration = duration;
                giftAnimZipEntity.keys = keys;
                giftAnimZipEntity.finalZipfile = finalZipfile;
                giftAnimZipEntity.spaceTime = spaceTime;
                // Only the config readers are closed here; the ZipFile stays open inside the
                // entity.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (indexCfgStream != null) {
                        indexCfgStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                closeQuietly(bufferedReader);
                closeQuietly(indexCfgStream);
                closeQuietly(finalZipfile);
                if (e instanceof Exception) {
                    finalZipFile.delete();
                }
                giftAnimZipEntity = null;
            }
        }
        return giftAnimZipEntity;
    }
}
