/*
 * Queues incoming gift messages, merges repeats that share a sender, gift and group key, and plays
 * each one on one of two reusable row views that slide in, pulse a growing "x N" count, wait, then
 * fade out. addGiftMessage, called directly or through postMessage, queues the gift and calls
 * dispatchGifts, which hands queued gifts to rows that are not RUNNING. A row that reaches WAITING
 * or finishes fading calls scheduleClean, which reruns dispatchGifts. Per-key running totals in
 * giftStats let a later batch continue numbering where the previous one stopped. release cancels
 * pending tasks and ends all row animations.
 */
package com.duowan.huakui.live.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.MsgGiftType;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.LiveMessage;
import com.duowan.huakui.utils.DensityUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.funbox.lang.utils.BoxLog;
import com.funbox.lang.utils.TaskExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 礼物消息动画控制器
 * 
 */
public class GiftMessageViewController {
    /**
     * Cumulative count per gift key, plus the time it last grew; dispatchGifts uses giftCount for
     * the next batch's starting number and lastUpdate to drop keys idle for five minutes.
     */
    private static class GiftStat {
        public long lastUpdate;
        public int giftCount;
    }

    /**
     * Row lifecycle: INIT is hidden and free for any gift, RUNNING is sliding, counting or fading,
     * and WAITING means the count finished and the row stays visible for one second, during which
     * only the same key can reuse it.
     */
    private enum ItemAnimStatus {
        INIT,
        RUNNING,
        WAITING;
    }

    /**
     * A queued gift message; its key decides both merging in the queue and which row and running
     * total it belongs to.
     */
    private static class PendingGift {
        private LiveMessage message;
        private String cachedKey;

        public PendingGift(LiveMessage message) {
            this.message = message;
        }

        /**
         * The key is senderId_giftId_groupId, e.g. sender 7, gift 3, group 12 gives "7_3_12"; when
         * lGroupId is 0 it ends with "-" and the current time instead, and caching makes that
         * time-based key stable for every later comparison.
         */
        private String buildKey() {
            if (cachedKey != null) {
                return cachedKey;
            } else {
                MsgGiftType gift = (MsgGiftType) message.content;
                StringBuilder sb = new StringBuilder();
                sb.append(message.senderId).append("_").append(gift.lGiftId).append("_");
                if (gift.lGroupId == 0) {
                    sb.append("-").append(System.currentTimeMillis());
                } else {
                    sb.append(gift.lGroupId);
                }
                cachedKey = sb.toString();
                return cachedKey;
            }
        }

        private boolean isSameGift(PendingGift gift) {
            if (gift == null) {
                return false;
            }
            String key1 = buildKey();
            String key2 = gift.buildKey();
            return key1.equals(key2);
        }
    }

    /**
     * One on-screen row inflated into the shared container; it owns its animators and UI-handler
     * callbacks and reports back to owner so queued gifts can be dispatched when it frees up.
     */
    private static class GiftItemView {
        private GiftMessageViewController owner;
        private View itemView;
        private TextView userNameView;
        private TextView contentView;
        private TextView countView;
        private SimpleDraweeView avatarView;
        private SimpleDraweeView giftIconView;
        private ImageView countBgView;
        private ImageView rankIcon;

        public GiftItemView(GiftMessageViewController owner, Context context, LinearLayout parent) {
            this.owner = owner;
            LayoutInflater inflater = LayoutInflater.from(context);
            // The row rests 253dp to the right of its hidden position; slideIn animates
            // translationX from this negative offset to 0.
            float screenWidth = DensityUtils2.dpToPx(context, 253.0F);
            hiddenX = -screenWidth;
            itemView = inflater.inflate(R.layout.hua_live_gift_msg_item, null);
            rankIcon = (ImageView) itemView.findViewById(R.id.gift_msg_rank_iv);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.gift_msg_user_av_iv);
            userNameView = (TextView) itemView.findViewById(R.id.gift_msg_user_name_tv);
            contentView = (TextView) itemView.findViewById(R.id.gift_msg_content_tv);
            giftIconView = (SimpleDraweeView) itemView.findViewById(R.id.gift_msg_icon_iv);
            countView = (TextView) itemView.findViewById(R.id.gift_msg_count_tv);
            countBgView = (ImageView) itemView.findViewById(R.id.gift_msg_count_bg_iv);
            // Rows start transparent so both can sit in the layout without showing until slideIn
            // sets alpha to 1.
            itemView.setAlpha(0);
            parent.addView(itemView);
        }

