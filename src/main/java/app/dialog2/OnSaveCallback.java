/*
 * Single callback for a finished save or a confirmed leave.
 */
package app.dialog2;

/**
 * Called when the image has been saved to the album (BabyDialog: when the user confirms leaving).
 */
public interface OnSaveCallback {
    void onSaved();
}
