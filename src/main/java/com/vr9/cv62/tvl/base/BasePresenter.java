package com.vr9.cv62.tvl.base;

import j.a.d1.b;
import j.a.h0;
import j.a.r0.b.a;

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

    public <T> h0<T, T> setThread() {
        return upstream -> upstream.subscribeOn(b.b()).observeOn(a.a());
    }

}
