package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.colorAdjustment;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour matrices for the adjustment sliders. Each adjust method takes the slider's -100..100,
 * where 0 gives the identity matrix exactly, so the picture is left unchanged.
 */
public class ColorFilterGenerator {

    /**
     * Adds the same offset to red, green and blue: -100 gives -128, +100 gives +128.
     */
    public static ColorFilter adjustBrightness(int value) {
        float offset = value / 100f * 128f;
        ColorMatrix cm = new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Scales each channel around mid grey (127.5): -100 gives scale 0 (flat grey), +100 gives 2.
     */
    public static ColorFilter adjustContrast(int value) {
        float scale = 1f + value / 100f;
        float translate = (1f - scale) * 127.5f;
        ColorMatrix cm = new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * -100 gives greyscale, +100 doubles the saturation.
     */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1f + value / 100f);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Multiplies red, green and blue by 2^(value / 100): -100 halves them, +100 doubles them.
     */
    public static ColorFilter adjustExposure(int value) {
        float scale = (float) Math.pow(2, value / 100f);
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(scale, scale, scale, 1f);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Rotates the hue by value * 1.8 degrees (-180..180), keeping luminance. The matrix is built
     * as identity + (cos - 1) * C + sin * S, so 0 degrees gives the identity exactly.
     */
    public static ColorFilter adjustHue(int value) {
        double angle = Math.toRadians(value * 1.8f);
        float c = (float) Math.cos(angle) - 1f;
        float s = (float) Math.sin(angle);
        float[] cosPart = {
                0.787f, -0.715f, -0.072f,
                -0.213f, 0.285f, -0.072f,
                -0.213f, -0.715f, 0.928f};
        float[] sinPart = {
                -0.213f, -0.715f, 0.928f,
                0.143f, 0.140f, -0.283f,
                -0.787f, 0.715f, 0.072f};
        ColorMatrix cm = new ColorMatrix();
        float[] m = cm.getArray();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                m[row * 5 + col] += c * cosPart[row * 3 + col] + s * sinPart[row * 3 + col];
            }
        }
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Multiplies each channel by the picked colour's channel / 255, so white (the middle of the
     * temperature bar) leaves the picture unchanged, blue cools it and orange warms it.
     */
    public static ColorFilter adjustTemperature(int r, int g, int b) {
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(r / 255f, g / 255f, b / 255f, 1f);
        return new ColorMatrixColorFilter(cm);
    }
}
