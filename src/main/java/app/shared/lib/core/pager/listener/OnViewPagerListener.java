package app.shared.lib.core.pager.listener;

/**
 * Paging events of ViewPagerLayoutManager (one page per screen).
 */
public interface OnViewPagerListener {
    // The first page has been laid out.
    void onInitComplete();

    // A page left the screen; isNext tells whether the feed moved forward.
    void onPageRelease(boolean isNext, int position);

    // A page snapped into place; isBottom is true for the last page.
    void onPageSelected(int position, boolean isBottom);
}
