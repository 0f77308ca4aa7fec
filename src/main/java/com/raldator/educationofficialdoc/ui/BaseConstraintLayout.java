/*
 * Base class for custom ConstraintLayout views that inflate their own layout and bind ButterKnife
 * fields in the constructor. It also offers helpers for click listeners, a press-shrink effect and
 * a fast-click guard. Subclasses supply only the layout id through getLayout.
 */
package com.raldator.educationofficialdoc.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

/**
 * 描述: 基础控件
 */
public abstract class BaseConstraintLayout extends ConstraintLayout {

    public Context context;
    /**
     * Static, so every instance and both isFastClick overloads share one timestamp. A tap in one
     * view can block a tap in another view within the interval.
     */
    public static long lastClickTime;

    public BaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // getLayout is called here, before the subclass's field initializers and constructor body
        // run, so it must not depend on subclass state.
        LayoutInflater.from(context).inflate(getLayout(), this);
        // Binding needs the inflated children, so it has to follow inflate.
        ButterKnife.bind(this);
    }

    /**
     * 获取layout的id，所有继承{@link BaseConstraintLayout}的控件需实现
     * @return layout
     */
    @LayoutRes
    public abstract int getLayout();

    /**
     * 添加Click监听
     * @param ids 要监听View的id集合
     * @param listener 监听回调
     */
    public void bindClickListeners(@IdRes int[] ids, ClickCallback listener) {
        for (int id : ids) {
            // Each id must exist in the inflated layout. The callback receives the view that was
            // clicked.
            findViewById(id).setOnClickListener(listener::onClick);
        }
    }

    /**
     * 添加按压效果：变小
     * @param view 要添加按压效果view
     */
    public void addPressEffect(View view) {
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                        // The delayed reset brings the view back to full size 500 ms after a press
                        // even when no ACTION_UP arrives, as with a cancelled gesture.
                        Handler handler = new Handler();
                        /*延迟500ms执行代码*/
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (v != null) {
                                    v.animate().scaleX(1).scaleY(1).setDuration(50).start();
                                }
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1).scaleY(1).setDuration(50).start();
                        break;
                }
                // Returning false leaves the event unconsumed, so click listeners on the view
                // still fire.
                return false;
            }
        });
    }

    /**
     * 判断是否快速点击
     * @return true为快速点击，disabled
     */
    public static synchronized boolean isFastClick() {
        return isFastClick(500);
    }

    /**
     * 判断是否快速点击
     * @param delayMillis 间隔时间，单位ms
     * @return true为快速点击，disabled
     */
    public static synchronized boolean isFastClick(int delayMillis) {
        long time = System.currentTimeMillis();
        // With the default 500 ms: if the last accepted tap was at 1000, a tap at 1300 gives 300 <
        // 500, so it is rejected and the time stays 1000. A tap at 1600 gives 600, so it is
        // accepted and 1600 is stored.
        if(  time - lastClickTime < delayMillis) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * View的单点监听
     */
    public interface ClickCallback {
        /**
         * 单点监听
         * @param view view
         */
        void onClick(View view);
    }
}
