// Stand-in for Google Mobile Ads' LoadAdError: the error every load of the stand-in reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * The "no fill" error that every banner and interstitial load of the stand-in reports.
     */
    static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
