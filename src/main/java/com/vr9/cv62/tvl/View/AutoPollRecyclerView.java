/*
 * Makes a RecyclerView scroll by itself on a timer. start() posts an AutoPollTask to the view's
 * message queue; each run adds the current step to offset, scrolls by that step and posts itself
 * again. Offset, step, length and the loop flag are static, so all instances share one progress,
 * and each new instance recomputes length. The task only scrolls and reposts once enableLoop() has
 * been called, and reset() restores offset and step before a fresh run.
 */
package com.vr9.cv62.tvl.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    public boolean running;
    public boolean started;
    public static final long pollDelay = 10;
    public AutoPollTask task;
    public static int offset = 0;
    public static int step = 15;
    public static int length = 0;
    public static boolean loopEnabled = false;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        task = new AutoPollTask(this);
        // SizeUtils.dp2px is used as it stands; its result is divided into three parts.
        length = SizeUtils.dp2px(993)/3;
        // Rounds length up to a multiple of the starting step (15) so offset, which grows by 15,
        // can hit it exactly. E.g. 331 becomes 331 - 1 + 15 = 345, then doubled to 690.
        length = length - length%15+15;
        // Doubling keeps length a multiple of 15 (e.g. 690), so offsets growing by 15 from zero
        // still land on it exactly.
        length *=2;
        Log.e("asf1sa3","length = "+length);
    }

    public static boolean isRunning(AutoPollRecyclerView view) {
        return view.running;
    }

    public static boolean isStarted(AutoPollRecyclerView view) {
        return view.started;
    }

    public static int getOffset() {
        return offset;
    }

    public static int getStep() {
        return step;
    }

    public static int getLength() {
        return length;
    }

    public static boolean isLoopEnabled() {
        return loopEnabled;
    }

    public void start() {
        // Cancels any pending run first, so two self-reposting chains never advance the shared
        // offset together.
        if (running) stop();
        started = true;
        running = true;
        postDelayed(task, pollDelay);
    }

    public void stop() {
        running = false;
        removeCallbacks(task);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        e.getAction();
        return super.onTouchEvent(e);
    }

    public static class AutoPollTask implements Runnable {
        /**
         * The view is held weakly, so a queued task does not keep it reachable; once it is
         * collected, run() gets null and the chain ends.
         */
        public final WeakReference<AutoPollRecyclerView> mReference;

        public AutoPollTask(AutoPollRecyclerView reference) {
            this.mReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = mReference.get();

            if (recyclerView != null && recyclerView.isRunning(recyclerView) && recyclerView.isStarted(recyclerView)) {
                recyclerView.setOffset(recyclerView.getOffset()+recyclerView.getStep());
                // Offset was already advanced, so these checks see the new value: above 1.7 ×
                // length the step becomes 5, and between 1.68 and 1.7 × length it becomes 1
                // (1159.2 to 1173 when length is 690).
                if (recyclerView.getOffset() > recyclerView.getLength() * 1.7) {
                    recyclerView.setStep(5);
                }else if (recyclerView.getOffset() > recyclerView.getLength() * 1.68) {
                    recyclerView.setStep(1);
                }
                if (recyclerView.isLoopEnabled()) {
                    // At offset == length nothing scrolls: step turns to 22 and the task waits 500
                    // ms. The next run lands on length + 22 and waits another 505 ms, and after
                    // that scrolling goes on at 22 px per tick.
                    if (recyclerView.getOffset() == recyclerView.getLength()) {
                        recyclerView.setStep(22);
                        recyclerView.postDelayed(recyclerView.task, pollDelay*50);
                    }else if (recyclerView.getOffset() == recyclerView.getLength()+22) {
                        recyclerView.setStep(22);
                        recyclerView.postDelayed(recyclerView.task, pollDelay*50 + 5);
                    }else {
                        // The same step is passed for both axes; RecyclerView scrolls only along
                        // the axes its layout manager supports.
                        recyclerView.scrollBy(recyclerView.getStep(), recyclerView.getStep());
                        recyclerView.postDelayed(recyclerView.task, pollDelay);
                    }
                }
            }
        }
    }

    public static int setOffset(int offset) {
        AutoPollRecyclerView.offset = offset;
        return offset;
    }

    public static int setStep(int step) {
        AutoPollRecyclerView.step = step;
        return step;
    }

    public void reset() {
        offset = 0;
        step = 15;
    }

    public void enableLoop () {
        loopEnabled = true;
    }
}
