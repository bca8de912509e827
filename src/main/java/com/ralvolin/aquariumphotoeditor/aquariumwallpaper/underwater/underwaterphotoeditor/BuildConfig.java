package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.10";
}
