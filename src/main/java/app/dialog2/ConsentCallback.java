/*
 * Callback pair for agreeing to or refusing the first-run terms.
 */
package app.dialog2;

/**
 * Answer to the first-run user agreement / privacy policy dialog.
 */
public interface ConsentCallback {
    void onAgree();

    void onRefuse();
}
