/*
 * Lazily created singleton that records activities as they register and can finish all of them
 * together. addActivity first drops references whose activity was collected or destroyed, so the
 * list does not fill with dead entries. finishAll then finishes the live ones and empties the
 * list.
 */
package app.main.common.core.manager.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities so that the app can close them all at once (double back press).
 */
public class ActivityStack {
    private static ActivityStack instance;
    // Weak references, so a destroyed activity is not kept alive here.
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        removeDestroyed();
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every tracked activity that is not already finishing.
     */
    public void finishAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared afterwards, so an activity must register again to be tracked.
        activities.clear();
    }

    private void removeDestroyed() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
