/*
 * Previews an image whose path arrives in the "image_uri" extra and lets the user share it. The
 * header's next button is turned into a share button by swapping its icons. Each header click
 * raises the shared ad counter before acting.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.bumptech.glide.Glide;

public class SharePhoto extends LocalActivity implements View.OnClickListener {
    ImageView img_main, img_right, img_share;
    LinearLayout ll_back, ll_next;
    String image_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);
        updateActivity(SharePhoto.this);
        loadAd(SharePhoto.this);
        Init();
    }

    private void Init() {
        // finish() only schedules the close, so the setup below still runs, with image_path left
        // null when the extra is missing.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
        }
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText(getResources().getString(R.string.share));

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        img_right = findViewById(R.id.img_right);
        // Hides the right arrow and shows the share icon, so ll_next now acts as the share button.
        img_right.setVisibility(View.GONE);
        img_share = findViewById(R.id.img_share);
        img_share.setVisibility(View.VISIBLE);
        img_main = findViewById(R.id.img_main);

        // Loads through the application context, so the request is tied to the app's lifecycle
        // rather than this activity's. centerInside fits the whole image in the view without
        // cropping.
        Glide.with(getApplicationContext()).load(image_path)
                .centerInside().into(img_main);
    }

    @Override
    public void onClick(View v) {
        // Both back and share clicks count toward ChangeConstants.adcount, which MyWorkAlbum
        // compares with App_counter.
        ChangeConstants.adcount++;
        switch (v.getId()) {
            case R.id.ll_next:
                ChangeConstants.ShareImage(getActivity(), image_path);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }
}
