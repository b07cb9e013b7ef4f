/*
 * Runs a two-phase countdown on a Handler. It first waits stopSecond whole seconds, then reports
 * onTimeout and starts a progress phase. That phase lowers remainingTime by tickInterval, reports
 * a percentage on each step and a falling count at fixed intervals, and calls onComplete when time
 * or count runs out. Both phases are self-reposting Runnables, so stop removes both to halt
 * whichever is pending. reset is needed before startCountdown: remainingTime starts at zero, so
 * the progress phase would otherwise complete on its first step.
 */
package com.duowan.huakui.live.gift.gftmenu;

import android.os.Handler;

public class CountdownTimer {
    private TimerListener listener;
    private final int maxPercent = 100; // 正好与进度条最大对应
    private int stopSecond = 0; // 默认从0秒开始常规处理, 大于0时延时(stopSecond)后开始倒计时
    private int totalDuration = 5 * 1000; // 倒计时总时间
    private int elapsedSeconds = 0; // 记录已经过的时间(秒)
    private int remainingCount = 20; // 倒计时总数量
    private int countInterval = 0; // 数量每次变化的间隔(ms)

    // 计时器属性
    private int tickInterval = 0; // 每帧变化的时间(ms)
    private Handler handler;
    private int remainingTime = 0; // 剩余时间

    public CountdownTimer() {
        // Handler() binds to the looper of the thread that builds the timer, and all callbacks run
        // there.
        this.handler = new Handler();
        // 5000 / 100 gives 50 ms per step, so 100 steps cover the full duration.
        this.tickInterval = (totalDuration / maxPercent);
        // 5000 / 20 gives 250 ms between count changes.
        countInterval = totalDuration / remainingCount;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void setRemainingTime(int time) {
        remainingTime = time;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public void setTickInterval(int time) {
        // The total time is divided by 100. reset passes 5000, so each step lasts 50 ms.
        tickInterval = time / maxPercent;
    }

    /**
     * 重置倒计时(时间/帧/数量)
     */
    public void reset() {
        setRemainingTime(totalDuration);
        setTickInterval(totalDuration);
        setRemainingCount(20);
    }

    private Runnable secondTicker = new Runnable() {
        @Override
        public void run() {
            try {
                // With stopSecond 0 and elapsedSeconds 0 the first run times out immediately. With
                // stopSecond 3 it times out after about three one-second reposts.
                if (elapsedSeconds == stopSecond) {
                    // 回调
                    if (listener != null) {
                        listener.onTimeout();
                    }

                    handler.removeCallbacks(this);
                    handler.postDelayed(progressTicker, 0); // 开始进度倒计时
                } else {
                    elapsedSeconds++;
                    handler.postDelayed(this, 1000); // 每秒变化
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Example after reset: 5000 reports 100% and count 20, 4950 reports 99% with no count change,
     * 4750 reports count 19. At 0 it reports 0% and count 0, the count falls to -1, and the timer
     * completes.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            try {
                if (listener != null) {
                    float percentage = remainingTime * 1.0f / totalDuration;
                    int progress = (int) (maxPercent * percentage);

                    listener.onProgress(progress);
                    // The count changes only when remainingTime lands exactly on a multiple of
                    // countInterval, which works because 50 divides 250.
                    if (remainingTime % countInterval == 0) { // 总数/总时长
                        listener.onCountChanged(remainingCount);
                        remainingCount--;
                    }
                }

                // 是否达到倒计时结尾
                if (remainingTime <= 0 || remainingCount < 0) {
                    // 回调
                    if (listener != null) {
                        // This is reached once remainingTime is at or below zero or the count has
                        // dropped below zero.
                        listener.onComplete();
                    }

                    handler.removeCallbacks(this);
                } else {
                    // 继续递减
                    remainingTime = remainingTime - tickInterval;
                    handler.postDelayed(this, tickInterval); // 每帧变化
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void startCountdown() {
        handler.postDelayed(secondTicker, 0);
    }

    /**
     * Removing both Runnables stops the timer in either phase. elapsedSeconds and remainingCount
     * keep their current values.
     */
    public void stop() {
        handler.removeCallbacks(secondTicker);
        handler.removeCallbacks(progressTicker);
    }

    /**
     * 监听接口
     */
    public interface TimerListener {
        /**
         * 回调: 达到了指定时间(秒)
         */
        void onTimeout();

        /**
         * 回调: 更新进度(百分比)
         */
        void onProgress(int progressPercentage);

        /**
         * 回调: 更改数量(总数/当前个数)
         */
        void onCountChanged(int n);

        /**
         * 回调: 完成后操作
         */
        void onComplete();
    }
}
