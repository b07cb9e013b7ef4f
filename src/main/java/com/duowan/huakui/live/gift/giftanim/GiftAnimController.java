/*
 * Keeps one gift animation playing at a time. showGiftAnim wraps a gift into a task on the shared
 * GiftAnimTaskQueue, playNext moves pending tasks into the local waiting list and starts the
 * oldest by downloading its zip, and onTask, called back by the surface, finishes it and starts
 * the next. current is the only task in progress, and every callback compares against it, so
 * results for a superseded task or arriving after release are dropped. Nothing plays until
 * setActivity and setSurface have both been given non-null values; tasks shown earlier wait until
 * then.
 */
package com.duowan.huakui.live.gift.giftanim;

import android.app.Activity;

import com.duowan.huakui.HZLIVE.MsgGiftType;
import com.duowan.huakui.entity.DownloadResult;
import com.funbox.lang.utils.CallbackUtils;

import java.util.LinkedList;

/**
 * 礼物动画控制器：下载动画包后按顺序逐个在画布上播放，所有调用都在主线程
 */
public class GiftAnimController implements TaskListener {
    private static final GiftAnimController instance = new GiftAnimController();

    private final GiftAnimTaskQueue queue = GiftAnimTaskQueue.getInstance();
    private final LinkedList<GiftAnimTask> waiting = new LinkedList<GiftAnimTask>();
    private Activity activity;
    private ZenClockSurface surface;
    private GiftAnimTask current;

    public static GiftAnimController getInstance() {
        return instance;
    }

    private GiftAnimController() {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            GiftAnimScreen.init(activity);
        }
    }

    public void setSurface(ZenClockSurface surface) {
        this.surface = surface;
    }

    public void showGiftAnim(MsgGiftType gift) {
        GiftAnimTask task = new GiftAnimTask();
        // The gift's sFlashUrl travels in the md5 field, which is what the downloader receives.
        task.md5 = gift.sFlashUrl;
        queue.add(task);
        playNext();
    }

    /**
     * Starts the oldest waiting task when nothing plays and a screen is attached: download the
     * zip, then draw it; a failed download ends the task at once.
     */
    private void playNext() {
        waiting.addAll(queue.drainPending());
        if (current != null || activity == null || surface == null || waiting.isEmpty()) {
            return;
        }
        // current is set before the download starts, so a second showGiftAnim during the download
        // only queues its task.
        final GiftAnimTask task = current = waiting.poll();
        GiftAnimDownloader.createTask(this, task.md5, task.getId()).start(new CallbackUtils.Callback<DownloadResult>() {
            @Override
            public void onResult(DownloadResult result) {
                if (task != current) {
                    return;
                }
                if (result.res) {
                    // The frame width limit follows the GiftAnimScreen tier: high, low, otherwise
                    // the middle width.
                    int size = GiftAnimScreen.isHighTier() ? GiftAnimScreen.Threshold.highTierWidth
                            : GiftAnimScreen.isLowTier() ? GiftAnimScreen.Threshold.lowTierWidth
                            : GiftAnimScreen.Threshold.midTierWidth;
                    surface.play(task, result.file.getPath(), size, GiftAnimController.this);
                } else {
                    GiftAnimLog.warn(GiftAnimController.this, "download failed %s %s", task.md5, result);
                    onTask(task);
                }
            }
        });
    }

    @Override
    public void onTask(GiftAnimTask task) {
        if (task != current) {
            return;
        }
        task.markFinished();
        queue.remove(task, 0);
        // current must be cleared before playNext, or playNext would see a task in progress and
        // start nothing.
        current = null;
        playNext();
    }

    /**
     * Drops the activity, the surface and every queued task; a late download or drawing result is
     * ignored.
     */
    public void release() {
        activity = null;
        surface = null;
        current = null;
        waiting.clear();
        queue.clear();
    }
}
