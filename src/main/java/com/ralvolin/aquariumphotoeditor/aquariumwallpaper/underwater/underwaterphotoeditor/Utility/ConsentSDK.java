/*
 * Runs the User Messaging Platform consent flow for one activity. A caller gets an instance from
 * Builder and then calls checkConsentInformation. That call fetches the consent info and saves, in
 * the app's private preferences, whether a consent form is available. When a form is available and
 * the status is REQUIRED, it loads and shows the form through loadForm. Each path ends in
 * ConsentCallback.onResult with availability, status and any FormError. consentInformation and
 * mConsentForm are filled by these calls, so loadForm and presentForm rely on them having run
 * first.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentSDK {
    /**
     * Preference key used by both updateUserStatus and isUserLocationWithinEea. It lives in the
     * same package-named preference file that Utils reads and writes.
     */
    private static final String user_status = "user_status";
    private final Activity context;
    private final boolean DEBUG;
    /**
     * Set in the constructor to this same instance.
     */
    public ConsentSDK consentSDK;
    /**
     * Stays empty unless Builder.addTestDeviceId sets it, and is read only in debug mode.
     */
    private String DEVICE_ID = "";
    /**
     * Null until checkConsentInformation runs.
     */
    private ConsentInformation consentInformation;
    /**
     * Holds the last form loaded by loadForm; each load replaces it.
     */
    private ConsentForm mConsentForm;

    public ConsentSDK(Activity context, boolean isDebug) {
        this.context = context;
        DEBUG = isDebug;
        consentSDK = ConsentSDK.this;
    }

    /**
     * Writes with apply, so the save is asynchronous. On an exception the trace is printed and
     * nothing is stored.
     */
    private void updateUserStatus(Activity activity, boolean user_lock) {
        try {

            SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(user_status, user_lock);
            edit.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the flag saved by updateUserStatus, which is whether a consent form was available at
     * the last successful update. It is false until an update has stored it.
     */
    public static boolean isUserLocationWithinEea(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(user_status, false);
    }

    /**
     * Needs checkConsentInformation to have run first. Otherwise consentInformation is null and
     * the callback gets (false, UNKNOWN, null) at once. The form is shown only while the status is
     * REQUIRED. Otherwise it is only kept for presentForm.
     */
    public void loadForm(final Activity activity, final ConsentCallback callback) {
        if (consentInformation != null) {
            // The form is loaded even when the status is not REQUIRED, so presentForm has one to
            // show later.
            UserMessagingPlatform.loadConsentForm(activity, consentForm -> {
                        mConsentForm = consentForm;
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // The callback fires once the user dismisses the form and reports the
                            // status as it stands at that moment.
                            consentForm.show(activity, formError -> callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), formError));
                        } else {
                            callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), null);
                        }
                    }, formError -> callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), formError)
            );
        } else {
            callback.onResult(false, ConsentInformation.ConsentStatus.UNKNOWN, null);
        }
    }

    public void checkConsentInformation(final ConsentCallback callback) {

        // The fetched object is kept in the field so loadForm and the update listeners can read
        // it.
        consentInformation = UserMessagingPlatform.getConsentInformation(context);

        ConsentRequestParameters params;

        if (DEBUG) {
            // Debug mode clears stored consent first, so each check starts fresh and the form can
            // appear again.
            consentInformation.reset();
            ConsentDebugSettings debugSettings;
            // A non-empty DEVICE_ID is added as a test device hash alongside the forced EEA debug
            // geography.
            if (!DEVICE_ID.isEmpty()) {
                debugSettings = new ConsentDebugSettings.Builder(context)
                        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .addTestDeviceHashedId(DEVICE_ID)
                        .build();
            } else {
                debugSettings = new ConsentDebugSettings.Builder(context)
                        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .build();
            }

            params = new ConsentRequestParameters
                    .Builder()
                    .setConsentDebugSettings(debugSettings)
                    .build();
        } else {
            // Without debug mode, no debug settings are sent and the user is tagged as not under
            // the age of consent.
            params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        }

        // On failure the error listener reports the current availability and status together with
        // the FormError.
        consentInformation.requestConsentInfoUpdate(
                context,
                params,
                () -> {
                    // The flag is saved on every successful update, before any branch and whatever
                    // the status.
                    updateUserStatus(context, consentInformation.isConsentFormAvailable());
                    // The form is loaded only when one is available and consent is REQUIRED. Every
                    // other case reports at once with a null error.
                    if (consentInformation.isConsentFormAvailable()) {
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            loadForm(context, callback);
                        } else {
                            callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), null);
                        }
                    } else {
                        callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), null);
                    }

                },
                formError -> callback.onResult(consentInformation.isConsentFormAvailable(), consentInformation.getConsentStatus(), formError));

    }

    /**
     * Needs a form from an earlier loadForm; without one it reports (false, UNKNOWN, null). After
     * dismissal, loadForm runs again. That replaces mConsentForm and produces the callback, so the
     * callback never comes from show itself.
     */
    public void presentForm(final Activity activity, final ConsentCallback callback) {
        if (mConsentForm != null) {
            mConsentForm.show(activity, formError -> loadForm(activity, callback));
        } else {
            callback.onResult(false, ConsentInformation.ConsentStatus.UNKNOWN, null);
        }
    }

    /**
     * Receives the outcome of each flow. consentStatus holds one of the
     * ConsentInformation.ConsentStatus int constants, and formError is null when no error
     * occurred.
     */
    public static abstract class ConsentCallback {
        public abstract void onResult(boolean isConsentFormAvailable, int consentStatus, FormError formError);
    }

    /**
     * Builds a ConsentSDK. Debug mode is on only if addTestDeviceId was called.
     */
    public static class Builder {
        private final Activity context;
        private String DEVICE_ID = "";
        private boolean DEBUG = false;

        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * Switches the built instance into debug mode, which resets consent on every check. If
         * called more than once, the last id wins.
         */
        public Builder addTestDeviceId(String deviceId) {
            DEVICE_ID = deviceId;
            DEBUG = true;
            return this;
        }

        public ConsentSDK build() {
            if (DEBUG) {
                ConsentSDK consentSDK = new ConsentSDK(context, true);
                // DEVICE_ID is copied in only on the debug path, since the non-debug check never
                // reads it.
                consentSDK.DEVICE_ID = DEVICE_ID;
                return consentSDK;
            } else {
                return new ConsentSDK(context, false);
            }
        }
    }

}
