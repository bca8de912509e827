/*
 * Gives activities a common base with an overridable activity reference, a tag, a dialog helper
 * and loading of full-screen ads. loadAd resets the shared adcount to 1, then picks an ad network
 * from I_type and loads a full-screen ad. Each loader starts only when its ad field is null, shows
 * a progress dialog, and shows the ad as soon as it loads. The field is cleared again after the ad
 * is dismissed, fails to show or fails to load, so the next loadAd call can load a new one.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.AlertDialogManager;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

public class LocalActivity extends AppCompatActivity {
    /**
     * Held weakly so that keeping the reference does not stop a closed activity from being freed.
     */
    private WeakReference<AppCompatActivity> mActivityRef;
    public AlertDialogManager alert=new AlertDialogManager();
    /**
     * Takes the runtime class name, so each subclass logs under its own full class name.
     */
    public String TAG = getClass().getName();
    public Handler handler=new Handler();

    /**
     * Returns the activity given to updateActivity, or this activity when none was set or the
     * reference has been cleared. It never returns null.
     */
    public AppCompatActivity getActivity(){
        AppCompatActivity activity;
        if(mActivityRef!=null && mActivityRef.get()!=null){
            activity = mActivityRef.get();
        }else{
            activity=this;
        }
        return activity;
    }
    public void updateActivity(AppCompatActivity activity){
        mActivityRef = new WeakReference<>(activity);
    }


    /**
     * Each is non-null from a successful load until the ad is dismissed or fails to show. While
     * non-null, the matching loader does nothing.
     */
    public InterstitialAd interstitialAdmob;
    public AdManagerInterstitialAd interstitialAdx;

    public void loadAd(final Activity activity) {
         // adcount is reset even when I_type selects no ad, so the count toward the next
         // full-screen ad restarts either way.
         ChangeConstants.adcount = 1;
       if (ChangeConstants.I_type != 4) {
            if (ChangeConstants.I_type == 3) {
                ChangeConstants.adcountADSI++;
                // The counter is raised before the test. Example: 0 becomes 1, which is odd, so Ad
                // Manager is used; the next call makes it 2 and uses AdMob.
                if (ChangeConstants.adcountADSI % 2 == 0) {
                    LoadAdmobFull(activity);

                } else {
                    LoadAdxFull(activity);
                }
            } else if (ChangeConstants.I_type == 2) {
                LoadAdxFull(activity);
            } else if (ChangeConstants.I_type == 1) {
                LoadAdmobFull(activity);
            }
        }
    }

    public void LoadAdxFull(final Activity activity) {
        // A pending or unshown ad blocks a new request, so only one Ad Manager ad is in use at a
        // time.
        if (interstitialAdx == null) {
            Utils.progressDialog(activity);
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

            AdManagerInterstitialAd.load(activity, ChangeConstants.I_adx_id, adRequest,
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                            // The ad is shown right after it loads, and the progress dialog is
                            // closed first so that it does not sit over the ad.
                            interstitialAdx = ad;
                            Utils.progressDialogDismiss();
                            if (interstitialAdx != null) {
                                interstitialAdx.show(activity);
                            }
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialAdx = null;
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    interstitialAdx = null;
                                }
                                @Override
                                public void onAdShowedFullScreenContent() {
                                }
                            });
                        }
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Utils.progressDialogDismiss();
                            interstitialAdx = null;
                        }
                    });
        }
    }
    public void LoadAdmobFull(final Activity activity) {
        // Same flow as LoadAdxFull, but it uses AdMob's InterstitialAd and the AdMob unit id.
        if (interstitialAdmob == null) {
            Utils.progressDialog(activity);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, ChangeConstants.I_admob_id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    interstitialAdmob = ad;
                    Utils.progressDialogDismiss();
                    if (interstitialAdmob != null) {
                        interstitialAdmob.show(activity);
                    }
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            interstitialAdmob = null;
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            interstitialAdmob = null;
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Utils.progressDialogDismiss();
                    interstitialAdmob = null;
                }
            });
        }
    }

}
