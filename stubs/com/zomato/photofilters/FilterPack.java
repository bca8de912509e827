// Stand-in for the photofilters library's FilterPack: the list of ready-made filters.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call builds a new list of five colour-matrix filters and ignores the context, whereas the
 * library's own pack builds different named filters from tone curves and other sub-filters.
 */
public final class FilterPack {
    private FilterPack() {
    }

    /**
     * Five named filters, each a colour matrix: Mono, Sepia, Warm, Ocean and Vivid.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0f);
        filters.add(new Filter("Mono", mono));

        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0f);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.89f, 0.71f, 1f);
        sepia.postConcat(tint);
        filters.add(new Filter("Sepia", sepia));

        filters.add(new Filter("Warm", new ColorMatrix(new float[]{
                1.1f, 0, 0, 0, 15,
                0, 1.0f, 0, 0, 5,
                0, 0, 0.85f, 0, -10,
                0, 0, 0, 1, 0})));

        filters.add(new Filter("Ocean", new ColorMatrix(new float[]{
                0.8f, 0, 0, 0, -10,
                0, 1.0f, 0, 0, 10,
                0, 0, 1.15f, 0, 25,
                0, 0, 0, 1, 0})));

        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.6f);
        filters.add(new Filter("Vivid", vivid));

        return filters;
    }
}
