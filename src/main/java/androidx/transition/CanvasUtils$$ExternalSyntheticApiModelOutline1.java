/*
 * Static one-line helpers that either assign a field on a BitmapFactory.Options instance or
 * forward a call to a given Indicator, SystemJobService or SystemForegroundService. They keep no
 * state, so they may be called in any order, and each applies its arguments to the object passed
 * first.
 */
package androidx.transition;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.impl.foreground.SystemForegroundService;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Custom_progress_dialog.Indicator;

public final class CanvasUtils$$ExternalSyntheticApiModelOutline1 {
    /**
     * Sets an output field that a decode normally fills in itself, so a later decode with the same
     * options can replace this value.
     */
    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    /**
     * Asks the decoder to prefer this color space; the value is stored as given.
     */
    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static void setHotspot(Indicator indicator, float x, float y) {
        indicator.setHotspot(x, y);
    }

    public static Context getApplicationContext(SystemJobService systemJobService) {
        return systemJobService.getApplicationContext();
    }

    public static Application getApplication(SystemJobService systemJobService) {
        return systemJobService.getApplication();
    }

    public static void jobFinished(SystemJobService systemJobService, JobParameters params, boolean needsReschedule) {
        systemJobService.jobFinished(params, needsReschedule);
    }

    /**
     * Passes the foreground service type through unchanged, together with the notification id and
     * notification.
     */
    public static void startForeground(SystemForegroundService systemForegroundService, int id, Notification notification, int type) {
        systemForegroundService.startForeground(id, notification, type);
    }
}
