/*
 * Holds app-wide constants and static helpers: request codes, server paths, lists of sticker and
 * frame zip files, ad-named counters and ids, and intents for sharing and for Play Store pages.
 * getServerUrlPath turns a relative server path into a full URL by adding the string that decrypt
 * derives from DATABASE1, and returns absolute http or https URLs unchanged. The share helpers
 * build ACTION_SEND intents for an image file or the app link, using a FileProvider content URI on
 * API 24 and up. The market helpers open a store page and fall back to the web page. The ad-named
 * fields are mutable statics, so any code can change them at runtime.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;

import java.io.File;

public class ChangeConstants {
    public static final boolean DEBUG = false;
    public static final int REQ_CODE_SETTING = 362;
    /**
     * Not final, so it can be reassigned. getServerUrlPath turns it into a String using the
     * platform default charset and passes that through decrypt to get the base URL.
     */
    public static byte[] DATABASE1 = {108, 120, 120, 116, 119, 62, 51, 51, 103, 115, 112, 115, 118, 102, 101, 125, 119,
            50, 109, 114, 106, 115, 51};

    /**
     * Request code used by every startActivityForResult call in this class, including both market
     * helpers and shareAppUrl.
     */
    public static final int DEFAULT_INTENT = 108;
    /**
     * Store link that getShareText adds to every share text.
     */
    public static final String tiny_url = "https://play.google.com/store/apps/details?id=" +
            "com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor";

    //adcount
    public static int adcount = 0;
    public static int App_update = 0;
    public static int App_counter = 10;

    /**
     * The A_, B_, N_, I_ and R_ groups follow one pattern: a count field, then type, loader and
     * two id strings.
     */
    public static int A_type = 1;
    public static int A_loader = 1;
    public static String A_admob_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String A_adx_id = "/";

    public static int adcountADSBanner = 0;

    public static int B_type = 1;
    public static int B_loader = 1;
    public static String B_admob_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String B_adx_id = "/";

    public static int adcountADSNative = 0;

    public static int N_type = 1;
    public static int N_loader = 1;
    public static String N_admob_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String N_adx_id = "/";

    public static int adcountADSI = 0;

    public static int I_type = 1;
    public static int I_loader = 1;
    public static String I_admob_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String I_adx_id = "/";

    public static int adcountADSR = 0;
    public static int R_type = 4;
    public static int R_loader = 1;
    public static String R_admob_id = "";
    public static String R_adx_id = "";

    public static final String Privacy_policy_url = "https://policy.example/home";

    //Server data
    public static final String SERVER_URL_IMAGE = "Aquarium/Wallpaper/";
    /**
     * Prefix of picture names saved by ImageList.storeImage, followed by an underscore and the
     * millisecond time.
     */
    public static final String Category_name = "Aquarium";

    public static final String Fonts_zipUrl = "Colorbay/fonts/";

    //intent number
    public static final int REQ_CODE_BACKGROUND = 777;
    public static final int REQ_CODE_MYWORK = 888;
    public static final int GALLERY_PICTURE = 999;
    public static final int REQ_CODE_ERASER = 123;
    public static final int REQ_CODE_FINISH = 366;
    public static final int REQ_CODE_FRAME = 222;
    public static final int REQ_CODE_STIKER = 333;
    public static final int REQ_CODE_TEXT = 444;
    public static final int REQ_CODE_OVERLAYING = 666;


    /**
     * Fixed string pointing at this package's cache directory under user 0.
     */
    public static final String Dir_commn_path = "/data/user/0/com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor/" +
            "cache/";

    public static final String ACTION_DASH = "ACTION_DASH";

    public static final String EMOJI = "emojis";
    public static final String mirror = "mirror";
    public static final String echo = "echo";
    public static final String blur = "blur";
    public static final String simple = "simple";
    public static final String pip = "pip";
    public static final String eraser_path = "eraser_path";
    public static final String sticker_path = "sticker_path";
    public static final String text_path = "text_path";
    public static final String emoji_path = "emoji_path";

    public static final String mywork_flag = "mywork_flag";

    /**
     * Each *_COUNT array has as many entries as the *_zipUrl array with the same prefix below:
     * four for MEN and one for each of the others.
     */
    public static final String[] Emoji_COUNT = {
            "STICKER_COUNT_1"
    };

    public static final String[] WOMEN_COUNT = {
            "WOMEN_COUNT_1"
    };


    public static final String[] MEN_COUNT = {
            "MEN_COUNT_1",
            "MEN_COUNT_2",
            "MEN_COUNT_3",
            "MEN_COUNT_4"
    };

    public static final String[] TATTOO_COUNT = {
            "TATTOO_COUNT_1"
    };

    public static final String[] FRAME_COUNT = {
            "FRAME_COUNT_1"
    };


    public static final String[] BELNDING_COUNT = {
            "BELNDING_COUNT_1"
    };

    public static final String[] BACKGROUND_COUNT = {
            "BACKGROUND_COUNT_1"
    };
    public static final String FRAME_FILE_TOTAL_COUNT = "frame_file_total_count";

    public static final String[] SHAPE_COUNT = {
            "SHAPE_COUNT_1"
    };

    /**
     * Relative zip paths, one for each entry of the matching COUNT array.
     */
    public static final String Emoji_zipUrl[] = {
            "01_Animal_Face.zip",
    };

    public static final String WOMEN_zipUrl[] = {
            "Sticker/01_African.zip",
    };

    public static final String MEN_zipUrl[] = {
            "Sticker/02_Beard.zip",
            "Sticker/03_Hair.zip",
            "Sticker/04_Goggles.zip",
            "Sticker/05_Hat.zip",
    };

    public static final String TATTOO_zipUrl[] = {
            "Sticker/TATTOS/01_Animal.zip",
    };



    public static final String FRAME_zipUrl[] = {
            "frames/01_fogg.zip",
    };

    public static final String BELNDING_zipUrl[] = {
            "02_Beard.zip",
    };

    public static final String BACKGROUND_zipUrl[] = {
            "02_Beard.zip",
    };

    public static final String SHAPE_zipUrl[] = {
            "02_Beard.zip",
    };



    /**
     * Type keys with mixed case: MEN is upper case while WOMEN maps to lower-case women, so
     * compare them exactly.
     */
    public static final String EMOJI_TYPE = "EMOJI_TYPE";
    public static final String MEN = "MEN";
    public static final String WOMEN = "women";
    public static final String TATTOO = "tattoo";
    public static final String FRAME = "frame";
    public static final String BELNDING = "blend";
    public static final String BACKGROUND = "background";
    public static final String SHAPE = "shape";


    public static String getServerUrlPath(String serverpath) {
        if (serverpath.startsWith("https://") || serverpath.startsWith("http://"))
            return serverpath;
        else
            return decrypt(new String(DATABASE1)) + serverpath;
    }

    /*
    * Opens this app's page in the Play Store, falling back to the web page.
    * */
    public static void openMarketLink(Activity ActRef) {
        try {
            final String app_name = ActRef.getPackageName();//your application package name
            ActRef.startActivityForResult(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                            app_name)), DEFAULT_INTENT);
        } catch (final Exception e) {
            Debug.PrintException(e);
            try {
                ActRef.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" +
                                        ActRef.getPackageName())),
                        DEFAULT_INTENT);
            } catch (final Exception e1) {
                Debug.PrintException(e1);
            }
        }
    }

    /*
 * Opens the given package's page in the Play Store, falling back to the web page.
 * */
    public static void openMarketLink(Activity ActRef, String pkgName) {
        // The same two attempts as the one-argument form, but for any package; pkgName is inserted
        // into the URI as given, without encoding.
        try {
            ActRef.startActivityForResult(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                            pkgName)), DEFAULT_INTENT);
        } catch (final Exception e) {
            Debug.PrintException(e);
            try {
                ActRef.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" +
                                        pkgName)),
                        DEFAULT_INTENT);
            } catch (final Exception e1) {
                Debug.PrintException(e1);
            }
        }
    }

    /**
     * Like ShareImage, but it passes the intent to Utils.filterByPackageName with pkg before
     * building the chooser, and it logs every exception instead of throwing it.
     */
    public static void shareImageDialog(Context mContext, String imagePath, String pkg) {
        try {
            Intent localIntent = new Intent(Intent.ACTION_SEND);
            File out = new File(imagePath);
            if (Build.VERSION.SDK_INT > 23) {
                Uri uri = FileProvider.getUriForFile(mContext,
                        "com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.provider", out);
                localIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                localIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(out));
            }

            localIntent.putExtra(Intent.EXTRA_TEXT, "" + getShareText(mContext));
            localIntent.putExtra(Intent.EXTRA_SUBJECT, "" + mContext.getString(R.string.app_name));
            localIntent.setType("image/*");
            // The read and write grants let the receiving app open the content URI.
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Utils.filterByPackageName(mContext, localIntent, pkg);
            mContext.startActivity(Intent.createChooser(localIntent, "Share image by..."));

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * The same intent without a catch, so an unknown authority or a path outside the provider's
     * roots throws to the caller, which here is ImageList.storeImage.
     */
    public static void ShareImage(Context mContext, String imagePath) {
        Intent localIntent = new Intent(Intent.ACTION_SEND);
        localIntent.setType("image/*");

        File out = new File(imagePath);

        if (Build.VERSION.SDK_INT > 23) {
            Uri uri = FileProvider.getUriForFile(mContext,
                    "com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.provider", out);
            localIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            localIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(out));
        }

        localIntent.putExtra(Intent.EXTRA_TEXT, "" + getShareText(mContext));
        localIntent.putExtra(Intent.EXTRA_SUBJECT, "" + mContext.getString(R.string.app_name));
        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        localIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        mContext.startActivity(Intent.createChooser(localIntent, "Share Image!"));
    }

    /**
     * If share_text were Try this, the result would be Try this, then a colon, a newline and
     * tiny_url.
     */
    public static String getShareText(Context mContext) {
        return mContext.getString(R.string.share_text) + ":\n" +
                tiny_url;
    }

    /**
     * Shares only text and no file, so no URI permission flags are added.
     */
    public static void shareAppUrl(Activity activity) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "" + ChangeConstants.getShareText(activity));
            activity.startActivityForResult(Intent.createChooser(sharingIntent, "Share Apps by..."), DEFAULT_INTENT);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    // Shifts every character back by four
    public static String decrypt(String str) {
        // A character with code 104 becomes 100. Each char is shifted on its own, so the length
        // stays the same and an empty input gives an empty string; codes below 4 wrap around
        // within the char range.
        String result = "";
        try {
            char[] keytext = new char[str.length()];
            for (int i = 0; i < str.length(); i++) {
                keytext[i] = (char) (str.charAt(i) - 4);
            }
            result = String.valueOf(keytext);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null input failing at str.length(), returns an empty string
            // instead of throwing.
            result = "";
        }
        return result;
    }

}
