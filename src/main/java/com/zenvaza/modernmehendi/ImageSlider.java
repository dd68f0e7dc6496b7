/*
 * A full-screen pager shows the numbered JPEG images bundled under the assets "images" folder.
 * onCreate builds the shared imageNames list, and both the pager and the share and wallpaper
 * actions index into it by the current page. Reaching page 1 for the first time starts a one-shot
 * timer that calls scheduleSlide after adDelay. scheduleSlide and restartSlideshow each post one
 * page advance through slideHandler and keep it in runnable so it can be cancelled.
 * restartSlideshow is reached after the wallpaper dialog, after a wallpaper is set and on result
 * code 101, and may show an interstitial first if the MyApplication foreground flag is set.
 */
package com.zenvaza.modernmehendi;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.core.helper.AdHelper;
import app.core.helper.HelpDialogFragment;
import app.core.helper.ImagePagerAdapter;
import app.core.helper.PermissionHelper;
import app.core.helper.PrefsHelper;
import app.core.helper.ShareImageTarget;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.MobileAds;

import com.google.android.material.navigation.NavigationView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageSlider extends AppCompatActivity implements
        View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it outlives this activity; onCreate clears it before refilling so a recreated
     * activity does not append a second copy of every name.
     */
    public static List<String> imageNames = new ArrayList<>();
    public AdHelper adHelper = new AdHelper();
    public WallpaperManager w_mngr;
    /**
     * Holds the most recently posted slide advance, so restartSlideshow can cancel it before
     * posting a new one.
     */
    public Runnable runnable;
    public Handler slideHandler = new Handler();
    /**
     * Milliseconds between a (re)schedule and the next automatic page advance, 20 seconds.
     */
    public int timeDelay = 20000;
    /**
     * Milliseconds from first reaching page 1 until scheduleSlide is called, 90 seconds.
     */
    public int adDelay = 90000;
    public int firstDelay = 10000;
    public boolean firstTime = true;
    public HelpDialogFragment myFragment;
    public ViewPager pager;
    public ImageView im_next, im_prev;
    public PrefsHelper prefs;
    /**
     * Set on the first selection of page 1 so the ad SDK setup and the first slideshow timer run
     * only once per activity instance.
     */
    public boolean adShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        MyApplication appState = ((MyApplication) this.getApplication());
        // The foreground flag is read by restartSlideshow to decide whether an interstitial may be
        // shown.
        appState.isInForeground = true;

        prefs = new PrefsHelper(this);
        // Defaults to true, so the help dialog appears on a fresh install until showHelpFragment
        // stores false.
        firstTime = prefs.preferences.getBoolean("KEY_FIRST_TIME", true);

        if (PermissionHelper.shouldRequestPermissions() && androidx.core.content.ContextCompat.checkSelfPermission(ImageSlider.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; onCreate goes on building the UI whether or not it is
            // granted.
            androidx.core.app.ActivityCompat.requestPermissions(ImageSlider.this, PermissionHelper.permissions, 1);
        }

        // Force the overflow menu to show even on devices with a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            // Any reflection failure is only logged, and the activity continues with the default
            // menu behaviour.
            e.printStackTrace();
        }

        im_next = findViewById(R.id.next);
        im_prev = findViewById(R.id.previous);
        im_next.setOnClickListener(this);
        im_prev.setOnClickListener(this);

        // The pager starts on page 0, where there is nothing to go back to.
        im_prev.setVisibility(View.GONE);

        try
        {
            imageNames.clear();
            // Names are listed from the "images" asset folder; list can throw IOException, which
            // leaves imageNames empty.
            List<String> list = new ArrayList<String>(Arrays.asList(getAssets().list("images")));
            List<String> picNames = new ArrayList<>();
            for(String name : list)
            {
                if(name.contains("pic ("))
                {
                    picNames.add(name);
                }
            }

            // Only the count of matching assets is used: names are generated in order, so three
            // matching files give "pic (1).jpg", "pic (2).jpg" and "pic (3).jpg" regardless of how
            // the listed files are actually named.
            for (int i=0; i < picNames.size() ; i++)
            {
                imageNames.add("pic (" + (i+1) +").jpg");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        w_mngr = WallpaperManager.getInstance(getApplicationContext());

        // Instantiate a ViewPager and a PagerAdapter.
        pager = findViewById(R.id.pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Arrow visibility follows the page: with five images, page 0 hides previous, page
                // 4 hides next, and pages 1 to 3 show both.
                if (position == 0) {
                    im_prev.setVisibility(View.GONE);
                } else {
                    im_prev.setVisibility(View.VISIBLE);
                }
                if (position == imageNames.size() - 1) {
                    im_next.setVisibility(View.GONE);
                } else {
                    im_next.setVisibility(View.VISIBLE);
                }
                // Reaching page 1 while adShown is false initialises the ad SDK with the app id
                // and starts the automatic slideshow adDelay later; adShown keeps it to once.
                if (!adShown && position == 1) {
                    adShown = true;
                    Context context = getBaseContext();
                    String appId = getResources().getString(R.string.admob_app_id);
                    MobileAds.initialize(context, appId);

                    slideHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scheduleSlide();
                        }
                    }, adDelay);
                }
            }
        });

	     /*Navigation Drawer Code*/
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Sync the drawer indicator with the current drawer state
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(ImageSlider.this);
        if (firstTime) {
            // Shown only while the stored first-time flag is still true.
            showHelpFragment();
        }
        //======================================================================Ad Code
        adHelper.init(this);
    }

    /**
     * Posts one advance after timeDelay; the runnable does not repost itself, so each call moves
     * the pager at most once. On the last page it wraps to page 0, otherwise it moves forward by
     * one.
     */
    public final void scheduleSlide() {

        slideHandler.postDelayed(runnable = new Runnable() {

            @Override
            public void run() {
                if ((pager.getCurrentItem() == (imageNames.size() - 1))) {
                    pager.setCurrentItem(0);
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }

        }, timeDelay);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fullscreen is reapplied whenever the window regains focus, for example after a dialog or
        // another activity.
        if (hasFocus) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pending slideshow timers would otherwise keep this activity and touch its pager.
        slideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication appState = ((MyApplication) this.getApplication());
        // Cleared while paused so restartSlideshow will not show an interstitial over another app.
        appState.isInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication appState = ((MyApplication) this.getApplication());
        appState.isInForeground = true;
    }

    /**
     * Each call shows a new help dialog tagged "Help" and stores the first-time flag as false,
     * whether it came from onCreate or the drawer's help item.
     */
    public final void showHelpFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        myFragment = new HelpDialogFragment();
        myFragment.show(ft, "Help");

        prefs.editor.putBoolean("KEY_FIRST_TIME", false);
        prefs.editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Asks for confirmation first; "Yes" sets the wallpaper, which restarts the slideshow
            // on success, and "No" restarts it directly. The dialog cannot be dismissed by tapping
            // outside.
            case R.id.setWall:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Set Wallpaper");
                alertDialogBuilder.setMessage("Do you really want to proceed ?");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setWallpaper();
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        restartSlideshow();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                break;

            // The current page's asset is loaded by Glide as a bitmap through the android_asset
            // file URI and handed to ShareImageTarget, which receives it asynchronously.
            case R.id.shareImg:
                RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(ImageSlider.this)
                        .asBitmap();
                String sharingUri = ("file:///android_asset/images/" + imageNames.get(pager.getCurrentItem()));
                requestBuilder.load(sharingUri);
                requestBuilder.into(new ShareImageTarget(ImageSlider.this));
                break;

            default:
                break;
        }

        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    public final void setWallpaper() {
        // Permission is requested again if missing, but the request does not block, so the
        // wallpaper is set immediately either way.
        if (PermissionHelper.shouldRequestPermissions() && androidx.core.content.ContextCompat.checkSelfPermission(ImageSlider.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(ImageSlider.this, PermissionHelper.permissions, 1);
        }
        AssetManager assetManager = getAssets();
        try {
            // Reads the asset for the page currently showing in the pager; imageNames and the
            // pager share the same indices.
            InputStream instr = new BufferedInputStream(assetManager
                    .open("images/" + imageNames.get(pager.getCurrentItem())));
            Bitmap bitmap = BitmapFactory.decodeStream(instr);
            instr.close();
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            int width, height;
            // From API 17 the real size includes system bars, so the bitmap covers the whole
            // physical screen; older versions use the app-visible size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {

                display.getRealSize(size);

            } else
            {
                display.getSize(size);
            }
            width = size.x;
            height = size.y;

            // Stretched to exactly the display size without keeping aspect ratio, for example to
            // 1080 by 2340 on such a screen.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

            w_mngr.suggestDesiredDimensions(scaledBitmap.getWidth(),
                    scaledBitmap.getHeight());

            w_mngr.setBitmap(scaledBitmap);

            Toast.makeText(this, "Wallpaper has been set", Toast.LENGTH_LONG).show();
            // Only reached on success; an IOException is logged and leaves the slideshow timer as
            // it was.
            restartSlideshow();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the pending advance stored in runnable before posting a new one, so repeated calls
     * do not stack timers.
     */
    public final void restartSlideshow() {
        slideHandler.removeCallbacks(runnable);
        MyApplication appState = ((MyApplication) this.getApplication());
        // Show the interstitial only when it is loaded and the app is in the foreground
        if (adHelper.interstitialAd.isLoaded() && appState.isInForeground) {
            adHelper.interstitialAd.show();
            // AdHelper.DelayedTask is run on a new main-thread handler 30 seconds after the
            // interstitial is shown.
            new Handler().postDelayed(new AdHelper.DelayedTask(adHelper), 30000L);
        }
        // Same wrap-around advance as scheduleSlide: one step after timeDelay, back to page 0 from
        // the last page.
        slideHandler.postDelayed(runnable = new Runnable() {

            @Override
            public void run() {
                if ((pager.getCurrentItem() == (imageNames.size() - 1))) {
                    pager.setCurrentItem(0);
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }

        }, timeDelay);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it leave the
        // activity.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than im_next is treated as the previous arrow; the arrows are
        // hidden at the ends, so these steps stay within the list.
        if (v == im_next) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;

        if (id == R.id.nav_privacy_policy) {
            intent = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_help) {
            showHelpFragment();
        } else if (id == R.id.nav_share) {
            intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // Shares a store listing link built from this app's package name through a text
            // chooser.
            String sharetext = "https://play.google.com/store/apps/details?id=" + getPackageName().toString();
            intent.putExtra(Intent.EXTRA_TEXT, sharetext);
            intent = Intent.createChooser(intent, "Share link!");
            startActivity(intent);

        } else if (id == R.id.nav_more) {
            intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // Shares a developer page link built from the dev_name string resource.
            String sharetext = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.dev_name);
            intent.putExtra(Intent.EXTRA_TEXT, sharetext);
            intent = Intent.createChooser(intent, "Similar Apps");
            startActivity(intent);
        }
        // The drawer is closed after every item, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 101 is acted on, restarting the slideshow timer; other results are
            // passed to the superclass only.
            case (101):
                restartSlideshow();
                break;
        }
    }
}
