/*
 * Immutable pair of the host activity and the ad callback, both fixed at construction and read
 * through public final fields.
 */
package shared.tools.app.base.ad;

import android.app.Activity;

import com.bfy.adlibrary.impl.RewardVideoAdCallBack;

/**
 * One request to show a reward video: the activity it is shown over and the callback told of
 * its events.
 */
public class RewardVideoTask {

    public final Activity activity;
    public final RewardVideoAdCallBack callback;

    public RewardVideoTask(Activity activity, RewardVideoAdCallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
