// Stand-in for the photofilters library's ThumbnailsManager: turns the queued items into previews.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailsManager {
    private static final int THUMB_WIDTH = 120;
    private static final List<ThumbnailItem> filterThumbs = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    public static void clearThumbs() {
        filterThumbs.clear();
    }

    /**
     * Gives each queued item a THUMB_WIDTH px wide copy of its image with its filter applied and
     * returns the items in the order they were added. The queue is kept until clearThumbs.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        for (ThumbnailItem item : filterThumbs) {
            int height = Math.max(1, Math.round(item.image.getHeight() * (float) THUMB_WIDTH / item.image.getWidth()));
            Bitmap thumb = Bitmap.createScaledBitmap(item.image, THUMB_WIDTH, height, true)
                    .copy(Bitmap.Config.ARGB_8888, true);
            item.image = item.filter.processFilter(thumb);
        }
        return new ArrayList<>(filterThumbs);
    }
}