        /**
         * displayCount is pushed past targetCount first so the listeners fired by end() stop: the
         * slide listener's playCountScale sees diff equal to countStep and does not start, and the
         * scale listener takes its stop branch instead of looping. resetTask is removed only after
         * the animators end because that stop branch posts it.
         */
        public void finishAnimations() {
            displayCount = targetCount + countStep;
            if (slideAnimator != null) {
                slideAnimator.end();
            }
            if (scaleAnimator != null) {
                scaleAnimator.end();
            }
            if (fadeAnimator != null) {
                fadeAnimator.end();
            }
            TaskExecutor.getUiHandler().removeCallbacks(resetTask);
            if (startTask != null) {
                TaskExecutor.getUiHandler().removeCallbacks(startTask);
                startTask = null;
            }
        }

        /** 最终显示的数量 */
        private int targetCount;
        /** 当前显示的数量 */
        private int displayCount;
        /** 每次递增的数量 */
        private int countStep = 1;
        /** 当前显示的礼物的key */
        private String showingKey;
        /** 数字缩放动画 */
        private ObjectAnimator scaleAnimator;
        /** 消息UI滑动动画 */
        private ObjectAnimator slideAnimator;
        /** 消息UI淡出动画 */
        private ObjectAnimator fadeAnimator;
        /**
         * Volatile because dispatchGifts reads it from tasks posted through TaskExecutor.postTask
         * while animation listeners write it.
         */
        private volatile ItemAnimStatus status = ItemAnimStatus.INIT;
        /** 消息滑入隐藏位置X坐标 */
        private final float hiddenX;
        private int slideDuration = 400;
        private int fadeDuration = 400;
        private int scaleDuration = 500;
        /**
         * Posted one second after counting ends; removed whenever a new batch is scheduled or
         * shown on this row so a continuing combo is not faded mid-count.
         */
        private Runnable resetTask = new Runnable() {
            @Override
            public void run() {
                fadeOut();
            }
        };
        private Runnable startTask;

