/*
 * A full-screen screen with a toolbar loads the privacy policy page, whose address comes from the
 * privacy_policy_url string resource, into a WebView; it is opened from the slider's navigation
 * drawer.
 */
package com.zenvaza.modernmehendi;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        WebView myWebView = findViewById(R.id.webview);
        myWebView.loadUrl(getResources().getString(R.string.privacy_policy_url));
    }
}
