/*
 * A gift animation task with a process-wide unique id, numbered from 1 by a shared AtomicLong,
 * plus added and finished flags that only package code can set and that toString shows.
 */
package com.duowan.huakui.live.gift.giftanim;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 礼物动画任务
 */
public class GiftAnimTask extends GiftAnimInfo {
    private static final AtomicLong ids = new AtomicLong();
    private final long id = ids.incrementAndGet();
    private boolean added;
    private boolean finished;

    public long getId() {
        return id;
    }

    public boolean isFinished() {
        return finished;
    }

    void markAdded() {
        added = true;
    }

    void markFinished() {
        finished = true;
    }

    @Override
    public String toString() {
        return "GiftAnimTask#" + id + (added ? " added" : "") + (finished ? " finished" : "");
    }
}
