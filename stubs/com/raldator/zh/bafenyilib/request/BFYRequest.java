/* Stand-in for the maker's BFYRequest: there is no more-apps list, so every request fails at once. */
package com.raldator.zh.bafenyilib.request;

import java.util.ArrayList;

public class BFYRequest {

    public static void getMoreAppPic(BFYRequestListener.getMoreAppPicResult callback) {
        callback.onResult(false, new ArrayList<>());
    }
}
