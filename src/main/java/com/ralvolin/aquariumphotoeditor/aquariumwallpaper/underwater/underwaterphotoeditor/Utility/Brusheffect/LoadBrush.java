package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;

import java.io.InputStream;

/**
 * Gives the magic brush pictures. There is one instance; it keeps the application context of the
 * latest loadBrushInstance(Context) call to read the assets.
 */
public class LoadBrush {

    private static LoadBrush loadBrush;
    private Context context;

    private LoadBrush() {
    }

    public static LoadBrush loadBrushInstance(Context context) {
        if (loadBrush == null) {
            loadBrush = new LoadBrush();
        }
        loadBrush.context = context.getApplicationContext();
        return loadBrush;
    }

    /**
     * Position 0..12 of the thumbnail list gives assets brushthumb/b1.png..b13.png, decoded; null
     * if that picture cannot be read.
     */
    public Bitmap loadBrushInstance(int position) {
        try (InputStream inputStream = context.getAssets().open("brushthumb/b" + (position + 1) + ".png")) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Debug.PrintException(e);
            return null;
        }
    }
}
