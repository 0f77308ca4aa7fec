/*
 * Scrolls a RecyclerView by itself with the same self-reposting task as AutoPollRecyclerView, but
 * ticks every 3 ms. Its static offset, step, length and loop flag belong to this class and are
 * shared by all of its instances. Here the pause and scroll steps run whether or not enableLoop()
 * was called; the loop flag only adds a log line.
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

public class AutoPollRecyclerView3 extends RecyclerView {
    public boolean running;
    public boolean started;
    public static final long pollDelay = 3;
    public AutoPollTask task;
    public static int offset = 0;
    public static int step = 15;
    public static int length = 0;
    public static boolean loopEnabled = false;

    public AutoPollRecyclerView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        task = new AutoPollTask(this);
        length = SizeUtils.dp2px(993)/3;
        // Rounds up with the current shared step, not a fixed 15. With step 15, 331 becomes 345
        // before doubling; if an earlier run left step at 22, 331 - 1 + 22 gives 352, and reset()
        // puts step back to 15.
        length = length - length%step+step;
        length *=2;
        Log.e("asf1sa3","length = "+length);
    }

    public static boolean isRunning(AutoPollRecyclerView3 view) {
        return view.running;
    }

    public static boolean isStarted(AutoPollRecyclerView3 view) {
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
        // Drops a pending run before reposting, so only one chain advances the shared offset.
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
         * A weak reference lets the view be collected while a post is queued; run() then gets null
         * and stops.
         */
        public final WeakReference<AutoPollRecyclerView3> mReference;

        public AutoPollTask(AutoPollRecyclerView3 reference) {
            this.mReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            AutoPollRecyclerView3 recyclerView = mReference.get();

            if (recyclerView != null && recyclerView.isRunning(recyclerView) && recyclerView.isStarted(recyclerView)) {
                recyclerView.setOffset(recyclerView.getOffset()+recyclerView.getStep());
                // Offset has just grown by step. Above 1.7 × length the step becomes 5; between
                // 1.67 and 1.7 × length it becomes 1.
                if (recyclerView.getOffset() > recyclerView.getLength() * 1.7) {
                    recyclerView.setStep(5);
                }else if (recyclerView.getOffset() > recyclerView.getLength() * 1.67) {
                    recyclerView.setStep(1);
                }
                if (recyclerView.isLoopEnabled()) {
                    Log.e("af1as3","dx = "+ recyclerView.getOffset());
                }
                // Hitting length exactly pauses 500 ms without scrolling and sets step to 22. The
                // next run reaches length + 22, which pauses another 500 ms before normal ticks
                // resume.
                if (recyclerView.getOffset() == recyclerView.getLength()) {
                    recyclerView.setStep(22);
                    Log.e("af1as3ws",recyclerView.isLoopEnabled()+"dx = "+ recyclerView.getOffset());
                    recyclerView.postDelayed(recyclerView.task, 500L);
                }else if (recyclerView.getOffset() == recyclerView.getLength()+22) {
                    recyclerView.setStep(22);
                    Log.e("af1as3wn",recyclerView.isLoopEnabled()+"dx = "+ recyclerView.getOffset());
                    recyclerView.postDelayed(recyclerView.task, 500L);
                }else {
                    // Scrolls both axes by step; RecyclerView ignores any axis its layout manager
                    // cannot scroll.
                    recyclerView.scrollBy(recyclerView.getStep(), recyclerView.getStep());
                    recyclerView.postDelayed(recyclerView.task, pollDelay);
                }
            }
        }
    }

    public static int setOffset(int offset) {
        AutoPollRecyclerView3.offset = offset;
        return offset;
    }

    public static int setStep(int step) {
        AutoPollRecyclerView3.step = step;
        return step;
    }

    /**
     * Leaves length, the loop flag and the running flags as they are.
     */
    public void reset() {
        offset = 0;
        step = 15;
    }

    public void enableLoop () {
        loopEnabled = true;
    }
}
