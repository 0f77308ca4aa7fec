package com.vr9.cv62.tvl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The steps the tests share: the app's own start as a user goes through it, and time passing. */
public final class Steps {

    private Steps() {
    }

    /** Lets posted work and timers run, as time passes on a device. */
    public static void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Taps a view and lets the tap's work run (ButterKnife re-arms its click guard by a post). */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle(1);
    }

    /** The activity the app started last, created as Android would create it. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** First run from the launcher: agrees to the consent dialog, with the start permissions granted. */
    public static MainActivity startToMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1);
        tap(splash, R.id.tvAllow);
        // The city import runs on a worker thread; the splash goes on once it is done.
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            idle(1);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return follow(MainActivity.class);
    }

    /** Taps after more than half a second of wall-clock time: the app's double-tap guards read the clock. */
    public static void tapAfterPause(Activity activity, int id) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(activity, id);
    }
}
