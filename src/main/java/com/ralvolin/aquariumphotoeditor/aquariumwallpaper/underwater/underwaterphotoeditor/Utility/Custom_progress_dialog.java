package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility;

import android.graphics.drawable.Drawable;

/**
 * Holds only the Indicator type, whose one use is the setHotspot call in
 * androidx.transition.CanvasUtils$$ExternalSyntheticApiModelOutline1.
 */
public class Custom_progress_dialog {

    public abstract static class Indicator extends Drawable {
    }
}
