package com.quarivel.android.abertosonorus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sign-in inside the app, for devices without a browser: shows the login page it is started for
 * and hands the sign-in's redirect back to the app (an amzn:// address) on with a VIEW intent.
 */
public class LoginWebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("amzn://")){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // Finishing takes this screen off the back stack, so Back does not return to
                    // the spent login page.
                    finish();
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }
}
