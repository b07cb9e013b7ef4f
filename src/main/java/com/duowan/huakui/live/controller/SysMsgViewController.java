/*
 * Queues system-area chat messages and shows them in a row view that slides in from the right
 * edge, stays, then fades out. enqueue accepts only type-19 messages whose content is a
 * MsgSpecialAreaType, appends them under the pendingMessages lock and asks ThreadUtils to run
 * dispatchPending, which hands the oldest messages to rows in INIT status. A row moves INIT →
 * RUNNING (entering) → WAITING (shown 2500 ms) → RUNNING (fading) → INIT. Every animation end
 * requests another dispatch, so the queue drains one message per cycle. clear cancels the rows and
 * drops them from the list.
 */
package com.duowan.huakui.live.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.huakui.HZLIVE.MsgSpecialAreaType;
import com.duowan.huakui.R;
import com.duowan.huakui.entity.LiveMessage;
import com.duowan.huakui.utils.DensityUtils2;
import com.funbox.lang.utils.BoxLog;
import com.funbox.lang.utils.ThreadUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SysMsgViewController {
    /**
     * Number of rows built per controller; with 1, messages are shown strictly one after another.
     */
    private static int itemCount = 1;
    /**
     * FIFO of messages not yet shown; it also serves as the lock for dispatch and clear.
     */
    private LinkedList<LiveMessage> pendingMessages = new LinkedList<LiveMessage>();
    private List<SysMsgItem> itemViews = new LinkedList<SysMsgItem>();

    public SysMsgViewController(Context context, LinearLayout parent) {
        for (int i = 0; i < itemCount; i++) {
            itemViews.add(new SysMsgItem(this, context, parent));
        }
    }

    private volatile long lastShownTime = 0;

    public void enqueue(LiveMessage msg) {
        if (msg == null || msg.type != 19 || !(msg.content instanceof MsgSpecialAreaType)) {
            BoxLog.debug(this, "无效的消息或Sys消息");
            return;
        }
        synchronized (pendingMessages) {
            pendingMessages.add(msg);
        }
        scheduleDispatch();
    }

    private void scheduleDispatch() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                dispatchPending();
            }
        });
    }

    private void dispatchPending() {
        synchronized (pendingMessages) {
            if (pendingMessages.size() == 0) {
                return;
            }
            int freeCount = 0;
            // WAITING rows count as free here, but the loop below only assigns to INIT rows, so a
            // message stays queued while the row is WAITING and goes out once its fade returns it
            // to INIT.
            for (SysMsgItem item : itemViews) {
                if (item.status != ItemAnimStatus.RUNNING) {
                    freeCount++;
                }
            }
            if (freeCount == 0)
                return;

            Iterator<LiveMessage> iterator = pendingMessages.iterator();
            // count is raised before next(), so at most freeCount messages are taken; with one
            // free row the second pass breaks. submit marks the row RUNNING at once, so one pass
            // never picks the same row twice.
            int count = 0;
            while (iterator.hasNext()) {
                count++;
                if (count > freeCount)
                    break;
                LiveMessage msg = iterator.next();

                SysMsgItem item = null;
                for (SysMsgItem i : itemViews) {
                    if (i.status == ItemAnimStatus.INIT) {
                        item = i;
                        break;
                    }
                }

                // With no INIT row the message is left in place and retried on the next dispatch.
                if (item != null) {
                    iterator.remove();
                    item.submit(msg);
                }
            }
        }
    }


    public void clear() {
        synchronized (pendingMessages) {
            pendingMessages.clear();
            for (SysMsgItem item : itemViews) {
                item.cancel();
            }
            // With the list empty, later dispatches find no free row, so messages enqueued after
            // clear stay queued.
            itemViews.clear();
        }
    }

    private enum ItemAnimStatus {
        INIT, RUNNING, WAITING
    }


    private static class SysMsgItem {
        private int screenWidth;//屏幕宽度
        private View itemView;
        private TextView msgText;
        private TextView nameText;
        private ImageView rankIcon;

        private final float slideDistance;
        ///////////////////Animations//////////////////////////
        private ObjectAnimator exitAnimator;
        private AnimatorSet enterAnimSet;
        private int enterDuration = 250;
        private int exitDuration = 500;

        /**
         * volatile because it is written on the UI thread by animator callbacks and by submit's
         * Runnable, and read in dispatchPending through ThreadUtils.execute.
         */
        private volatile ItemAnimStatus status = ItemAnimStatus.INIT;//动画播放的当前状态
        /**
         * One instance so that removeCallbacks in cancel and showMessage can withdraw the delayed
         * hide posted after the enter animation.
         */
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                playExitAnimation();
            }
        };
        private SysMsgViewController owner;

        public SysMsgItem(SysMsgViewController owner, Context context, LinearLayout parent) {
            this.owner = owner;

            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            LayoutInflater inflater = LayoutInflater.from(context);
            slideDistance = DensityUtils2.dpToPx(context, 310f);
            itemView = inflater.inflate(R.layout.hua_live_comment_sysmsg_item, null);
            rankIcon = (ImageView) itemView.findViewById(R.id.hua_live_comment_sys_rank_iv);
            nameText = (TextView) itemView.findViewById(R.id.hua_live_comment_sys_name_tv);
            msgText = (TextView) itemView.findViewById(R.id.hua_live_comment_sys_msg_tv);
            itemView.setAlpha(0);
            parent.addView(itemView);
        }

        public void cancel() {
            if (enterAnimSet != null) {
                enterAnimSet.end();
            }
            if (exitAnimator != null) {
                exitAnimator.end();
            }
            // Ending the enter set fires its end listener, which posts hideRunnable; removing
            // callbacks last also drops that post.
            ThreadUtils.getHandler().removeCallbacks(hideRunnable);
        }

        void playEnterAnimation() {
            // Hidden before starting so nothing shows during the 10 ms start delay; the set is
            // built once and replayed for each message.
            itemView.setAlpha(0);
            if (enterAnimSet == null) {
                enterAnimSet = new AnimatorSet();
                // Slides from translationX equal to the screen width back to the laid-out
                // position, while alpha rises from 0.8 to 1 over 250 ms.
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(itemView, "translationX", new float[]{screenWidth, 0}).setDuration(enterDuration);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(itemView, "alpha", new float[]{0.8f, 1f}).setDuration(enterDuration);
                DecelerateInterpolator interpolator = new DecelerateInterpolator();
                enterAnimSet.setInterpolator(interpolator);
                enterAnimSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once entered, the row is WAITING. A dispatch is requested and the fade
                        // is scheduled 2500 ms later, so one message occupies the row for about 10
                        // + 250 + 2500 + 500 ms.
                        status = ItemAnimStatus.WAITING;
                        if (owner != null) {
                            owner.scheduleDispatch();
                        }
                        ThreadUtils.getHandler().postDelayed(hideRunnable, 2500);
                    }
                });
                enterAnimSet.play(translationAnimator).with(alphaAnimator);
                enterAnimSet.setStartDelay(10);
            }
            enterAnimSet.start();
        }

        void playExitAnimation() {
            // Marked RUNNING before fading so dispatch gives this row no message mid-fade; the end
            // listener returns it to INIT and dispatches again.
            status = ItemAnimStatus.RUNNING;
            if (exitAnimator == null) {
                exitAnimator = ObjectAnimator.ofFloat(itemView, "alpha", new float[]{1.0f, 0}).setDuration(exitDuration);
                exitAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        status = ItemAnimStatus.INIT;
                        if (owner != null) {
                            owner.scheduleDispatch();
                        }
                    }
                });
            }
            exitAnimator.start();
        }


        /**
         * Views and animators are touched on the UI thread. The row is marked RUNNING at once so
         * no other dispatch picks it; the prior status is restored just before showMessage runs.
         */
        public void submit(final LiveMessage msg) {
            final ItemAnimStatus prev = status;
            status = ItemAnimStatus.RUNNING;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // dispatchPending only submits to INIT rows, so prev is INIT on that path and
                    // showMessage takes the branch that plays the enter animation.
                    status = prev;
                    showMessage(msg);
                }
            });
        }


        private void bindContent(LiveMessage msg) {
            MsgSpecialAreaType specialAreaType = (MsgSpecialAreaType) msg.content;
            // Empty sender names or message texts are shown as three spaces instead of an empty
            // string.
            nameText.setText(TextUtils.isEmpty(msg.senderName) ? "   " : msg.senderName);
            msgText.setText(TextUtils.isEmpty(specialAreaType.sMsg) ? "   " : specialAreaType.sMsg);

            rankIcon.setVisibility(View.VISIBLE);
            // Ranks 1 to 3 get their own icon; any other rank hides the icon with GONE so it takes
            // no space.
            if (msg.rank == 1) {
                rankIcon.setImageResource(R.mipmap.hua_msg_sys_rank1_ic);
            } else if (msg.rank == 2) {
                rankIcon.setImageResource(R.mipmap.hua_msg_sys_rank2_ic);
            } else if (msg.rank == 3) {
                rankIcon.setImageResource(R.mipmap.hua_msg_sys_rank3_ic);
            } else {
                rankIcon.setVisibility(View.GONE);
            }
        }

        /**
         * In WAITING the row already on screen only gets new text and its pending hide removed; no
         * enter animation is replayed.
         */
        public void showMessage(LiveMessage msg) {
            //如果当前正在等待，则中断等待，直接显示新消息
            if (status == ItemAnimStatus.WAITING) {
                //绑定数据
                bindContent(msg);
                //设置状态
                status = ItemAnimStatus.RUNNING;
                //取消删除动画
                ThreadUtils.getHandler().removeCallbacks(hideRunnable);
            }
            //如果未初始化则开始进入动画
            else if (status == ItemAnimStatus.INIT) {
                //绑定数据
                bindContent(msg);
                //设置状态
                status = ItemAnimStatus.RUNNING;
                //取消删除动画
                ThreadUtils.getHandler().removeCallbacks(hideRunnable);
                //开始动画
                playEnterAnimation();
            } else {
                // Reached while the row is RUNNING, entering or fading; the message is then lost,
                // since dispatch already removed it from the queue.
                BoxLog.error(this, "这个流程不应该出现");
            }

        }

    }

}
