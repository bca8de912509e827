/*
 * Holds one font entry, either a font file path or the marker "more", plus whether it is selected.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter;

public class FontModel {
    public String font;
    public boolean isSelected;

    public FontModel(String text, boolean isSelected) {

        this.font = text;
        this.isSelected = isSelected;
    }
}
