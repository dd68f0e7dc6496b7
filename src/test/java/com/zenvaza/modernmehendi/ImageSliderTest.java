/*
 * Robolectric tests, with native graphics so decoded pictures have real pixels, of ImageSlider's
 * pages and buttons, its wallpaper and share items, its storage permission request and its timed
 * slideshow with interstitial. A picture is recognised by its centre colour, compared per channel
 * with PICTURE_COLOURS. Glide's loads are awaited by polling with idleUntil. Slideshow delays are
 * checked by moving the looper clock to just before and just after each delay.
 */
package com.zenvaza.modernmehendi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSliderTest {
    /** The colour of the disc in the middle of each bundled placeholder picture. */
    private static final int[] PICTURE_COLOURS = {0xC62828, 0x2E7D32, 0x1565C0};

    static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Glide works on its own threads and answers on the main looper. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 3000 rounds with a 10 ms sleep give background loads about 30 seconds before the test
        // fails.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Runs the main looper to just before, then just after, the given delay. */
    private static void assertAdvancesAfter(ImageSlider slider, long delay, int from, int to) {
        // For a delay of, say, 5000 ms, the page must still be from at 4900 ms and must be to at
        // 5000 ms, so the move falls in that last 100 ms.
        idle(delay - 100);
        assertEquals(from, slider.pager.getCurrentItem());
        idle(100);
        assertEquals(to, slider.pager.getCurrentItem());
    }

    private static void assertPicture(int page, Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // A tolerance of 24 per channel allows small colour shifts from decoding, scaling or
        // compression.
        assertEquals(Color.red(PICTURE_COLOURS[page]), Color.red(pixel), 24);
        assertEquals(Color.green(PICTURE_COLOURS[page]), Color.green(pixel), 24);
        assertEquals(Color.blue(PICTURE_COLOURS[page]), Color.blue(pixel), 24);
    }

    /** The view of the page on screen: the only resumed page fragment. */
    static ImageView currentPage(ImageSlider slider) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page is resumed; null means
        // no page view exists yet.
        for (Fragment fragment : slider.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment.getView() instanceof ImageView) {
                return (ImageView) fragment.getView();
            }
        }
        return null;
    }

    private static ImageSlider start() {
        return Robolectric.buildActivity(ImageSlider.class).setup().get();
    }

    @Test
    public void pagesShowEachPictureAndPreviousNextStepThroughThem() throws Exception {
        ActivityController<ImageSlider> controller = Robolectric.buildActivity(ImageSlider.class).setup();
        ImageSlider slider = controller.get();
        assertEquals(3, slider.pager.getAdapter().getCount());

        for (int page = 0; page < 3; page++) {
            if (page > 0) {
                slider.im_next.performClick();
            }
            assertEquals(page, slider.pager.getCurrentItem());
            // Previous is hidden on the first page and Next on the last: page 0 hides Previous and
            // page 2 hides Next.
            assertEquals(page == 0 ? View.GONE : View.VISIBLE, slider.im_prev.getVisibility());
            assertEquals(page == 2 ? View.GONE : View.VISIBLE, slider.im_next.getVisibility());
            // The page's drawable appears only after Glide's load finishes, so the test waits for
            // it.
            idleUntil(() -> currentPage(slider) != null && currentPage(slider).getDrawable() != null);
            assertPicture(page, ((BitmapDrawable) currentPage(slider).getDrawable()).getBitmap());
        }
        slider.im_prev.performClick();
        assertEquals(1, slider.pager.getCurrentItem());

        // After a second onCreate the adapter must still count three names, so imageNames is
        // neither duplicated nor emptied.
        ImageSlider recreated = controller.recreate().get();
        assertEquals(3, recreated.pager.getAdapter().getCount());
    }

    @Test
    public void setWallYesSetsTheScreenSizedWallpaperAndNoSetsNone() {
        // Each round uses a new activity and answers the set-wallpaper dialog Yes, then No.
        for (boolean yes : new boolean[] {true, false}) {
            ImageSlider slider = start();
            shadowOf(slider).clickMenuItem(R.id.setWall);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Shadow.extract reaches WallpaperManagerShadow, which keeps the bitmap last passed to
            // setBitmap; it stays null if none was set.
            Bitmap wallpaper = ((WallpaperManagerShadow) Shadow.extract(slider.w_mngr)).bitmap;
            if (yes) {
                Point size = new Point();
                slider.getWindowManager().getDefaultDisplay().getRealSize(size);
                assertEquals(size.x, wallpaper.getWidth());
                assertEquals(size.y, wallpaper.getHeight());
                assertEquals("Wallpaper has been set", ShadowToast.getTextOfLatestToast());
            } else {
                assertNull(wallpaper);
            }
            // Either answer must let the slideshow go on from page 0 to page 1 after timeDelay.
            assertAdvancesAfter(slider, slider.timeDelay, 0, 1);
        }
    }

    @Test
    public void storagePermissionIsAskedForOnlyWhenNotGranted() {
        // A first start without the grant asks for exactly the storage permission, under request
        // code 1.
        ShadowActivity.PermissionsRequest request = shadowOf(start()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void shareImgSharesThePictureOfTheCurrentPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageSlider slider = start();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The first insert into the media store is expected at id 1; a stream registered there
        // captures the JPEG bytes that insertImage writes.
        Uri savedUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(slider.getContentResolver()).registerOutputStream(savedUri, saved);
        slider.pager.setCurrentItem(1);

        shadowOf(slider).clickMenuItem(R.id.shareImg);
        // ShareImageTarget starts the chooser only after Glide has loaded the bitmap, so the test
        // polls for it.
        idleUntil(() -> shadowOf(slider).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult chooser = shadowOf(slider).getNextStartedActivityForResult();
        assertEquals(101, chooser.requestCode);
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        assertEquals(savedUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] jpeg = saved.toByteArray();
        assertPicture(1, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));

        // Delivering the chooser's result must lead to the next slide after timeDelay, here from
        // page 1 to page 2.
        shadowOf(slider).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertAdvancesAfter(slider, slider.timeDelay, 1, 2);
    }

    @Test
    public void slideshowAdvancesAfterPageOneAndInterstitialShowsOnlyInForeground() {
        ActivityController<ImageSlider> controller = Robolectric.buildActivity(ImageSlider.class).setup();
        ImageSlider slider = controller.get();
        // Reaching page 1 again starts no second slideshow.
        slider.pager.setCurrentItem(1);
        slider.pager.setCurrentItem(0);
        slider.pager.setCurrentItem(1);
        // The first slide waits adDelay plus timeDelay, and reaching page 1 twice must still give
        // a single move.
        assertAdvancesAfter(slider, slider.adDelay + slider.timeDelay, 1, 2);
        slider.scheduleSlide();
        assertAdvancesAfter(slider, slider.timeDelay, 2, 0);

        assertTrue(slider.adHelper.interstitialAd.isLoaded());
        // In the foreground, restartSlideshow shows the loaded interstitial, which uses it up;
        // DelayedTask loads it again within 30 seconds of looper time.
        slider.restartSlideshow();
        assertFalse(slider.adHelper.interstitialAd.isLoaded());
        idle(30000);
        assertTrue(slider.adHelper.interstitialAd.isLoaded());

        controller.pause();
        // While paused, restartSlideshow leaves the interstitial unshown, so it stays loaded.
        slider.restartSlideshow();
        assertTrue(slider.adHelper.interstitialAd.isLoaded());
    }
}
