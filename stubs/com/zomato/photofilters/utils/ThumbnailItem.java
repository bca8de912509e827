// Stand-in for the photofilters library's ThumbnailItem: one entry of the filter strip.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    /**
     * Starts as an empty Filter, which leaves the picture unchanged.
     */
    public Filter filter = new Filter();
}
