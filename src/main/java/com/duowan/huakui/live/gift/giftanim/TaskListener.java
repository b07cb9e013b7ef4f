package com.duowan.huakui.live.gift.giftanim;

/**
 * 礼物动画任务监听器
 */
public interface TaskListener {
    /**
     * @param task
     * 播放任务
     */
    void onTask(GiftAnimTask task);
}
