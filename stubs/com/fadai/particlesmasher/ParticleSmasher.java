/* Stand-in for ParticleSmasher (com.fadai.particlesmasher.ParticleSmasher): a transparent View laid
 * over the activity; the smash itself is a plain fade-and-stretch of the target view. */
package com.fadai.particlesmasher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ParticleSmasher extends View {

    public ParticleSmasher(Activity activity) {
        super(activity);
        // Not clickable, so touches pass through to the activity's content below.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SmashAnimator with(View view) {
        return new SmashAnimator(view);
    }

    /** Shows a smashed view again at full alpha and normal scale. */
    public void reShowView(View view) {
        view.animate().cancel();
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setVisibility(View.VISIBLE);
    }
}
