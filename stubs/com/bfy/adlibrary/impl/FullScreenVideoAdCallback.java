/* Stand-in for the maker's ad library (com.bfy.adlibrary.impl): events of a full-screen video ad. */
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {

    void error(boolean report, String adServer, int code);

    /** The video was shown. */
    void onRewardSuccessShow();

    void OnClose();
}
