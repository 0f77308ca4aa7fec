/* Replacement for the ms Banner library (com.ms.banner.Banner): a FrameLayout holding a ViewPager
 * that pages through its data, with Handler-based autoplay. No indicator is drawn. */
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> data = new ArrayList<>();
    private HolderCreator<?> creator;
    private ViewPager.OnPageChangeListener pageListener;
    private int startPage;
    private int delayTime = 2000;
    private boolean playing;

    // Advances one page per delay and wraps to the first page after the last one. The next step is
    // posted before the page changes, so a listener that restarts autoplay replaces it.
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (!playing || count < 2) {
                return;
            }
            handler.postDelayed(this, delayTime);
            int next = (pager.getCurrentItem() + 1) % count;
            pager.setCurrentItem(next, next != 0);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageListener != null) pageListener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) pageListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A finger drag holds autoplay; it resumes from the new page once the pager settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(autoPlay);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && playing) {
                    handler.removeCallbacks(autoPlay);
                    handler.postDelayed(autoPlay, delayTime);
                }
                if (pageListener != null) pageListener.onPageScrollStateChanged(state);
            }
        });
    }

    public Banner setPages(List<?> data, HolderCreator<?> creator) {
        this.data = data == null ? new ArrayList<>() : data;
        this.creator = creator;
        return this;
    }

    /** The app always passes 0 (no indicator) and draws its own dots; no style draws one here. */
    public Banner setBannerStyle(int style) {
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + transformer.getName(), e);
        }
        return this;
    }

    public Banner setCurrentPage(int page) {
        startPage = page;
        if (pager.getAdapter() != null && page < pager.getAdapter().getCount()) {
            pager.setCurrentItem(page, false);
        }
        return this;
    }

    /** Builds the pages from the data set by setPages, shows the current page and starts autoplay. */
    public Banner start() {
        pager.setAdapter(new PageAdapter());
        if (startPage < data.size()) {
            pager.setCurrentItem(startPage, false);
        }
        startAutoPlay();
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public void startAutoPlay() {
        playing = true;
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(autoPlay);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            handler.removeCallbacks(autoPlay);
            handler.postDelayed(autoPlay, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the playing flag, so autoplay resumes when the banner is attached again.
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    /** One view per page, made by a fresh holder from the creator and bound with that page's data. */
    private class PageAdapter extends PagerAdapter {
        private final List<?> pages = data;
        private final HolderCreator<?> pageCreator = creator;

        @Override
        public int getCount() {
            return pageCreator == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BannerViewHolder<Object> holder = pageCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
