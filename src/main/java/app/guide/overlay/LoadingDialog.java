/*
 * Keeps at most one static loading dialog. showLoading dismisses any visible instance, builds a
 * new dialog with the given message and cancelable flag, and shows it unless the Activity is
 * finishing. hideLoading dismisses the dialog and clears the reference. The show and hide methods
 * are synchronized on the class, so calls from different threads cannot interleave while swapping
 * instance.
 */
package app.guide.overlay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * 加载进度框
 */
public class LoadingDialog extends ProgressDialog implements
        DialogInterface.OnCancelListener {
    public WeakReference<Context> contextRef;

	public static volatile LoadingDialog instance;

    public LoadingDialog(Context dialogContext) {
        this(dialogContext,-1);
    }


    public static synchronized void showLoading(Context dialogContext) {
        // Uses the message "loading..." and, through the next overload, makes the dialog
        // cancelable.
        showLoading(dialogContext, "loading...");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    	Context context = contextRef.get();
    }

    public LoadingDialog(Context dialogContext, int style) {
        super(dialogContext, style);
        contextRef = new WeakReference<>(dialogContext);
        setOnCancelListener(this);
    }

	/**
	 * 展示加载框 仅适用于Activity
	 */
	public static synchronized void showLoading(final Context dialogContext,
			CharSequence message) {
		showLoading(dialogContext, message, true);
	}

	/**
	 * 展示加载框 仅适用于Activity
	 */
	public static synchronized void showLoading(final Context dialogContext,
			CharSequence message, boolean cancelable) {
		// dialogContext must be an Activity; any other context makes the casts throw
		// ClassCastException, which this catch does not handle.
		try {
			if (instance != null && instance.isShowing()) {
				if (!((Activity) dialogContext).isFinishing())
					instance.dismiss();
			}
			instance = new LoadingDialog(dialogContext);
			instance.setMessage(message);
			instance.setCancelable(cancelable);
			// When the Activity is finishing, the show is skipped and instance keeps a dialog that
			// is not showing.
			if (instance != null && !instance.isShowing()
					&& dialogContext != null
					&& !((Activity) dialogContext).isFinishing()) {
				instance.show();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭加载框
	 */
	public static synchronized void hideLoading() {
		try {
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
			}
			// Cleared even when nothing was showing, so the next showLoading always builds a fresh
			// dialog.
			instance = null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or finishing Activity leaves the dialog alone; otherwise this defers to hideLoading
	 * for locking and cleanup.
	 */
	public static void dismissUnlessFinishing(Activity ac) {
		if (ac != null) {
			if (!ac.isFinishing()) {
				hideLoading();
			}
		}
	}


}
