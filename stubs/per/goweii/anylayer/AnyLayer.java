/* Replacement for AnyLayer 2.x (per.goweii.anylayer): a dialog-like layer added over the activity's
   content view, with the builder members the app calls. */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AnyLayer {

    private final Activity activity;
    private int layoutId;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private LayerManager.IAnim anim;
    private LayerManager.IDataBinder dataBinder;
    private LayerManager.OnLayerDismissListener dismissListener;
    private final SparseArray<LayerManager.OnLayerClickListener> clickListeners = new SparseArray<>();

    private FrameLayout container;
    private View content;
    private Animator running;
    private boolean shown;
    private boolean dismissing;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    /** The context must be an Activity or wrap one; the layer lives in that activity's window. */
    public static AnyLayer with(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            throw new IllegalArgumentException("AnyLayer needs an Activity context");
        }
        return new AnyLayer((Activity) c);
    }

    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        this.anim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int... viewIds) {
        for (int id : viewIds) {
            clickListeners.put(id, (layer, v) -> layer.dismiss());
        }
        return this;
    }

    /** The listener runs first, then the layer goes away. */
    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        return onClick(viewId, (layer, v) -> {
            listener.onClick(layer, v);
            layer.dismiss();
        });
    }

    /** Finds a view within the layer's content (null before the first show). */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    public boolean isShow() {
        return shown;
    }

    public AnyLayer show() {
        if (shown) {
            return this;
        }
        View decor = activity.getWindow().getDecorView();
        ViewGroup parent = decor.findViewById(android.R.id.content);
        if (parent == null) {
            parent = (ViewGroup) decor;
        }
        // A full-size container takes every touch; a tap that misses the content lands on it.
        container = new FrameLayout(activity);
        container.setBackgroundColor(backgroundColor);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        // Back reaches the layer through focus; it is consumed even when it may not dismiss.
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });
        content = LayoutInflater.from(activity).inflate(layoutId, container, false);
        content.setClickable(true);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = gravity;
        } else if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = Gravity.CENTER;
        }
        container.addView(content, lp);
        wireClicks();
        parent.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.requestFocus();
        shown = true;
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        running = anim == null ? null : anim.inAnim(content);
        if (running != null) {
            running.start();
        }
        return this;
    }

    private void wireClicks() {
        for (int i = 0; i < clickListeners.size(); i++) {
            LayerManager.OnLayerClickListener listener = clickListeners.valueAt(i);
            View view = content.findViewById(clickListeners.keyAt(i));
            if (view != null) {
                view.setOnClickListener(v -> listener.onClick(this, v));
            }
        }
    }

    /** Runs the out-animation if there is one, then removes the layer. */
    public void dismiss() {
        if (!shown || dismissing) {
            return;
        }
        dismissing = true;
        if (dismissListener != null) {
            dismissListener.onDismissing(this);
        }
        if (running != null) {
            running.cancel();
        }
        running = anim == null ? null : anim.outAnim(content);
        if (running == null) {
            remove();
            return;
        }
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove();
            }
        });
        running.start();
    }

    private void remove() {
        running = null;
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
        shown = false;
        dismissing = false;
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }
}
