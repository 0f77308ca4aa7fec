/*
 * Gives fragments the same shared helpers as the activity base. The layout id flows through
 * getBaseLayoutId and onCreateView, and initBaseView runs the subclass's finishCreateView before
 * it creates a presenter if none is set. Click throttling, the press-scale animation, status-area
 * sizing through the screenTopH preference and EventBus wiring work like the activity versions.
 * Teardown is split: onDestroyView unbinds views and detaches the presenter, while onDestroy
 * unregisters from EventBus, so the subscription outlives a destroyed view until the fragment
 * itself is destroyed.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.main.common.core.event.bus.EventBusMessage;

import butterknife.Unbinder;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;

import com.smarx.notchlib.NotchScreenManager;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment<PRESENTER extends BasePresenter> extends BFYBaseFragment {
    public View view;
    /**
     * Released in onDestroyView; nothing in this class assigns it, so a subclass that binds views
     * must store its Unbinder here.
     */
    public Unbinder bind;
    public PRESENTER mPresenter;

    public boolean isViewCreated = false;// 界面是否已创建完成
    public boolean isUIVisible = false;// 是否可见状态

    public PRESENTER createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; the container only supplies layout params.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // finishCreateView runs before createPresenter, so mPresenter is still null there unless
        // the subclass assigns it.
        finishCreateView(savedInstanceState);
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
    }

    @Override
    public int getBaseLayoutId() {
        return getLayoutId();
    }

    public abstract void finishCreateView(Bundle savedInstanceState);

    @LayoutRes
    public abstract int getLayoutId();

    public synchronized static boolean isFastClick() {
        long current = System.currentTimeMillis();
        // Math.abs treats a clock that moved backwards like a tap inside the window: a last time
        // of 10000 and a current time of 9800 give 200, so the result is true. This static
        // timestamp is separate from the activity's.
        if (Math.abs(current - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = current;
        return false;
    }

    public static long lastClickTime;

    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1).scaleY(1).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Uses the same cached-height logic as the activity; requireActivity throws when the fragment
     * is not attached, so call this only while attached.
     */
    public void setStatusHeight(View view) {
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(layoutParams);
        } else {
            NotchScreenManager.getInstance().setDisplayInNotch(requireActivity());
            NotchScreenManager.getInstance().getNotchInfo(requireActivity(), result -> {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (result.hasNotch && result.notchRects.size() > 0) {
                    int statusHeight = result.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", statusHeight);
                    layoutParams.height = statusHeight;
                } else {
                    PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10));
                    layoutParams.height = SizeUtils.dp2px(10);
                }
                view.setLayoutParams(layoutParams);
            });
        }
    }

    public OnEventBusListener onEventBusListener;

    /**
     * Registers at most once; the listener from the first call that registers stays in place.
     */
    public void createEventBus(BaseFragment.OnEventBusListener listener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            onEventBusListener = listener;
        }
    }

    public void postEventBus(int event_type) {
        EventBusMessage eventBusMessage = new EventBusMessage(event_type);
        EventBus.getDefault().post(eventBusMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        onEventBusListener.onMessageEvent(message);
    }

    public interface OnEventBusListener {
        void onMessageEvent(EventBusMessage message);
    }

    /**
     * 加判断防止上传崩溃
     */
    public void youMAnalyze(String key) {
        // isAdded guards requireContext, which throws when the fragment is detached, so a detached
        // call sends no event.
        if (isAdded()) {
            CountEvent event = new CountEvent(key);
            JAnalyticsInterface.onEvent(requireContext(), event);
            Log.e("", key);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bind != null) {
            bind.unbind();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
