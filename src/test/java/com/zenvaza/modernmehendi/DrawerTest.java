/*
 * Robolectric tests of ImageSlider's navigation drawer and first-start help. Each test starts the
 * activity and idles the main looper. It then opens the drawer, picks an item by id and checks the
 * result: a started activity, the dialog fragment tagged Help, or a chooser wrapping ACTION_SEND
 * text.
 */
package com.zenvaza.modernmehendi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import app.core.helper.PrefsHelper;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static ImageSlider start() {
        ImageSlider slider = Robolectric.buildActivity(ImageSlider.class).setup().get();
        // Runs work posted during setup, so the state checked next is settled.
        shadowOf(Looper.getMainLooper()).idle();
        return slider;
    }

    private static boolean helpShowing(ImageSlider slider) {
        DialogFragment help = (DialogFragment) slider.getSupportFragmentManager().findFragmentByTag("Help");
        // A fragment can exist without a dialog or with a dismissed one, so all three checks must
        // hold.
        return help != null && help.getDialog() != null && help.getDialog().isShowing();
    }

    /** Robolectric does not draw, so the drawer's slide is stepped here, as a frame would. */
    private static void assertClosed(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    /** Opens the drawer, picks the item and checks that the drawer is closed after. */
    private static void select(ImageSlider slider, int item) {
        DrawerLayout drawer = slider.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(Gravity.START, false);
        NavigationView navigation = slider.findViewById(R.id.nav_view);
        // Triggers the item by id through the menu, reaching the navigation listener as a tap
        // would.
        navigation.getMenu().performIdentifierAction(item, 0);
        assertClosed(drawer);
    }

    private static String sharedText(ImageSlider slider) {
        // getNextStartedActivity removes the intent it returns, so each call looks at the next
        // started activity.
        Intent chooser = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void helpShowsOnTheFirstStartOnly() {
        // Preferences persist between the two activities in one test, so the second start finds
        // the first-start flag already written.
        assertTrue(helpShowing(start()));
        assertFalse(helpShowing(start()));
    }

    @Test
    public void eachDrawerItemDoesItsPartAndClosesTheDrawer() throws Exception {
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        prefs.editor.putBoolean("KEY_FIRST_TIME", false).commit();
        ImageSlider slider = start();

        select(slider, R.id.nav_privacy_policy);
        Intent policy = shadowOf(slider).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        PrivacyPolicyActivity policyActivity = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        String url = shadowOf((WebView) policyActivity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(policyActivity.getString(R.string.privacy_policy_url), url);
        // The URL is expected to point into the assets: stripping the prefix gives the asset path,
        // and reading one byte shows the file is bundled and not empty.
        String asset = url.substring("file:///android_asset/".length());
        assertTrue(policyActivity.getAssets().open(asset).read() != -1);

        assertFalse(helpShowing(slider));
        select(slider, R.id.nav_help);
        assertTrue(helpShowing(slider));

        select(slider, R.id.nav_share);
        // Share sends a store link to this package; More sends a link to the developer page named
        // by dev_name.
        assertTrue(sharedText(slider).endsWith("details?id=com.zenvaza.modernmehendi"));
        select(slider, R.id.nav_more);
        assertTrue(sharedText(slider).endsWith("developer?id=" + slider.getString(R.string.dev_name)));
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        ImageSlider slider = start();
        DrawerLayout drawer = slider.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);

        // The first back press only closes the drawer; the second, with the drawer closed,
        // finishes the activity.
        slider.onBackPressed();
        assertClosed(drawer);
        assertFalse(slider.isFinishing());

        slider.onBackPressed();
        assertTrue(slider.isFinishing());
    }
}
