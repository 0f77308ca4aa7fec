/*
 * Supplies a shared activity base on top of BFYBaseActivity. The base layout callback is routed to
 * the subclass's getLayout, and initBaseView runs the subclass's initView before it creates the
 * presenter, binds views with ButterKnife, hides the status bar and adds the activity to
 * ActivityStack. Helpers cover click throttling, a press-scale animation, status-area sizing
 * cached in preferences, EventBus wiring through a single listener, RxJava disposables, a loading
 * dialog and image saving. save_img downloads through Glide on an io thread, hands the file to
 * copy on a new thread, then broadcasts a media scan and calls the SaveCallback. onDestroy
 * detaches the presenter, unbinds views and unregisters from EventBus.
 */
package com.vr9.cv62.tvl.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import lib.common.base.util.AppConfig;
import app.main.common.core.callback.image.SaveCallback;
import app.main.common.core.dialog.DialogFactory;
import app.guide.overlay.LoadingDialog;
import app.main.common.core.event.bus.EventBusMessage;
import app.main.common.core.manager.activity.ActivityStack;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import com.smarx.notchlib.NotchScreenManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity<PRESENTER extends BasePresenter> extends BFYBaseActivity {

    @Override
    public int getBaseLayout() {
        return getLayout();
    }

    /**
     * Layout resource the base class inflates; it reaches the base class through getBaseLayout.
     */
    @LayoutRes
    public abstract int getLayout();

    /**
     * Null until initBaseView, which sets it from createPresenter only if a subclass has not
     * already assigned it; onDestroy detaches it.
     */
    public PRESENTER mPresenter;
    /**
     * Created lazily by showDialog and then reused; hideDialog only dismisses it and never clears
     * the field.
     */
    public LoadingDialog mWaitDialog;
    /**
     * Set by ButterKnife.bind in initBaseView and released in onDestroy.
     */
    public Unbinder bind;
    /**
     * Collects the disposables passed to subscribe; once unsubscribe has disposed it, RxJava
     * disposes any later addition at once instead of keeping it.
     */
    public CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Fetched lazily by hideSoftKeyBoard and set back to null in onDestroy.
     */
    public InputMethodManager imm;

    public Activity activity;
    public AnyLayer mAnyLayer;
    /**
     * Receives every EventBusMessage delivered to onMessageEvent; only the createEventBus call
     * that actually registers sets it.
     */
    public OnEventBusListener onEventBusListener;
    /** Hears the next answers to runtime permission requests (forwarded from onRequestPermissionsResult). */
    public androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback permissionsLinsten;

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // initView runs before the presenter is created and before ButterKnife binds, so subclass
        // code here sees null bound fields and a null mPresenter unless it assigns them itself.
        initView(savedInstanceState);
        // Resets the shared AdUtils flag every time any activity initialises.
        AdUtils.adRequesting = false;
        Log.e("AppisInit", App.sdkReady + "");
        activity = this;
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        mImmersionBar.hideBar(com.gyf.immersionbar.BarHide.FLAG_HIDE_STATUS_BAR);
        bind = ButterKnife.bind(this);
        getSwipeBackLayout();
        if (!BFYMethod.isReviewState()) {
            //正式状态才使用
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//防截屏
        }
        // Adds this instance to the shared ActivityStack.
        ActivityStack.getInstance().addActivity(this);


    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initAnylayerShow() {
    }

    public abstract void initView(Bundle savedInstanceState);

    /**
     * Subclasses override this to supply a presenter; the default null leaves mPresenter null,
     * which onDestroy tolerates.
     */
    public PRESENTER createPresenter() {
        return null;
    }

    /**
     * Returns true when called within 500 ms of the last call that returned false, and only false
     * results move lastClickTime. Taps at 0, 300 and 600 ms give false, true and false, because
     * 600 is measured from 0. The timestamp is static and the method synchronizes on the class, so
     * all activities share one window.
     */
    public synchronized static boolean isFastClick() {
        long current = System.currentTimeMillis();
        if (current - lastClickTime < 500) {
            return true;
        }
        lastClickTime = current;
        return false;
    }

    public static long lastClickTime;

    public interface ClickListener {
        void onClick(View v);
    }

    /**
     * Attaches the same listener to each id; every id must exist in the current layout, or
     * findViewById returns null and the call throws.
     */
    public void addClick(@IdRes int[] ids, ClickListener listener) {
        for (@IdRes int id : ids) {
            findViewById(id).setOnClickListener(listener::onClick);
        }
    }

    /**
     * Shrinks the view to 90% on press and restores it on release, 50 ms each way; returning false
     * leaves the event to the view's own click handling.
     */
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
     * Sizes the view to the top inset. A positive height stored under screenTopH is reused
     * directly; otherwise the notch is queried, and the result is stored and applied. A stored 0
     * counts as unset, so the query runs again next time.
     */
    public void setStatusHeight(View view) {
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(layoutParams);
        } else {
            NotchScreenManager.getInstance().setDisplayInNotch(this);
            NotchScreenManager.getInstance().getNotchInfo(this, result -> {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (result.hasNotch && result.notchRects.size() > 0) {
                    // The bottom edge of the first cutout rectangle, in pixels, becomes the
                    // height; a cutout from 0 to 80 px gives 80. Without a notch, 10 dp is used
                    // instead.
                    int statusHeight = result.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", statusHeight);
                    layoutParams.height = statusHeight;
                } else {
                    PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10.0f));
                    layoutParams.height = SizeUtils.dp2px(10);
                }
                view.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * Registers at most once; a later call while still registered keeps the first listener and
     * ignores the new one.
     */
    public void createEventBus(OnEventBusListener listener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            onEventBusListener = listener;
        }
    }

    public void postEventBus(int event_type) {
        EventBusMessage eventBusMessage = new EventBusMessage(event_type);
        EventBus.getDefault().post(eventBusMessage);
    }

    /**
     * Runs on the main thread for every EventBusMessage posted anywhere, including messages from
     * this activity's own postEventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        onEventBusListener.onMessageEvent(message);
    }

    public interface OnEventBusListener {
        void onMessageEvent(EventBusMessage message);
    }

    public void subscribe(io.reactivex.disposables.Disposable disposable) {
        mDisposables.add(disposable);
    }

    /**
     * Disposes all collected subscriptions together; the isDisposed check makes repeat calls do
     * nothing.
     */
    public void unsubscribe() {
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
            mDisposables.clear();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsLinsten != null) permissionsLinsten.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Each release step checks its own state, so teardown runs whether or not a presenter, a
        // binding or an EventBus registration was ever set up.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (bind != null) {
            bind.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        imm = null;
    }

    /**
     * Sends a count event named key to the analytics SDK. The context argument only gates the call
     * when it is null, because the event itself is sent with this activity. Exceptions from the
     * SDK are caught and printed.
     */
    public void youMAnalyze(Context context, String key) {
        if (context == null) return;
        try {
            JAnalyticsInterface.onEvent(this, new CountEvent(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("", key + "");
    }

    /**
     * Creates the loading dialog on first use and shows it only if it is not already showing, so
     * repeated calls never stack dialogs.
     */
    public void showDialog() {
        if (mWaitDialog == null)
            mWaitDialog = DialogFactory.createLoadingDialog(this, "");
        if (!mWaitDialog.isShowing())
            mWaitDialog.show();
    }

    public void hideDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing())
            mWaitDialog.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish only schedules teardown, so the focused view and its window token still
        // exist when the keyboard is hidden here.
        hideSoftKeyBoard();
    }

    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (this.imm == null) {
            imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        }
        if ((localView != null) && (this.imm != null)) {
            // The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened
            // explicitly stays open.
            this.imm.hideSoftInputFromWindow(localView.getWindowToken(), 2);
        }
    }

    @SuppressLint("CheckResult")
    public static void save_img(final BaseActivity baseActivity, boolean isUseDialog, String url, String newImgName, final SaveCallback customInterface) {
        if (isUseDialog) {
            baseActivity.showDialog();
        }
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the full-size file is fetched; get()
            // blocks, which is why this runs on the io scheduler.
            File file = com.bumptech.glide.Glide.with(baseActivity)
                    .downloadOnly()
                    .load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            emitter.onNext(file);
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe((Consumer<File>) file -> {
                    // Consumers run on a new thread, so dialog and toast work is posted to the UI
                    // thread, while the callback is invoked directly on this thread.
                    if (file == null) {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                baseActivity.hideDialog();
                                CommonUtil.showToast(baseActivity, "");
                            }
                        });
                        customInterface.onFailure();
                        return;
                    }

                    // The target folder is AppConfig's save directory under the external storage
                    // root; mkdirs also creates any missing parent folders.
                    File appDir = new File(Environment.getExternalStorageDirectory(), AppConfig.getSaveDirName());
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }

                    File dst = new File(appDir, newImgName);
                    // copy closes the streams, hides the dialog and returns 1 only when the whole
                    // file was written, otherwise 0; only a result of 1 leads to the broadcast and
                    // onSuccess.
                    int j = copy(baseActivity, file, dst);
                    //成功
                    if (j == 1) {
                        //通知更新相册
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        Uri uri = Uri.fromFile(new File(dst.getPath()));
                        intent.setData(uri);
                        baseActivity.sendBroadcast(intent);
                        customInterface.onSuccess();//保存成功
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                baseActivity.hideDialog();
                                CommonUtil.showToast(baseActivity, "");
                            }
                        });
                        customInterface.onFailure();
                    }
                });

    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * isAvailable of the active network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
        }
        return false;
    }

    /**
     * Copies src to dst and returns 1 on success or 0 on failure. The return inside finally
     * decides the result: a copy exception shows a toast and yields 0, and a failure while closing
     * skips that return, shows a toast and reaches the final return 0. The dialog is hidden on
     * every path.
     */
    public static int copy(BaseActivity baseActivity, File src, File dst) {
        int count = 0;
        boolean copied = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            // The loop ends when read returns -1 at end of file; a 2500-byte file is written as
            // 1024, 1024 and 452 bytes.
            while ((count = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            copied = true;
        } catch (Exception e) {
            ToastUtils.showShort("");
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
                baseActivity.hideDialog();
                return copied ? 1 : 0;
            } catch (IOException e) {
                baseActivity.hideDialog();
                ToastUtils.showShort("");
            }
        }
        return 0;
    }


}
