/* Stand-in for the maker's ad library (com.bfy.adlibrary.impl): events of a native (feed) ad. */
package com.bfy.adlibrary.impl;

public interface NativeAdCallback {

    void OnShow();

    void OnClick();

    void OnError(boolean report, String adServer, int code);
}
