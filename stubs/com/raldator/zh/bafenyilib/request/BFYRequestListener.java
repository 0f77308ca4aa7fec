/* Stand-in for the maker's BFYRequestListener: callbacks of BFYRequest. */
package com.raldator.zh.bafenyilib.request;

import java.util.ArrayList;

public class BFYRequestListener {

    public interface getMoreAppPicResult {
        void onResult(boolean isSuccess, ArrayList<String> appPicArr);
    }
}
