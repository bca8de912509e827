/*
 * Crops a chosen image to a square and passes the result on to the editor screen. The intent
 * supplies the image source and an editor type. The image is then loaded into the crop view,
 * either from the bitmap held in HomeActivity or through Glide. When next is tapped, a background
 * task writes the crop as a PNG in the app's files directory. It then opens EditerActivity with
 * that file's path and the same editor type, and closes this screen.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Crop extends LocalActivity {
    CropImageView cropImageView;
    String editortype;
    /**
     * Set in doInBackground just before getCropBitmap runs, because getCropBitmap writes to
     * whatever file this field points at.
     */
    File croppedFile;
    /**
     * Holds either a path or URI string that Glide can load, or the literal marker "BITMAP".
     */
    String file_path;
    LinearLayout ll_back;
    LinearLayout ll_next;
    String TAG = "Crop";
    /**
     * One listener serves both buttons and tells them apart by comparing the clicked view with the
     * stored layouts.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == ll_next) {
                try {
                    // Cropping and PNG encoding run on a worker thread. The progress dialog is
                    // shown in onPreExecute and dismissed in onPostExecute, both on the main
                    // thread.
                    new AsyncTask<Void, Void, String>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            Utils.progressDialog(getActivity());
                        }

                        @Override
                        protected String doInBackground(Void... voids) {
                            try {
                                // The current time in milliseconds goes into the name, so repeated
                                // crops each get their own file, for example "cropped_" plus the
                                // millisecond count plus ".png".
                                croppedFile = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() + ".png");
                                return getCropBitmap();
                            } catch (Exception e) {
                                Debug.printStackTrace(getActivity(), "cropped_", e);
                                // On any failure this returns null, and onPostExecute keeps this
                                // screen open.
                                return null;
                            }
                        }

                        @Override
                        protected void onPostExecute(String croppedPath) {
                            super.onPostExecute(croppedPath);
                            // The dialog is dismissed before the null check, so it closes on
                            // failure as well as on success.
                            Utils.progressDialogDismiss();
                            if (croppedPath == null) return;
                            Intent intent = new Intent(getApplicationContext(), EditerActivity.class);
                            intent.putExtra("image_uri", croppedPath);
                            intent.putExtra("editortype", editortype);
                            startActivity(intent);
                            // Finishing here takes the crop screen out of the back stack, so going
                            // back from the editor skips it.
                            finish();
                        }
                    }.execute();
                } catch (Exception e) {
                    Debug.printStackTrace(getActivity(), "cropped_", e);
                }
            } else if (view == ll_back) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.crop);
        // Must run before initView, which reads file_path to decide how to load the image.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("image_uri")) {
            this.file_path = extras.getString("image_uri");
            this.editortype = extras.getString("editortype");
            Debug.e(this.TAG, "file_path:" + this.file_path);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.header_name)).setText(getResources().getString(R.string.crop));
        this.ll_next = findViewById(R.id.ll_next);
        this.ll_next.setOnClickListener(this.mOnClickListener);
        this.cropImageView = findViewById(R.id.cropimageview);
        // SQUARE mode locks the crop frame to a 1:1 aspect ratio.
        this.cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        this.cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        this.cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        this.cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));
        this.cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));
        this.cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide));
        this.ll_back = findViewById(R.id.ll_back);
        this.ll_back.setOnClickListener(this.mOnClickListener);
        // "BITMAP" means the image is handed over in memory instead of by path
        if (this.file_path.equals("BITMAP")) {
            this.cropImageView.setImageBitmap(HomeActivity.MyBitmap);
        } else {
            // Glide decodes off the main thread and delivers the bitmap in onResourceReady, which
            // hands it to the crop view. onLoadCleared is left empty because no reference to the
            // bitmap is kept here.
            Glide.with(getApplicationContext()).asBitmap().load(this.file_path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    Utils.progressDialogDismiss();
                    cropImageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    private String getCropBitmap() {
        // Takes only the region inside the crop frame, scaled to the source image.
        Bitmap croppedBitmap = this.cropImageView.getCroppedBitmap();
        // On an IOException the file may be missing or partial, so no path is returned.
        try (FileOutputStream out = new FileOutputStream(this.croppedFile)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Utils.refreshdeleteGallery(getActivity(), this.croppedFile);
        Debug.e(this.TAG, "crop_path:" + this.croppedFile.getAbsolutePath());
        // This absolute path becomes the "image_uri" extra that the editor receives.
        return this.croppedFile.getAbsolutePath();
    }
}
