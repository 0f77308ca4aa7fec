/*
 * Scales each page by its distance from the centre. Position 0 gives 1, position 0.5 gives 1 − 0.5
 * × 0.15 = 0.925, and the max holds position 1 or beyond at 0.85.
 */
package app.module.main.core.wallpaper.data;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Wallpaper banner page animation: the page in the middle is full size, its neighbours shrink.
 */
public class BannerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