        /**
         * Shows the first number at once, then slides in; the listener added once here chains into
         * playCountScale when the slide ends, so count pulses begin only after the row is in
         * place.
         */
        void slideIn() {
            itemView.setAlpha(1f);
            countView.setText("x " + Math.min(displayCount, targetCount));
            if (slideAnimator == null) {
                slideAnimator = ObjectAnimator.ofFloat(itemView,
                                "translationX",
                                hiddenX,
                                0f)
                                .setDuration(slideDuration);
                slideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        playCountScale();
                    }
                });
            }
            slideAnimator.start();
        }

        /**
         * Marks the row RUNNING while fading so dispatchGifts will not hand it a gift; when the
         * fade ends the row returns to INIT and asks the owner to redispatch.
         */
        void fadeOut() {
            status = ItemAnimStatus.RUNNING;
            if (fadeAnimator == null) {
                fadeAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 1.0f, 0.0f)
                                .setDuration(fadeDuration);
                fadeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        status = ItemAnimStatus.INIT;
                        if (owner != null) {
                            owner.scheduleClean();
                        }
                    }
                });
            }
            fadeAnimator.start();
        }

        /**
         * Each pulse shows min(displayCount, targetCount) at its start and advances displayCount
         * by countStep; its end restarts the pulse until displayCount - targetCount reaches
         * countStep. E.g. startCount 6 with 3 gifts: target 8, step 1, shows 6, 7, 8 and stops at
         * displayCount 9. With 100 gifts from 1: step 2, shows 1, 3, ... 99, then 100 through the
         * min, and stops at 103.
         */
        void playCountScale() {
            if (scaleAnimator == null) {
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.4f, 1.3f, 1.2f,
                                1.0f);
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1.3f, 1.2f,
                                1.0f);
                scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(countView, pvhY, pvhX)
                                .setDuration(scaleDuration);
                scaleAnimator.setStartDelay(100);
                scaleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        countView.setText("x " + Math.min(displayCount, targetCount));
                        displayCount += countStep;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int rem = displayCount - targetCount;
                        if (rem < countStep) {
                            playCountScale();
                        } else {
                            // Counting is done: WAITING lets the same key extend this row, the
                            // owner redispatches, and fadeOut follows after one second unless a
                            // new batch cancels it.
                            status = ItemAnimStatus.WAITING;
                            if (owner != null) {
                                owner.scheduleClean();
                            }
                            TaskExecutor.getUiHandler().postDelayed(resetTask, 1000);
                        }
                    }
                });
            }
            // Keeps a finished or force-ended row from restarting; showGift sets displayCount
            // below targetCount, so a new batch with a positive count passes it.
            int diff = displayCount - targetCount;
            if (diff < countStep) {
                scaleAnimator.start();
            }
        }

        /**
         * Empty nickname or text become three spaces, an empty sender icon falls back to a bundled
         * resource URI, and rank 1 to 3 shows its badge while any other rank hides the badge.
         */
        private void bindMessage(LiveMessage message) {
            MsgGiftType gift = (MsgGiftType) message.content;
            // 头像
            Uri icUri = null;
            if (TextUtils.isEmpty(gift.sSndrIcon)) {
                icUri = Uri.parse("res:///2130903166");
            } else {
                icUri = Uri.parse(gift.sSndrIcon);
            }
            avatarView.setImageURI(icUri);
            // 用户名
            userNameView
                            .setText(!TextUtils.isEmpty(gift.sSndrNick) ? gift.sSndrNick : "   ");
            // 文字
            contentView.setText(!TextUtils.isEmpty(gift.sText) ? gift.sText : "   ");
            // 礼物
            if (TextUtils.isEmpty(gift.sGiftUrl)) {
                giftIconView.setVisibility(View.INVISIBLE);
            } else {
                giftIconView.setVisibility(View.VISIBLE);
                giftIconView.setImageURI(Uri.parse(gift.sGiftUrl));
            }
            // rank图标
            rankIcon.setVisibility(View.VISIBLE);
            if (message.rank == 1) {
                rankIcon.setImageResource(R.mipmap.hua_msg_nor_rank1_ic);
            } else if (message.rank == 2) {
                rankIcon.setImageResource(R.mipmap.hua_msg_nor_rank2_ic);
            } else if (message.rank == 3) {
                rankIcon.setImageResource(R.mipmap.hua_msg_nor_rank3_ic);
            } else {
                rankIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Bigger batches count up in bigger jumps: under 80 step 1, 80 to 200 step 2, 201 to 600
         * step 5, above 600 step 10.
         */
        private int calcCountStep(int difference) {
            // 计算每次增加的数量
            int countStep;
            if (difference < 80) {
                countStep = 1;
            } else if (difference >= 80 && difference <= 200) {
                countStep = 2;
            } else if (difference > 200 && difference <= 600) {
                countStep = 5;
            } else {
                countStep = 10;
            }
            return countStep;
        }

        /**
         * 计划展示礼物信息
         */
        public void scheduleShow(final int startCount, final int count, final LiveMessage message) {
            // Kept in startTask so finishAnimations can cancel a show that has not run yet; the
            // pending fade is cancelled now so a WAITING row stays visible until the new count
            // starts.
            startTask = new Runnable() {
                @Override
                public void run() {
                    showGift(startCount, count, message);
                }
            };
            TaskExecutor.getUiHandler().removeCallbacks(resetTask);
            TaskExecutor.getUiHandler().post(startTask);
        }

        public void showGift(int startCount, int count, LiveMessage message) {
            // A row that is already animating drops the batch and only logs.
            if (status == ItemAnimStatus.RUNNING) {
                BoxLog.warn(this, "\u8fd9\u4e2a\u6d41\u7a0b\u4e0d\u5e94\u8be5\u51fa\u73b0");
                return;
            }
            bindMessage(message);
            TaskExecutor.getUiHandler().removeCallbacks(resetTask);
            // targetCount is the last number of this batch: startCount 6 with count 3 gives 8. An
            // INIT row slides in first; a WAITING row is already visible and goes straight to the
            // count pulses.
            displayCount = startCount;
            targetCount = startCount + count - 1;
            countStep = calcCountStep(count);
            if (status == ItemAnimStatus.INIT) {
                status = ItemAnimStatus.RUNNING;
                slideIn();
            } else {
                status = ItemAnimStatus.RUNNING;
                playCountScale();
            }
        }
    }

    /**
     * Number of rows built, which also caps how many gifts one dispatch pass can place.
     */
    private static int maxItems = 2;

    private List<GiftItemView> itemViews;
    /**
     * Gifts not yet on a row, in arrival order; an incoming gift whose key is already queued
     * merges into that entry.
     */
    private LinkedList<PendingGift> pendingGifts;
    private HashMap<String, GiftStat> giftStats;
    private Runnable showTask;
    private Runnable cleanTask = new Runnable() {
        @Override
        public void run() {
            dispatchGifts();
        }
    };
    private volatile long lastCleanTime = 0;

    public GiftMessageViewController(Context context, LinearLayout container) {
        pendingGifts = new LinkedList<PendingGift>();
        itemViews = new LinkedList<GiftItemView>();
        giftStats = new HashMap<String, GiftStat>();
        for (int i = 0; i < maxItems; i++) {
            GiftItemView itemView = new GiftItemView(this, context, container);
            itemViews.add(itemView);
        }
    }

    public void postMessage(final LiveMessage message) {
        // Only the latest wrapper task is kept, so release can cancel it.
        showTask = new Runnable() {
            @Override
            public void run() {
                addGiftMessage(message);
            }
        };
        TaskExecutor.postTask(showTask);
    }

    public void addGiftMessage(LiveMessage message) {
        // Only type 8 messages carrying MsgGiftType content are accepted; anything else is logged
        // and ignored.
        if (message == null || message.type != 8 || !(message.content instanceof MsgGiftType)) {
            BoxLog.debug(this, "\u65e0\u6548\u7684\u6d88\u606f\u6216\u975e\u793c\u7269\u6d88\u606f");
            return;
        }
        PendingGift gift = new PendingGift(message);
        boolean found = false;
        for (PendingGift item : pendingGifts) {
            if (gift.isSameGift(item)) {
                found = true;
                MsgGiftType giftType = (MsgGiftType) item.message.content;
                // Merging adds the new count into the queued message's own content, so the batch
                // later plays as one longer count.
                giftType.iGiftCount += ((MsgGiftType) gift.message.content).iGiftCount;
                break;
            }
        }
        if (!found) {
            pendingGifts.add(gift);
        }
        dispatchGifts();
    }

    /**
     * 重新派发待显示的礼物
     */
    private void scheduleClean() {
        // Removing before posting collapses bursts of requests from both rows into one
        // dispatchGifts run.
        TaskExecutor.getTaskHandler().removeCallbacks(cleanTask);
        TaskExecutor.postTask(cleanTask);
    }

    private void dispatchGifts() {
        // 当前可派发的item数量
        int canDispatchSize = 0;
        if (pendingGifts.size() == 0) {
            // 没有待显示的礼物
            return;
        }
        // Rows in INIT or WAITING count as free; their number bounds how many queued gifts this
        // pass examines.
        for (GiftItemView item : itemViews) {
            if (item.status != ItemAnimStatus.RUNNING) {
                canDispatchSize++;
            }
        }
        if (canDispatchSize == 0) {
            // 没有可用的item
            return;
        }
        int index = 0;
        int allowDispatchCount = canDispatchSize;
        List<GiftItemView> assignedItems = new LinkedList<GiftItemView>();
        Iterator<PendingGift> iterator = pendingGifts.iterator();
        while (iterator.hasNext()) {
            // A gift whose own row is still RUNNING undoes its increment below, so it neither gets
            // a row nor uses a slot. E.g. two rows, one RUNNING on key A and one INIT, queue [A,
            // B]: A is skipped without counting and B takes the INIT row.
            index++;
            if (index > allowDispatchCount) {
                break;
            }
            PendingGift pendingGift = iterator.next();
            MsgGiftType gift = (MsgGiftType) pendingGift.message.content;
            final String giftKey = pendingGift.buildKey();
            // 查找正在显示的item
            GiftItemView itemView = null;
            // A row already bound to this key, WAITING or faded back to INIT, is preferred so the
            // count continues on it.
            for (GiftItemView item : itemViews) {
                if (giftKey.equals(item.showingKey)) {
                    itemView = item;
                    break;
                }
            }
            if (itemView == null) {
                // 查找静止的item
                for (GiftItemView item : itemViews) {
                    // assignedItems stops two gifts in one pass from claiming the same INIT row,
                    // since its status changes only when its posted startTask runs.
                    if (item.status == ItemAnimStatus.INIT && !assignedItems.contains(item)) {
                        itemView = item;
                        break;
                    }
                }
            } else {
                if (itemView.status == ItemAnimStatus.RUNNING) {
                    itemView = null;
                    index--;
                }
            }
            // Unplaced gifts stay queued and are retried on the next dispatch.
            if (itemView == null) {
                // 暂时不处理
                continue;
            }
            iterator.remove();
            // 统计
            GiftStat stat = giftStats.get(giftKey);
            if (stat == null) {
                stat = new GiftStat();
                giftStats.put(giftKey, stat);
            }
            // Numbering continues from the running total: a key with 5 shown and a batch of 3
            // starts at 6, and the total becomes 8.
            final int startCount = stat.giftCount + 1;
            final int count = gift.iGiftCount;
            // 更新数量和时间
            stat.giftCount += count;
            stat.lastUpdate = System.currentTimeMillis();
            itemView.showingKey = giftKey;
            assignedItems.add(itemView);
            itemView.scheduleShow(startCount, count, pendingGift.message);
        }
        // 数据清理
        long nowTime = System.currentTimeMillis();
        // Stats are pruned only once there are at least 150 keys or 60 seconds have passed since
        // the last prune; then each key not updated in the last five minutes is dropped, which
        // restarts its numbering at 1.
        if (giftStats.size() < 150 && nowTime - lastCleanTime < 60000) {
            return;
        }
        lastCleanTime = nowTime;
        Iterator<Map.Entry<String, GiftStat>> iter = giftStats.entrySet().iterator();
        boolean removed = false;
        long expiredTime = nowTime - 300000;
        while (iter.hasNext()) {
            Map.Entry<String, GiftStat> entry = iter.next();
            if (entry.getValue().lastUpdate <= expiredTime) {
                removed = true;
                iter.remove();
            }
        }
        if (removed) {
            BoxLog.warn(this, "\u8fc7\u671f\u8fdb\u884c\u6e05\u7406");
        }
    }

    /**
     * Cancels the queued add and dispatch tasks, ends every row's animations, and empties the row
     * list so later dispatches find no rows.
     */
    public void release() {
        if (showTask != null) {
            TaskExecutor.getTaskHandler().removeCallbacks(showTask);
            showTask = null;
        }
        if (cleanTask != null) {
            TaskExecutor.getTaskHandler().removeCallbacks(cleanTask);
            cleanTask = null;
        }
        for (GiftItemView itemView : itemViews) {
            itemView.finishAnimations();
        }
        itemViews.clear();
    }
}
