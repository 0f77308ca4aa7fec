/*
 * Runs a chain of screens: launch first checks that the Application class is present, then runs
 * Screens through JUnitCore and prints every failure trace. Screens builds each activity from an
 * intent, idles the main looper for fifteen seconds and draws the window into a PNG. It then takes
 * the next intent the app started as the next screen. The chain ends when no activity was started,
 * when a class is absent, or after ten screens.
 */
package com.vr9.cv62.tvl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not part of the test suite): plays the host's part. Creates the Application
 * and the launcher activity (or the activity named by -Dactivity=...) as Android does, runs the
 * main looper, follows each activity the app itself starts, and writes a PNG of each screen
 * under target/screens/.
 */
public class Launch {

    /** The Application class that the manifest names. */
    private static final String APP = "com.vr9.cv62.tvl.application.App";

    @Test
    public void launch() {
        try {
            // App is looked up by name, so the command ends with a message instead of an error
            // when that class is absent.
            Class.forName(APP);
        } catch (ClassNotFoundException e) {
            System.out.println(APP + " is not in the build yet; the start stops before the first screen");
            return;
        }
        // Screens carries the Robolectric runner and native graphics. Running it through JUnitCore
        // makes its result the outcome of this plain test.
        Result result = JUnitCore.runClasses(Screens.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        Assert.assertTrue(result.wasSuccessful());
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {

        @Test
        public void follow() throws Exception {
            server.DataServer.start(); // the app maker's data services, on this machine
            Application app = RuntimeEnvironment.getApplication();
            String name = System.getProperty("activity");
            // An unset or empty activity property selects the launcher intent. That intent can be
            // null, and then no screen is drawn.
            Intent intent = name == null || name.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, name);
            File dir = new File("target/screens");
            dir.mkdirs();
            // Allows at most ten screens; the loop also stops as soon as the next started intent
            // is null.
            for (int screen = 1; intent != null && screen <= 10; screen++) {
                String className = intent.getComponent().getClassName();
                Class<? extends Activity> type;
                try {
                    type = Class.forName(className).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    System.out.println("screen " + screen + ": " + className + " is not in the build yet; stopped here");
                    return;
                }
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Lets the app's own timers and posted work run, as time passes on a device.
                ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
                View decor = activity.getWindow().getDecorView();
                // Math.max keeps the size at least 1 × 1, because createBitmap rejects a zero
                // width or height, which a decor view that was never laid out reports.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                // Each name starts with the screen number, so screen 2 of type X is written as
                // 2-X.png, and the files sort in visiting order.
                File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screen " + screen + ": " + className + " -> " + png.getPath());
                // getNextStartedActivity removes the intent it returns, so started activities are
                // taken once each, in the order they were started.
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }
}
