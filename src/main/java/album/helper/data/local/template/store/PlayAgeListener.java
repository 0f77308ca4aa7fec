/*
 * Callback pair for the two buttons of the promo dialogs.
 */
package album.helper.data.local.template.store;

/**
 * Answer to the "play" / age / manga promo dialogs.
 */
public interface PlayAgeListener {
    void onConfirm();

    void onCancel();
}
