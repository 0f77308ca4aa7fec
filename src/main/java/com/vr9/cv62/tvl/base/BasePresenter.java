/*
 * Holds the view weakly. attachView wraps it, getView returns it or null once it is detached or
 * collected, and detachView drops it. setThread subscribes on io and delivers results on the
 * Android main thread.
 */
package com.vr9.cv62.tvl.base;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

public class BasePresenter<VIEW> {

    public WeakReference<VIEW> mViews;

    public void attachView(VIEW views) {
        mViews = new WeakReference<>(views);
    }

    public void detachView() {
        if (mViews != null) {
            mViews.clear();
            mViews = null;
        }
    }

    private boolean isViewAttached() {
        return mViews != null && mViews.get() != null;
    }

    public VIEW getView() {
        return isViewAttached() ? mViews.get() : null;
    }

    public <T> ObservableTransformer<T, T> setThread() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
