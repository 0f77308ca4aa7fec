/*
 * Shared steps for the Robolectric tests: starting the app as a first-time user, tapping views,
 * following the activity each tap starts, and letting time pass in both the main looper and the
 * wall clock. Taps differ in how long they wait, because the screens guard against double taps by
 * reading the clock, and worker threads need real time to finish. Album helpers put pictures into
 * MediaStore, host methods put unused fragments into MainActivity, and a reflective reset makes
 * FileProvider read the current test's roots.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.vr9.cv62.tvl.fragment.BackgroundFragment;
import com.vr9.cv62.tvl.fragment.TemplateFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps the tests share: the app's own start as a user goes through it, and time passing. */
public final class Steps {

    /**
     * No instances; every step is static.
     */
    private Steps() {
    }

    /** Lets posted work and timers run, as time passes on a device. */
    public static void idle(long seconds) {
        // Runs the main looper's queued and delayed tasks over this much looper time; it neither
        // moves the wall clock nor waits for other threads.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Taps a view and lets the tap's work run (ButterKnife re-arms its click guard by a post). */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Failing with the resource name tells which id the screen lacks.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle(1);
    }

    /** The activity the app started last, created as Android would create it. */
    public static <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent hands its extras and data to the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** First run from the launcher: agrees to the consent dialog, with the start permissions granted. */
    public static MainActivity startToMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the splash starts, so allowing the consent goes on to the main screen
        // rather than to a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1);
        tap(splash, R.id.tvAllow);
        // The city import runs on a worker thread; the splash goes on once it is done.
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            // peek, not get, in the loop condition, so follow below still finds the intent; each
            // round gives one looper second and 100 ms of wall clock.
            idle(1);
            sleep(100);
        }
        return follow(MainActivity.class);
    }

    /** Taps after more than half a second of wall-clock time: the app's double-tap guards read the clock. */
    public static void tapAfterPause(Activity activity, int id) {
        // 600 ms is more than the half-second guard.
        sleep(600);
        tap(activity, id);
    }

    /** Lets time pass (0.1 s a step, as on a device) until work on other threads has shown its result. */
    public static void until(BooleanSupplier done) {
        // Each round moves looper time 100 ms and sleeps 40 ms: at most 300 rounds, 30 s of looper
        // time and about 12 s of real time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            sleep(40);
        }
        // Checked once more after the loop, so a condition still false after the last round fails
        // the test.
        assertTrue("waited in vain", done.getAsBoolean());
    }

    /** The activity the app starts next once its worker thread is done. */
    public static <T extends Activity> T followLater(Class<T> type) {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(type);
    }

    /** Clicks after the screens' own double-tap guards (wall clock, up to 800 ms) have passed. */
    public static void clickLater(View view) {
        // 850 ms is more than the longest guard of 800 ms.
        sleep(850);
        view.performClick();
        idle(1);
    }

    /** A grey JPEG picture in the device's photo album, as the camera app leaves it. */
    public static void addAlbumPhoto() {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG quality 90 keeps the colour near Color.GRAY, so grey() still matches it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        addAlbumFile("photo.jpg", jpeg.toByteArray());
    }

    /** A file in the device's photo album (MediaStore), its type told by the name's extension. */
    public static void addAlbumFile(String name, byte[] content) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Application app = RuntimeEnvironment.getApplication();
        // The insert yields a content URI; the bytes go in through the resolver, not through a
        // file path.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(content);
        } catch (IOException e) {
            // An IOException fails the test here instead of leaving an empty album entry.
            throw new AssertionError(e);
        }
        // Robolectric's media provider fills in neither the media type nor the size.
        values.clear();
        // Set by hand so code that selects by image type or size sees the row.
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put(MediaStore.MediaColumns.SIZE, content.length);
        app.getContentResolver().update(uri, values, null, null);
    }

    /** Near the album photo's grey (Color.GRAY), within what a tenth of a template's colour and JPEG leave. */
    public static boolean grey(int colour) {
        // Each channel must lie within 29 of 0x88, the level of Color.GRAY: 0x9F (159) passes at
        // 23 off, 0xA6 (166) fails at 30 off, since the bound is strict.
        return Math.abs(Color.red(colour) - 0x88) < 30 && Math.abs(Color.green(colour) - 0x88) < 30
                && Math.abs(Color.blue(colour) - 0x88) < 30;
    }

    /**
     * Real wall-clock time, for clock-reading guards and work on other threads.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the home tab and waits until its template data is loaded (the loading cover is gone). */
    public static BackgroundFragment openHome(MainActivity main) {
        tap(main, R.id.rl_main_beats);
        // ban_click covers the home tab while its data loads; GONE means the templates are in.
        until(() -> main.ban_click.getVisibility() == View.GONE);
        return main.backgroundFragment;
    }

    /** Taps a view inside a fragment's view tree and lets the tap's work run. */
    public static void tap(View root, int id) {
        // The same as the Activity tap, for views reached from a fragment's root.
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle(1);
    }

    /** Hosts a fragment that no screen hosts in MainActivity's tab area, where the tabs are hosted. */
    public static <F extends Fragment> F host(MainActivity main, F fragment) {
        // commitNow attaches the fragment at once, so its views exist when this returns.
        main.getSupportFragmentManager().beginTransaction().add(R.id.tb, fragment).commitNow();
        idle(1);
        return fragment;
    }

    /**
     * Hosts TemplateFragment. Its GIF strip stays hidden, so never bound: GifDrawable's native
     * library does not load under Robolectric.
     */
    public static TemplateFragment hostTemplates(MainActivity main) {
        TemplateFragment templates = new TemplateFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.tb, templates).commitNow();
        // Hidden before idle lets the strip's binding run.
        templates.rc_dialog_photo.setVisibility(View.GONE);
        idle(1);
        return templates;
    }

    /**
     * Robolectric gives each test its own storage folder, while FileProvider keeps the roots it
     * read first for the whole run: a test that shares a file lets it read them afresh.
     */
    public static void freshFileProvider() {
        try {
            // A static field of FileProvider; clearing its map drops the roots kept from an
            // earlier test.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field cannot be reached, the test fails here with the reflection error.
            throw new AssertionError(e);
        }
    }
}
