/*
 * One static slot shared across the app; storing a new ad replaces any earlier one that was not
 * shown.
 */
package shared.tools.app.base.ad;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Holds the loaded full-screen video ad until it is shown; null when none is loaded.
 */
public class FullScreenAdHolder {

    public static TTFullScreenVideoAd fullScreenVideoAd;
}
