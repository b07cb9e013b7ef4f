/*
 * Runs a two-phase countdown on a Handler. start schedules the first tick after one second.
 * firstPhaseTask counts ticks until firstPhaseCount, then calls onFirstPhaseEnd and hands over to
 * secondPhaseTask. secondPhaseTask counts to secondPhaseCount and then calls onSecondPhaseEnd.
 * Each task reposts itself every tickIntervalMs until its count is reached, and stop cancels both
 * tasks.
 */
package com.duowan.huakui.live.controller;

import android.os.Handler;

public class TickTimer {

    public static interface TickListener {
        void onFirstPhaseEnd();

        void onSecondPhaseEnd();
    }

    private TickListener listener;

    private int firstPhaseCount = 5;
    private int secondPhaseCount = 3;
    private int firstPhaseTicks = 0;
    private int secondPhaseTicks = 0;
    private int tickIntervalMs = 1000;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the TickTimer, so that
     * thread must have one. Every tick and listener call runs there.
     */
    private Handler handler = new Handler();

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void setSecondPhaseCount(int secondPhaseCount) {
        this.secondPhaseCount = secondPhaseCount;
    }

    public void setFirstPhaseCount(int firstPhaseCount) {
        this.firstPhaseCount = firstPhaseCount;
    }

    public void start() {
        handler.postDelayed(firstPhaseTask, 1000);
    }

    public void stop() {
        handler.removeCallbacks(firstPhaseTask);
        handler.removeCallbacks(secondPhaseTask);
    }

    private Runnable firstPhaseTask = new Runnable() {
        @Override
        public void run() {
            try {
                firstPhaseTicks++;
                // The phase ends on the tick whose number equals the count. With the defaults of 5
                // ticks and 1000 ms, that is about five seconds after start.
                if (firstPhaseTicks == firstPhaseCount) {
                    if (listener != null) {
                        listener.onFirstPhaseEnd();
                    }
                    // Both tasks are cleared before the second phase is posted, so only one
                    // second-phase chain can be queued.
                    handler.removeCallbacks(firstPhaseTask);
                    handler.removeCallbacks(secondPhaseTask);
                    handler.postDelayed(secondPhaseTask, tickIntervalMs);
                } else {
                    handler.postDelayed(this, tickIntervalMs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable secondPhaseTask = new Runnable() {
        @Override
        public void run() {
            try {
                secondPhaseTicks++;
                // On a match the chain ends without reposting. Otherwise the task posts itself
                // again one interval later.
                if (secondPhaseTicks == secondPhaseCount) {
                    if (listener != null) {
                        listener.onSecondPhaseEnd();
                    }
                    handler.removeCallbacks(secondPhaseTask);
                } else {
                    handler.postDelayed(this, tickIntervalMs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
