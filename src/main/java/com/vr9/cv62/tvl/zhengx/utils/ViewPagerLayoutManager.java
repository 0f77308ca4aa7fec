/*
 * Lays out pages like LinearLayoutManager and adds paging on top. Attaching to a RecyclerView
 * hooks up the snap helper and a child attach listener. Each scroll step records its direction in
 * drift. The idle scroll state is when the settled page is reported.
 */
package com.vr9.cv62.tvl.zhengx.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.lib.core.pager.listener.OnViewPagerListener;

/**
 * Vertical feed that moves one page at a time (PagerSnapHelper) and reports the paging to an
 * OnViewPagerListener: the first page laid out, the page that snapped into place, the pages that
 * left the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener onViewPagerListener;
    /**
     * Set on the first child attach and never cleared, so onInitComplete is reported once for the
     * life of this manager.
     */
    private boolean initReported;
    // Direction of the last scroll step: >= 0 moves towards the next page.
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            if (onViewPagerListener != null && !initReported) {
                initReported = true;
                onViewPagerListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (onViewPagerListener != null) {
                // Example: a downward step with dy 40 leaves drift at 40, so a page detached after
                // it is reported with true; drift keeps the last step's value until the next step.
                onViewPagerListener.onPageRelease(drift >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.onViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state counts, after the fling and snap have settled, so a page is reported
        // once it rests rather than at each step.
        if (state == RecyclerView.SCROLL_STATE_IDLE && onViewPagerListener != null) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // Example: with 10 items, a snap to position 9 reports (9, true), and any other
                // position reports false.
                onViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only vertical scrolling updates drift, since horizontal layouts go through
        // scrollHorizontallyBy.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
