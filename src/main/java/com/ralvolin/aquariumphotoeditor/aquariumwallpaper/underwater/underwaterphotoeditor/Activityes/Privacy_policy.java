/*
 * Shows the privacy policy page at ChangeConstants.Privacy_policy_url in a WebView with JavaScript
 * turned on. A progress dialog covers the load and is closed from the WebViewClient's
 * onPageFinished. The shared header is reused with a fixed title, a working back button and a
 * hidden next button.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;

public class Privacy_policy extends LocalActivity {
    private WebView mWebView;
    LinearLayout ll_next, ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        updateActivity(Privacy_policy.this);
        TextView tv_title = findViewById(R.id.header_name);
        tv_title.setText("Privacy Policy");
        ll_next = findViewById(R.id.ll_next);
        // INVISIBLE hides the unused next button but keeps the header layout fixed.
        ll_next.setVisibility(View.INVISIBLE);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shown before the load starts, and closed only by the onPageFinished callback below.
        Utils.progressDialog(getActivity());
        mWebView = findViewById(R.id.mWebView);
        mWebView.loadUrl(ChangeConstants.Privacy_policy_url);
        mWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Utils.progressDialogDismiss();
                Debug.e(TAG, "ONFINISH WEB ----");
            }
        });
    }
}
