/*
 * Runs the app end to end in Robolectric and prints a report. It finds the launcher activity
 * through the package manager, builds it and advances the looper three seconds. It then builds
 * ImageSlider from whatever intent the splash started and waits with ImageSliderTest.idleUntil
 * until the current page's picture is loaded. Finally it prints the toolbar title, page count,
 * current picture and size, button visibility, and whether the Help fragment exists.
 */
package com.zenvaza.modernmehendi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host here, Robolectric, from the launcher activity, lets the splash fade
 * in, and prints what the slideshow then shows. Not part of the tests' default run:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so this follows whatever activity is declared
        // as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException at once if the launcher class is not an Activity.
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the started intent gives ImageSlider the same extras a real launch would.
        ImageSlider slider = Robolectric.buildActivity(ImageSlider.class, next).setup().get();
        ImageSliderTest.idleUntil(() -> ImageSliderTest.currentPage(slider) != null
                && ImageSliderTest.currentPage(slider).getDrawable() != null);
        ImageView page = ImageSliderTest.currentPage(slider);
        int current = slider.pager.getCurrentItem();

        System.out.println("Launcher: " + launcherClass.getSimpleName()
                + (splash.isFinishing() ? ", faded in and finished" : ", still showing"));
        System.out.println("Screen: " + slider.getClass().getSimpleName());
        System.out.println("Toolbar title: " + slider.getSupportActionBar().getTitle());
        System.out.println("Pages: " + slider.pager.getAdapter().getCount());
        // current is zero-based, so it is printed plus one: item 0 prints as page 1.
        System.out.println("Current page: " + (current + 1) + ", showing images/" + ImageSlider.imageNames.get(current)
                + " (" + page.getDrawable().getIntrinsicWidth() + "x" + page.getDrawable().getIntrinsicHeight() + ")");
        System.out.println("Previous: " + (slider.im_prev.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                + ", Next: " + (slider.im_next.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        System.out.println("Help dialog: "
                + (slider.getSupportFragmentManager().findFragmentByTag("Help") != null ? "shown (first start)" : "not shown"));
    }
}
