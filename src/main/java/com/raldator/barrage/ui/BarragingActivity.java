/*
 * Shows one barrage message in landscape, full screen with the display kept on, scrolling it
 * sideways in a horizontal RecyclerView. initBaseView reads the "msg", "color" and "security"
 * extras and passes a one-item list with the colour tag to BarrageAdapter. It then starts the
 * scrollHandler loops, which run on the main looper by reposting themselves until onDestroy clears
 * them.
 */
package com.raldator.barrage.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.R;

import lib.modules.barrage.common.BarrageAdapter;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.List;

public class BarragingActivity extends BFYBaseActivity {
    public RecyclerView noticeList;
    public List<String> messages;
    public String colorValue;
    public ImageView backButton;

    /**
     * Message 0 scrolls 8 px every 10 ms, about 800 px/s, and reposts itself. Message 1 only
     * reposts itself every 50 ms. Message 2 is ignored. These messages are removed in
     * onDestroy(), which ends the loops.
     */
    public final Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                noticeList.scrollBy(noticeList.getScrollX() + 8, noticeList.getScrollY());
                scrollHandler.sendEmptyMessageDelayed(0, 10);
            } else if (msg.what == 1) {
                scrollHandler.sendEmptyMessageDelayed(1, 50);
            }
        }
    };

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Lets the window draw into the notch, then sizes ivNotch once notch info arrives in the
     * callback. A notch whose first rectangle ends at x 120 gives a width of 120 px. With no notch
     * the width is 10 dp, which is 30 px at density 3.
     */
    public static void adjustWidth(Activity activity, View ivNotch) {//处理异形屏
        NotchScreenManager.getInstance().setDisplayInNotch(activity);//处理刘海屏机型
        NotchScreenManager.getInstance().getNotchInfo(activity, notchResult -> {
            ViewGroup.LayoutParams params = ivNotch.getLayoutParams();
            // Both checks are needed: a notch flag with an empty rectangle list would otherwise
            // fail on get(0).
            if (notchResult.hasNotch && notchResult.notchRects.size() > 0) {
                Rect rect = notchResult.notchRects.get(0);
                params.width = rect.right;
            } else {
                params.width = SizeUtils.dp2px(10.0f);
            }
            ivNotch.setLayoutParams(params);
        });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_led;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        adjustWidth(this,findViewById(R.id.ivNotch));
        backButton = findViewById(R.id.ivBack);
        noticeList = findViewById(R.id.user_notice);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BarragingActivity.this.finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        String message = bundle.getString("msg");
        messages = new ArrayList<>();
        // The adapter gets a one-item list, and the message carries one space appended here.
        messages.add(message + " ");
        colorValue = bundle.getString("color");
        BarrageAdapter adapter = new BarrageAdapter();
        // Both fields are set before the adapter is attached, so its first bind already sees the
        // message and colour tag.
        adapter.messages = messages;
        adapter.color = colorValue;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        noticeList.setLayoutManager(linearLayoutManager);
        noticeList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        /**
         * 开启循环滚动消息
         */
        scrollHandler.sendEmptyMessageDelayed(0, 10);
        // Message 0 drives the scroll from 10 ms on. Messages 1 and 2 only start their own timers,
        // as described on scrollHandler.
        scrollHandler.sendEmptyMessageDelayed(1, 10);
        scrollHandler.sendEmptyMessageDelayed(2, 1000);

        //全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Unlike the input screen, this one reads the code from the intent extra. The notice hides
        // when SecurityVerify accepts it.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and callback. This stops the self-reposting
        // loops, so no tick reaches noticeList after the activity is destroyed.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initAnylayerShow() {

    }
}
