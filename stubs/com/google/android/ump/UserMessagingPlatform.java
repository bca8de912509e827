// Stand-in for the User Messaging Platform's UserMessagingPlatform: the entry points of the SDK.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final ConsentInformation consentInformation = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    /**
     * The same instance for the whole process.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /**
     * Posted on the main looper: a form when the last update made one available, otherwise a
     * FormError.
     */
    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener successListener,
                                       final OnConsentFormLoadFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (consentInformation.isConsentFormAvailable()) {
                    successListener.onConsentFormLoadSuccess(new ConsentForm(consentInformation));
                } else {
                    failureListener.onConsentFormLoadFailure(new FormError(3, "No available form can be built."));
                }
            }
        });
    }
}
