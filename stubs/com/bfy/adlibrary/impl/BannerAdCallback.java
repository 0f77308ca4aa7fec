/* Stand-in for the maker's ad library (com.bfy.adlibrary.impl): events of a banner ad. */
package com.bfy.adlibrary.impl;

public interface BannerAdCallback {

    void onShow();

    /** No banner is (or stays) on screen. */
    void onHide();
}
