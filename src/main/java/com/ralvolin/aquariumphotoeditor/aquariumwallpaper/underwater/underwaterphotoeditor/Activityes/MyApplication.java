package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.app.Application;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Application object; Utils reaches it to tell the media scanner about saved and removed files.
 */
public class MyApplication extends Application {

    public void refreshGallery(File f) {
        MediaScannerConnection.scanFile(this, new String[]{f.getAbsolutePath()}, null, null);
    }

    /**
     * A scan of a path that no longer holds a file drops it from the media store.
     */
    public void refreshdeleteGallery(File f) {
        refreshGallery(f);
    }
}
