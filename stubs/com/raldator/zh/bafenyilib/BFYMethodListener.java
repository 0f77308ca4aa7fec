/* Stand-in for the maker's BFYMethodListener: the callbacks BFYMethod answers through. */
package com.raldator.zh.bafenyilib;

public class BFYMethodListener {

    /** Answer of BFYMethod.getTenseCity; data = whether the user's city is a restricted one. */
    public interface ITenseCityCallback {
        void onShowResult(boolean success, boolean data, String code, String message);
    }

    /** First answer of BFYMethod.splashReportStatistical: the ad configuration to init the ads with. */
    public interface ISplashAdInfoCallback {
        void onAdInfo(String adInfo);
    }

    /** Second answer of BFYMethod.splashReportStatistical: whether the splash set-up loaded. */
    public interface ISplashLoadCallback {
        void onResult(boolean isLoadSuccess, int status, String errMsg);
    }
}
