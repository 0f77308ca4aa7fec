/*
 * Loads a stored address into a WebView under a top bar whose height comes from a stored value or
 * from the status bar. WebViewClientImpl keeps every link inside the view and gates an error toast
 * through pageLoaded, which onPageStarted, onPageFinished and resetTask switch; handler runs the
 * two-second reset. The back text and the hardware back key both step through history, while the
 * close text finishes at once. WebChromeClientImpl copies each page title into the activity title.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

/**
 * Shows the URL stored under "myUrl" in a WebView with a back button that walks WebView
 * history before closing the screen.
 */
public class NotifyUrlActivity extends BaseActivity {
    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.tv_back)
    public TextView tv_back;
    @BindView(R.id.tv_close)
    public TextView tv_close;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    public boolean isFirstLoad = false;
    public String currentUrl = "";
    public String notifyUrl;
    public boolean isBackPending;
    /**
     * Gate for the non-http error toast: true after a page finishes or two seconds after a toast,
     * and false while a page loads or just after a toast. It starts false, so no toast appears
     * before the first page finishes.
     */
    public boolean pageLoaded;
    public boolean isClosing;
    /**
     * Created while the activity is being built on the main thread, so resetTask runs there, on
     * the same thread as the WebView callbacks that change pageLoaded.
     */
    public Handler handler = new Handler();
    /**
     * Reopens the toast gate two seconds after it closes, so a non-http link shows its error at
     * most once per two-second window.
     */
    public Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            pageLoaded = true;
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_notify_url_test;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(Bundle savedInstanceState) {
        // A stored top height above zero wins; zero or absent falls back to measuring the status
        // bar.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            // The cast requires cl_top's parent to be a ConstraintLayout; any other parent type
            // would throw ClassCastException here.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_top.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            cl_top.setLayoutParams(layoutParams);
        } else {
            setStatusHeight(cl_top);
        }
        // An empty stored value still reaches loadUrl, which then loads nothing.
        notifyUrl = PreferenceUtil.getString("myUrl", "");
        Log.e("asfaaswf", "notifyUrl= " + notifyUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new WebChromeClientImpl());
        // The first load starts only after both clients are set, so its callbacks reach
        // WebViewClientImpl and WebChromeClientImpl.
        webView.loadUrl(notifyUrl);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through pages the user reached inside the WebView and only finishes
                // once history is empty.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close finishes even when the WebView still has history to go back through.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the on-screen back button for the hardware key; other keys and an empty history
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps every navigation inside this WebView and turns non-http schemes into a throttled error
     * toast.
     */
    public class WebViewClientImpl extends WebViewClient {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("asfaasf", "url= " + url);
            // Any scheme starting with "http" covers both http and https; a URL of four characters
            // or fewer is treated as non-http.
            if (url.length() > 4 && url.substring(0, 4).equals("http")) {
                // currentUrl is never reassigned here, so this skips only an empty URL, which the
                // length check already excludes.
                if (!currentUrl.equals(url)) {
                    view.loadUrl(url);
                }
            } else {
                // Non-http links: show the error at most once every 2 seconds
                if (pageLoaded) {
                    // Clearing pageLoaded before posting the reset means further taps within two
                    // seconds fall through without a toast.
                    if (handler != null) {
                        pageLoaded = false;
                        // Removing any pending reset first keeps only one timer alive, so the
                        // window restarts from this tap.
                        handler.removeCallbacks(resetTask);
                        handler.postDelayed(resetTask, 2000);
                        CommonUtil.showToast(NotifyUrlActivity.this, "网页错误，无法打开");
                    }
                }
            }
            // Returning true for every URL stops the system from handing links to another app,
            // including the ones rejected above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Closes the toast gate while a page is loading, so a redirect to a non-http scheme
            // mid-load shows no toast.
            pageLoaded = false;
            Log.e("asfaasf", "11");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page reopens the gate, including one reached by a redirect, so the
            // next non-http tap shows the toast.
            pageLoaded = true;
            Log.e("asfaasf", "222");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Load errors are only logged; no toast follows and pageLoaded is not changed here.
            Log.e("asasf0", "error");
        }

    }

    public class WebChromeClientImpl extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Sets the activity title, not tv_title, so the bound title view is left as the layout
            // defines it.
            setTitle(title);
        }
    }
}
