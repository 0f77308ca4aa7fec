/* Stand-in for the maker's ad library (com.bfy.adlibrary.impl): events of a splash ad. */
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {

    void OnShow(boolean isExposure);

    void OnError(boolean report, String adServer, int code);

    void OnClick();

    /** The ad is over (closed, skipped or failed): the caller moves on. */
    void skipNextPager();
}
