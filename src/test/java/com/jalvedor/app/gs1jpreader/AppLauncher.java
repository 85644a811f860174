/*
 * Drives a walk through the app's screens from a plain main method. main hands the class to
 * JUnitCore so that the Robolectric runner named on it sets up the Android environment. start then
 * follows the chain of started activities, and show and printTexts report and render each one. The
 * only state passed from one screen to the next is the Intent taken from the shadow application,
 * so the walk ends when an activity starts nothing else or after the fifth screen.
 */
package com.jalvedor.app.gs1jpreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app with Robolectric as its host (not part of the test run): builds MyApplication from
 * the manifest, starts the launcher activity, lets the main looper run through the splash delays and
 * prints each activity that comes to the front with the texts it shows; a screenshot of each window
 * goes to target/screen-N.png.
 * Run: mvn -B -q test-compile exec:java (the pom names this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Goes through JUnitCore rather than calling start directly, because only the Robolectric
     * runner loads the Android framework. Each failure's stack trace is printed, and the exit
     * status is 0 only when the run succeeded.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The launcher entry for this package is looked up through the package manager; when there
        // is none, the intent is null and the loop body never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cap of five screens ends the walk even if activities keep starting one another.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            // asSubclass throws ClassCastException when the component named in the intent is not
            // an Activity.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The same intent is passed to buildActivity so that its extras reach the new
            // activity; setup takes it through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advancing the paused main looper by five seconds of fake time runs posted callbacks,
            // such as a delayed start of the next screen; anything delayed longer has not fired
            // when the screen is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            show(screen, activity);
            // Takes the oldest intent recorded by startActivity, or null when none is left, which
            // ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(root);
        // Measure and layout are forced to a fixed 1080 by 1920 pixels so the views have bounds to
        // draw into; the bitmap below uses the same size, so nothing is clipped.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist; a run overwrites the numbered files of earlier runs.
        File file = new File("target", "screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + file + ")");
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden texts
        // are never listed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextView subclasses, so their texts are printed too; empty
        // texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // Children are visited depth first in child order, so the printed texts follow the layout
        // tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
