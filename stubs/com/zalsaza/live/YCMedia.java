// Stand-in for the media engine (camera, mic, encoder, decoder, media servers): posts the media messages the screens wait for,
// keeps the size of each stream it plays (for RenderFrameBuffer) and logs what it is asked to do.
package com.zalsaza.live;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalvinor.api.SignalManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import yc.co.cyberagent.android.gpuimage.GPUImageFilter;

public class YCMedia {
    private static final YCMedia instance = new YCMedia();
    private final CopyOnWriteArrayList<Handler> msgHandlers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private volatile YCCameraStatusListener cameraListener;
    private int channelId;
    private boolean publishing;
    private long lastStreamId;
    // the encoder size a publisher last set (configs 102 and 103); the app's low-quality size until one does
    private int streamWidth = 368, streamHeight = 640;
    private final Map<String, int[]> playing = new HashMap<>();

    public static YCMedia getInstance() {
        return instance;
    }

    public synchronized void init(Context ctx, SignalManager signal, Object reserved) {
        context = ctx;
        YCLog.setLogDir(new File(Environment.getExternalStorageDirectory(), "ycmedia/" + ctx.getPackageName()));
        YCLog.info("YCMedia", "init");
    }

    public synchronized void unInit() {
        channelId = 0;
        publishing = false;
        playing.clear();
    }

    /** Width and height of a stream this client plays, or null. */
    public synchronized int[] getStreamSize(long userGroupId, long streamId) {
        return playing.get(userGroupId + ":" + streamId);
    }

    public void addMsgHandler(Handler h) {
        msgHandlers.addIfAbsent(h);
    }

    public void removeMsgHandler(Handler h) {
        msgHandlers.remove(h);
    }

    public void setCameraStatusListener(YCCameraStatusListener listener) {
        cameraListener = listener;
    }

    public void setGPUImageFilter(GPUImageFilter filter) {
    }

    public void setLoudspeakerStatus(boolean on) {
    }

    /**
     * Camera callbacks and media messages are posted to the main looper, never sent inside this call.
     */
    public synchronized void requestMethod(YCMediaRequest req) {
        YCLog.info("YCMedia", "request " + req.getClass().getSimpleName());
        if (req instanceof YCMediaRequest.YCStartCamera) {
            main.post(() -> {
                YCCameraStatusListener l = cameraListener;
                if (l != null) {
                    l.onPreviewCreated(new YCVideoPreview(context));
                    l.onPreviewStartSuccess();
                }
            });
        } else if (req instanceof YCMediaRequest.YCStopCamera) {
            main.post(() -> {
                YCCameraStatusListener l = cameraListener;
                if (l != null) {
                    l.onPreviewStopped();
                }
            });
        } else if (req instanceof YCMediaRequest.YCLogin) {
            channelId = ((YCMediaRequest.YCLogin) req).channelId;
            send(101, new YCMessage.VideoLinkInfo(1));
            main.post(this::offerStream);
        } else if (req instanceof YCMediaRequest.YCStartPublishVideo) {
            publishing = true;
            send(113, new YCMessage.VideoPublishStatus(channelId != 0 ? 1 : 0));
        } else if (req instanceof YCMediaRequest.YCStopPublishVideo) {
            publishing = false;
        } else if (req instanceof YCMediaRequest.YCStartSubscribeVideo) {
            YCMediaRequest.YCStartSubscribeVideo sub = (YCMediaRequest.YCStartSubscribeVideo) req;
            playing.put(sub.userGroupId + ":" + sub.streamId, new int[]{streamWidth, streamHeight});
            send(102, new YCMessage.VideoStreamInfo(2, sub.userGroupId, sub.streamId));
        } else if (req instanceof YCMediaRequest.YCSetConfigs) {
            Map<Integer, Integer> configs = ((YCMediaRequest.YCSetConfigs) req).configs;
            if (configs.containsKey(102) && configs.containsKey(103)) {
                streamWidth = configs.get(102);
                streamHeight = configs.get(103);
            }
        } else if (req instanceof YCMediaRequest.YCLogout) {
            unInit();
        }
    }

    /**
     * A client that logged in to a channel without publishing is a viewer: it is offered the channel's stream.
     */
    private synchronized void offerStream() {
        if (channelId != 0 && !publishing) {
            send(102, new YCMessage.VideoStreamInfo(1, channelId, ++lastStreamId));
        }
    }

    private void send(int what, Object obj) {
        for (Handler h : msgHandlers) {
            h.sendMessage(h.obtainMessage(what, obj));
        }
    }
}
