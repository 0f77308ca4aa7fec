/* Stand-in for the maker's BFYBaseActivity: the AppCompatActivity base of every screen. It sets the
   layout, binds ButterKnife views, prepares ImmersionBar and a (gesture-less) SwipeBackLayout. */
package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import butterknife.ButterKnife;
import me.imid.swipebacklayout.lib.SwipeBackLayout;

public abstract class BFYBaseActivity extends AppCompatActivity {
    protected ImmersionBar mImmersionBar;
    private SwipeBackLayout swipeBackLayout;

    public abstract int getBaseLayout();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void onPrepareCreate();

    public abstract void initAnylayerShow();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onPrepareCreate();
        super.onCreate(savedInstanceState);
        setContentView(getBaseLayout());
        swipeBackLayout = new SwipeBackLayout(this);
        // Bound before initBaseView: subclasses (MainActivity.initView) use @BindView fields there.
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        initBaseView(savedInstanceState);
        // Applied after initBaseView so settings made there (BaseActivity's hideBar) take effect.
        mImmersionBar.init();
        initAnylayerShow();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Dark status-bar icons, for screens with a light top. */
    public void setBarForBlack() {
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
