// Stand-in for the photofilters library's Filter: a named colour matrix applied in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * A plain new Filter() has no name and gives the picture back unchanged. A named filter maps each
 * pixel through its 4x5 colour matrix with getPixels/setPixels, so it needs no Canvas drawing.
 */
public class Filter {
    private final String name;
    private final float[] matrix;

    public Filter() {
        this(null, null);
    }

    public Filter(String name, ColorMatrix colorMatrix) {
        this.name = name;
        this.matrix = colorMatrix == null ? null : colorMatrix.getArray().clone();
    }

    public String getName() {
        return name;
    }

    /**
     * Works in place on a mutable bitmap, otherwise on a mutable copy; returns the result.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        if (matrix == null || inputImage == null) {
            return inputImage;
        }
        Bitmap out = inputImage.isMutable() ? inputImage : inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth();
        int height = out.getHeight();
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = matrix;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24, r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static int clamp(float v) {
        return v <= 0f ? 0 : v >= 255f ? 255 : (int) (v + 0.5f);
    }
}
