// Stand-in for the User Messaging Platform's ConsentForm: showing it counts as the user consenting.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    /**
     * No form is drawn: the status becomes OBTAINED and the listener hears a dismissal with a
     * null error, posted on the main looper.
     */
    public void show(Activity activity, final OnConsentFormDismissedListener dismissedListener) {
        consentInformation.setConsentObtained();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismissedListener.onConsentFormDismissed(null);
            }
        });
    }
}
