/* Replacement for AnyLayer 2.x (per.goweii.anylayer): the callback interfaces nested in LayerManager,
   as the app implements them. */
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public final class LayerManager {

    /** Animators for the content view when the layer shows and when it goes away. */
    public interface IAnim {
        Animator inAnim(View content);

        Animator outAnim(View content);
    }

    /** Called once the layer's views exist, before it shows. */
    public interface IDataBinder {
        void bind(AnyLayer layer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer layer, View v);
    }

    public interface OnLayerDismissListener {
        void onDismissing(AnyLayer layer);

        void onDismissed(AnyLayer layer);
    }
}
