/* Replacement for AnyLayer 2.x (per.goweii.anylayer): the AnimHelper factories the app uses for
   content animations (fade, slide from the bottom). */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimHelper {

    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0f);
    }

    public static Animator createBottomInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", distance(target), 0f);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), distance(target));
    }

    // The in-animation starts before the first layout, so fall back to the screen height.
    private static float distance(View target) {
        int h = target.getHeight();
        return h > 0 ? h : target.getResources().getDisplayMetrics().heightPixels;
    }
}
