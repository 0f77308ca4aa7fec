/*
 * Callback that reports which item position the user tapped.
 */
package album.helper.data.local.template.store;

/**
 * Click on one item of a list or banner, by position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
