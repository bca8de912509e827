/*
 * Builds the home screen: a consent check whose result is only logged, a header with back and next
 * hidden, and three buttons handled in onClick. The wallpaper grid fragment is added only on first
 * creation. A gallery pick goes out with the GALLERY_PICTURE request code. onActivityResult passes
 * the returned content URI to Crop as the string extra image_uri.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Fragments.ImageList;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ConsentSDK;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;
import com.google.android.ump.FormError;

/**
 * Start screen: runs the consent check, hosts the wallpaper grid and opens the gallery picker, My
 * Work and the privacy policy.
 */
public class HomeActivity extends LocalActivity implements View.OnClickListener {
    /**
     * Bitmaps handed between screens: Crop shows MyBitmap for the path "BITMAP", and the editor's
     * eraser tool leaves its picture in EarseBitmap.
     */
    public static Bitmap MyBitmap, EarseBitmap;
    LinearLayout ll_back, ll_next, ll_gallery, ll_mywork, ll_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        updateActivity(HomeActivity.this);

        // Nothing on this screen waits for this callback; it only logs whether a form is available
        // and the status.
        new ConsentSDK.Builder(this).build().checkConsentInformation(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isConsentFormAvailable, int consentStatus, FormError formError) {
                Debug.e(TAG, "consent form:" + isConsentFormAvailable + " status:" + consentStatus);
            }
        });

        ((TextView) findViewById(R.id.header_name)).setText(getResources().getString(R.string.app_name));
        ll_back = findViewById(R.id.ll_back);
        ll_back.setVisibility(View.INVISIBLE);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        ll_gallery = findViewById(R.id.ll_gallery);
        ll_gallery.setOnClickListener(this);
        ll_mywork = findViewById(R.id.ll_mywork);
        ll_mywork.setOnClickListener(this);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_privacy.setOnClickListener(this);

        // After a restore the fragment manager re-creates ImageList itself, so adding it again
        // would put a second copy in fl_wallpapers.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_wallpapers, new ImageList()).commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_gallery:
                // ACTION_PICK on the external images URI asks a gallery app for one image. The
                // answer comes back through onActivityResult with the request code passed below.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, ChangeConstants.GALLERY_PICTURE);
                break;
            case R.id.ll_mywork:
                // My Work and the privacy policy are plain launches; no result is expected back
                // from them.
                startActivity(new Intent(getActivity(), MyWorkAlbum.class));
                break;
            case R.id.ll_privacy:
                startActivity(new Intent(getActivity(), Privacy_policy.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives a result code other than RESULT_OK, and data or its URI may be
        // null, so all four checks guard the launch. The URI travels as a string, so Crop has to
        // parse it back.
        if (requestCode == ChangeConstants.GALLERY_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(getActivity(), Crop.class);
            intent.putExtra("image_uri", data.getData().toString());
            startActivity(intent);
        }
    }
}
