/*
 * Builds a LoadingDialog with its message already set, and leaves showing and dismissing it to the
 * caller.
 */
package app.main.common.core.dialog;

import android.content.Context;

import app.guide.overlay.LoadingDialog;

/**
 * Makes the loading dialog shown while saving, downloading or waiting for an ad.
 */
public class DialogFactory {

    /**
     * Returns a loading dialog with the message set; the caller shows it.
     */
    public static LoadingDialog createLoadingDialog(Context context, String message) {
        // Each call makes a new dialog; nothing is cached.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        return dialog;
    }
}
