// Stand-in for the User Messaging Platform's ConsentInformation: the consent state of the process.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * One instance per process (see UserMessagingPlatform). An update asked with the EEA debug
 * geography makes a form available and consent REQUIRED (OBTAINED stays OBTAINED); any other
 * update makes consent NOT_REQUIRED with no form. The result is posted on the main looper.
 */
public class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private int consentStatus = ConsentStatus.UNKNOWN;
    private boolean consentFormAvailable;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        final boolean eea = params.consentDebugSettings != null
                && params.consentDebugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                consentFormAvailable = eea;
                if (!eea) {
                    consentStatus = ConsentStatus.NOT_REQUIRED;
                } else if (consentStatus != ConsentStatus.OBTAINED) {
                    consentStatus = ConsentStatus.REQUIRED;
                }
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }

    /**
     * Starts over: status UNKNOWN and no form.
     */
    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
        consentFormAvailable = false;
    }

    void setConsentObtained() {
        consentStatus = ConsentStatus.OBTAINED;
    }
}
