/*
 * Static helpers shared across the app. They give typed access to one private preference file
 * named after the package, and they locate and save image files. They also capture views into
 * bitmaps, flip bitmaps, check network and installed packages, size ad banners and manage one
 * shared progress dialog. The preference helpers use the same file as ConsentSDK, so keys must not
 * clash with its user_status key. Gallery updates go through the application object, which must be
 * MyApplication. The dialog lives in a static field, so progressDialog and progressDialogDismiss
 * act on whichever dialog was shown last.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.MyApplication;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class Utils {

    private static final String TAG = "Utils";
    /**
     * Holds the last dialog made by progressDialog. It stays set after dismissal and is replaced
     * by the next call.
     */
    public static Dialog procressDialog;

    /**
     * Each setter saves with apply, so the write is asynchronous. On an exception the trace is
     * printed and the value is not stored.
     */
    public static void setPref(Context context, String promoKey, String promoVal) {
        try {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(promoKey, promoVal);
            edit.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The getters have no try block, so reading a key stored under another type throws
     * ClassCastException to the caller. The third argument is the default returned when the key is
     * absent.
     */
    public static String getPref(Context context, String promoKey, String promoVal) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(promoKey, promoVal);
    }

    public static void setPref(Context context, String promoKey, int promoVal) {
        try {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(promoKey, promoVal);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPref(Context context, String promoKey, int promoVal) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return pref.getInt(promoKey, promoVal);

    }

    public static void setPref(Context context, String promoKey, long promoVal) {
        try {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putLong(promoKey, promoVal);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getPref(Context context, String promoKey, long promoVal) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return pref.getLong(promoKey, promoVal);

    }

    /**
     * A null promoVal fails on unboxing inside the try, so the trace is printed and nothing is
     * written.
     */
    public static void setPref(Context context, String promoKey, Boolean promoVal) {
        try {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(promoKey, promoVal);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Here a null default fails on unboxing and throws to the caller.
     */
    public static boolean getPref(Context context, String promoKey, Boolean promoVal) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(promoKey, promoVal);
    }

    public static void delPref(Context context, String promoKey) {
        try {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.remove(promoKey);
            edit.apply();
        } catch (Exception ce) {
            ce.printStackTrace();
        }
    }

    /**
     * Removes every key in the file, including the flag stored by ConsentSDK.
     */
    public static void ClearAllPreference(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.clear();
            edit.apply();
        } catch (Exception ce) {
            ce.printStackTrace();
        }
    }

    /**
     * Only builds a File object; the caller writes the image. The name is the current time in
     * milliseconds plus .jpg, so two calls within the same millisecond get the same path. Returns
     * null if the folder cannot be made or any exception occurs.
     */
    public static File getOutputMediaFile() {
        try {


            File mediaStorageDir;
            // External storage is used only when fully mounted. Otherwise the Aquarium folder is
            // placed under the system root directory.
            if (isSDcardMounted()) {
                mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Aquarium");

            } else {
                mediaStorageDir = new File(Environment.getRootDirectory(), "Aquarium");
            }

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                return null;
            }
            // Create a media file name
            return new File(mediaStorageDir.getPath() + File.separator + new Date().getTime() + ".jpg");
        } catch (Exception e) {
            return null;
        }
    }

    public static AdSize getAdSize(Activity activity) {
        // Determine the screen width in dp to use for this ad view.
        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts physical width to density-independent pixels, truncating. For example, 1080 px
        // at density 2.75 gives 392.7, which the cast cuts to 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public static boolean isSDcardMounted() {

        // True only for the fully mounted state, since read-only mounts report a different state.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Opens the fixed link in a Custom Tab whose toolbar is tinted with colorPrimary.
     */
    public static void ShowGameZop(Context context) {
        String link = "https://www.gamezop.com/?id=YOUR_GAMEZOP_ID";

        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
            CustomTabsIntent customTabsIntent = builder.build();
            // The tab is pinned to the Chrome package. If Chrome is absent, launchUrl throws and
            // the exception is only printed.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(context, Uri.parse(link));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only the mobile and Wi-Fi network types, mobile first, and a connecting network
     * counts. A missing ConnectivityManager or any exception gives false.
     */
    public static boolean isInternetConnected(Context ctx) {
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityMgr != null) {
                NetworkInfo mobileNetwork = connectivityMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetwork = connectivityMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobileNetwork != null
                        && mobileNetwork.isConnectedOrConnecting()) {
                    return true;
                } else return wifiNetwork != null && wifiNetwork.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return false;
    }

    /**
     * Hashes the device ANDROID_ID with MD5 and returns it as 32 lowercase hex characters. Returns
     * an empty string if the algorithm or charset is unavailable.
     */
    public static String getUniqueAndroidId(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String md5AndroidId = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The charset name is read from the lbl_utf8 string resource.
            byte[] digestBytes = digest.digest(androidID.getBytes(context.getString(R.string.lbl_utf8)));
            StringBuilder hexBuilder = new StringBuilder();
            // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps two digits with any
            // leading zero. Byte 0x0A becomes 0x10A, then "10a", then "0a"; byte -1 becomes 0x1FF,
            // then "ff".
            for (byte b : digestBytes) hexBuilder.append(Integer.toHexString((b & 0x000000FF) | 0x00000100).substring(1, 3));
            md5AndroidId = hexBuilder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5AndroidId;
    }

    public static ContextThemeWrapper GetDialogContext(Activity activity) {

        //Themed context for building dialogs from the given activity
        return new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    /**
     * The four overloads share one body that snapshots a view's drawing cache into a bitmap. Any
     * exception goes to Debug.PrintException and null is returned.
     */
    public static Bitmap getCacheBitMap(RelativeLayout relative) {
        try {
            relative.setDrawingCacheEnabled(true);
            relative.buildDrawingCache();
            // The bitmap is created before destroyDrawingCache, so it is taken while the cache
            // still exists. The cache is then switched off again.
            Bitmap bmTemp = Bitmap.createBitmap(relative.getDrawingCache());
            relative.destroyDrawingCache();

            relative.setDrawingCacheEnabled(false);
            return bmTemp;
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return null;
    }

    public static Bitmap getCacheBitMap(ImageView imageView) {
        try {
            imageView.setDrawingCacheEnabled(true);
            imageView.buildDrawingCache();
            Bitmap bmTemp = Bitmap.createBitmap(imageView.getDrawingCache());
            imageView.destroyDrawingCache();

            imageView.setDrawingCacheEnabled(false);
            return bmTemp;
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return null;
    }

    public static Bitmap getCacheBitMap(FrameLayout frameLayout) {
        try {
            frameLayout.setDrawingCacheEnabled(true);
            frameLayout.buildDrawingCache();
            Bitmap bmTemp = Bitmap.createBitmap(frameLayout.getDrawingCache());
            frameLayout.destroyDrawingCache();

            frameLayout.setDrawingCacheEnabled(false);
            return bmTemp;
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return null;
    }

    /**
     * A SquareFrameLayout would also fit the FrameLayout overload, but Java picks this more
     * specific one for that static type.
     */
    public static Bitmap getCacheBitMap(SquareFrameLayout frameLayout) {
        try {
            frameLayout.setDrawingCacheEnabled(true);
            frameLayout.buildDrawingCache();
            Bitmap bmTemp = Bitmap.createBitmap(frameLayout.getDrawingCache());
            frameLayout.destroyDrawingCache();

            frameLayout.setDrawingCacheEnabled(false);
            return bmTemp;
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return null;
    }

    /**
     * Writes the bitmap as imageName.png into app-private files, overwriting any file of that
     * name. PNG is lossless, so the quality value 100 has no effect.
     */
    public static String savePictureCash(Context context, Bitmap bitmap, String imageName) {
        File mypath = new File(context.getFilesDir(), imageName + ".png");


        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream fos = new FileOutputStream(mypath)) {

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The gallery refresh and the returned absolute path happen whether or not the write
        // succeeded.
        Utils.refreshGallery(context, mypath);
        return mypath.getAbsolutePath();
    }


    /**
     * Delegates to the application object. If that object is not MyApplication, the cast throws
     * and the exception goes to Debug.PrintException.
     */
    public static void refreshGallery(Context context, File f) {
        try {
            ((MyApplication) context.getApplicationContext()).refreshGallery(f);
        } catch (Exception e) {

            Debug.PrintException(e);
        }
    }

    /**
     * Same delegation as refreshGallery, here for a file that was removed.
     */
    public static void refreshdeleteGallery(Context context, File f) {
        try {
            ((MyApplication) context.getApplicationContext()).refreshdeleteGallery(f);
        } catch (Exception e) {

            Debug.PrintException(e);
        }
    }

    /**
     * Pins the intent to the first resolving activity whose lowercased package name starts with
     * prefix. The prefix itself is not lowercased, so it must be passed in lower case. With no
     * match the intent is left unchanged.
     */
    public static void filterByPackageName(Context context, Intent intent, String prefix) {
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            Debug.e("packageName:", "" + info.activityInfo.packageName.toLowerCase());
            if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
     * false.
     */
    public static boolean isAppInstalled(Context context, String app) {
        final PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(app, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }


    /**
     * Type 1 flips vertically, 2 flips horizontally and 3 does both, which is a 180-degree turn.
     * Any other value returns src itself. The new bitmap keeps src's size and is filtered.
     */
    public static Bitmap FlipBitmap(Bitmap src, int Type) {
        Matrix matrix = new Matrix();
        if (Type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (Type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else if (Type == 3) {
            matrix.preScale(-1.0f, -1.0f);
        } else {
            return src;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Formats epoch milliseconds with the given pattern in the default locale.
     */
    public static String format(long date, String format) {
        // The pattern is parsed here, outside the try, so an invalid pattern throws to the caller.
        // Only a failure inside format returns an empty string.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return formatter.format(new Date(date));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return "";
    }

    /**
     * Each call creates and shows a new dialog and overwrites the field. Only the latest dialog
     * can then be closed through progressDialogDismiss.
     */
    public static void progressDialog(Context context) {
        procressDialog = new Dialog(context);
        procressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        procressDialog.setContentView(R.layout.custom_dialog_progress);
        // requireNonNull throws if the dialog has no window. The transparent background leaves
        // only the custom layout visible.
        Objects.requireNonNull(procressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside touches do not close it; only
        // progressDialogDismiss does.
        procressDialog.setCancelable(false);
        procressDialog.show();
    }

    /**
     * Does nothing before the first progressDialog call, and the field is not cleared afterwards.
     */
    public static void progressDialogDismiss() {
        if (procressDialog != null) {
            procressDialog.cancel();
            procressDialog.hide();
        }
    }

}
