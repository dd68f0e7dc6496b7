/*
 * A full-screen splash screen logs the device's display metrics when created, then on each resume
 * plays a fade-in animation on the splash image. When the animation ends it starts ImageSlider
 * with a "caller" extra of "SplashActivity" and finishes itself, so back from the slider does not
 * return here.
 */
package com.zenvaza.modernmehendi;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class SplashActivity extends AppCompatActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //============================================= Log for determining the density of the device.
        Display scrDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        scrDisplay.getMetrics(outMetrics);
        // Density is the scale factor relative to 160 dpi, while densityDpi is the bucket in dots
        // per inch; both are logged alongside the pixel size.
        float density = outMetrics.density;
        int xDensity = outMetrics.densityDpi;
        // Logged at error level under the "Display" tag, which keeps the lines visible with most
        // log filters.
        Log.e("Display", "density :" + density);
        Log.e("Display", "D density :" + xDensity);
        Log.e("Display", "width pix :" + outMetrics.widthPixels);
        Log.e("Display", "height pix :" + outMetrics.heightPixels);
        Log.e("Display", "scaledDensity :" + outMetrics.scaledDensity);
        Log.e("Display", "xdpi :" + outMetrics.xdpi);
        Log.e("Display", "ydpi :" + outMetrics.ydpi);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs in onResume, so the animation restarts each time this screen comes back to the
        // foreground before it finishes.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein_anmation);
        findViewById(R.id.splash_activity_imgsplash).startAnimation(anim);

        // Animation listener
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent(SplashActivity.this,
                        ImageSlider.class);
                intent.putExtra("caller", "SplashActivity");
                startActivity(intent);
                // Finishing removes the splash from the back stack once the slider has been
                // started.
                finish();
            }
        });

    }
}
