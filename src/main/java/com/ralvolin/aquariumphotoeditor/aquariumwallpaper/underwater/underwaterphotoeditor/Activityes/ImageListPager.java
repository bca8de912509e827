/*
 * Shows a list of images in a swipeable pager and lets the user share, save or delete the image on
 * screen, with a banner ad and an occasional full-screen ad. onCreate decides whether a
 * full-screen ad is due, then starts the banner step. The pager is built only when LoadContent
 * runs, which happens at once or only after the banner loads or fails, depending on the loader
 * value passed in. Imagepath and positionPager track the visible page. Share and save download
 * that image in the background and hand the bitmap to storeImage, while delete removes the file
 * and its list entry.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageListPager extends LocalActivity implements View.OnClickListener {

    ImgPagerAdp mImgPagerAdp;
    ArrayList<String> imglist;
    /**
     * Currentpos is the start page from the intent, and positionPager follows the page on screen.
     * DownloandType tells storeImage what to do once a download ends: 1 shares, 2 only saves and 3
     * sends to the status share dialog.
     */
    int positionPager,tabtype, Currentpos,DownloandType;
    String Imagepath,flagdelete="NO";
    LinearLayout ll_share,ll_delete,ll_save;
    /**
     * Set to 1 so that only the first LoadContent call builds the screen. LoadContent can be
     * reached more than once: LoadGoogleBanner(0) calls it and then calls it again for B_type 4 or
     * an unknown type, and ad callbacks call it too.
     */
    int loadflag = 1;
    /**
     * ll_ad is the whole ad area and is hidden whenever no banner will show. frmAdView holds the
     * single banner view, and any old one is removed before a new one is added.
     */
    FrameLayout ll_ad, frmAdView;
    AdView admobBAdView;
    /**
     * Only the banner that was actually created is non-null, so the lifecycle methods at the end
     * can pause, resume or destroy it. Both stay null when offline or when no banner type applies.
     */
    AdManagerAdView adManagerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);

        updateActivity(ImageListPager.this);

        // Example: with App_counter 3 and adcount 3, loadAd resets adcount to 1 and LoadBannerAD
        // raises it to 2. The banner is loaded with type 0 so the content is not held back while
        // the full-screen ad shows.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(ImageListPager.this);
            LoadBannerAD(0);
        } else {
            // A B_loader of 0 shows the content at once. Any other value shows a progress dialog
            // and waits for the banner to load or fail.
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            // Closes the progress dialog that LoadBannerAD opens when the content waits for the
            // banner.
            Utils.progressDialogDismiss();
            TextView txt_ad = findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);

            Init();
        }
    }

    private void Init() {

        // The intent must carry a "imagepager" list with "currentPos" inside its range, or
        // imglist.get below throws. Missing extras close the activity before any view is wired.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            imglist = extras.getStringArrayList("imagepager");
            Currentpos = getIntent().getIntExtra("currentPos", 0);
            tabtype = getIntent().getIntExtra("tabtype", 1);

        } else {
            finish();
            return;
        }
        TextView txt_title = findViewById(R.id.header_name);
        txt_title.setText("Image");
        Debug.e(TAG,"---tabtype---"+tabtype);
        Debug.e(TAG,"---currentPos---"+Currentpos);
        Debug.e(TAG,"---imglist---"+imglist);
        // setCurrentItem runs before the listener is attached, so the start page is never reported
        // to onPageSelected. Imagepath and positionPager are therefore seeded here by hand.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;
        mImgPagerAdp = new ImgPagerAdp(ImageListPager.this);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(mImgPagerAdp);
        pager.setCurrentItem(Currentpos);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Keeps Imagepath and positionPager on the visible page. Share, save and delete
                // all act on these two fields, not on the pager itself.
                Imagepath = imglist.get(pos);
                positionPager=pos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        LinearLayout ll_next=findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        ll_delete=findViewById(R.id.ll_delete);
        ll_share=findViewById(R.id.ll_share);
        ll_save=findViewById(R.id.ll_save);
        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        // In tab type 2 the items are file paths that Deleting removes with File, so the delete
        // button replaces save. Every other tab type offers save and no delete.
        if(tabtype == 2){
            Debug.e(TAG,"---tabtype-IN--"+tabtype);
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);

        }else{
            Debug.e(TAG,"---tabtype OUT---"+tabtype);
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }
    }
    private void storeImage(Bitmap image) {


        // The bitmap is stored under "Aquarium_" plus the current time in milliseconds. The
        // returned path is what gets shared for types 1 and 3.
        String imgurl = Utils.savePictureCash(getActivity(), image, "Aquarium_" + System.currentTimeMillis());
        if (DownloandType == 1) {
            Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            ShareImage(imgurl);
        } else if (DownloandType == 2) {
            Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
        } else if (DownloandType == 3) {
            Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            StatusW(imgurl);
        }

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_share:
                // In tab type 1, Imagepath is opened as a URL and downloaded before sharing. Other
                // tab types share the path as it is, with no download.
                if (tabtype == 1) {
                    DownloandType = 1;
                    DownlaondImage();
                } else {
                    ShareImage(Imagepath);
                }

                break;
            case R.id.ll_save:
                DownloandType = 2;
                DownlaondImage();
                break;
            case R.id.ll_delete:
                ShoeDeleteDialog(positionPager);
                break;
            default:
                break;
        }
    }
    private void DownlaondImage() {
        // Needs a connection because DownloadImage opens Imagepath as a URL. When offline only a
        // toast is shown and no task starts.
        if (Utils.isInternetConnected(getActivity())) {
            new DownloadImage().execute(Imagepath);

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
        }
    }
    private void StatusW(String Imagepath) {

        // Passes the saved path and a target package name to the shared dialog helper.
        ChangeConstants.shareImageDialog(getActivity(), Imagepath, "com.whatsapp");


    }
    private void ShareImage(String path) {
        ChangeConstants.ShareImage(getActivity(), path);
    }
    private void Deleting(int pos) {
        // The list entry and pager page are removed only when the file delete succeeds. A failed
        // delete changes nothing and shows no message.
        File fdelete = new File(imglist.get(pos));
        if (fdelete.delete()) {
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            imglist.remove(pos);
            // Because getItemPosition returns POSITION_NONE, this call makes the pager drop and
            // rebuild every page, so the deleted image leaves the screen.
            mImgPagerAdp.notifyDataSetChanged();
            // The pager stays on pos without a page-selected call, so Imagepath is moved to the
            // image now shown there.
            if (pos < imglist.size()) Imagepath = imglist.get(pos);
            // Once the last image in tab type 2 is deleted, the activity returns RESULT_OK with
            // "mywork_flag" set to "yes" and closes. In other tab types it stays open on an empty
            // pager.
            if (imglist.size() == 0) {
                if(tabtype==2){
                    final Intent intent = new Intent();
                    intent.putExtra("mywork_flag", "yes");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    private void dismissAlertDialog() {
        // Clears any earlier delete dialog so that at most one is open and materialDialog never
        // points to a stale one. Errors are only logged.
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private AlertDialog materialDialog;
    /**
     * pos is captured when the dialog opens, and Deleting gets it only when the positive button is
     * pressed. The negative button just closes the dialog.
     */
    private void ShoeDeleteDialog(final int pos) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle(getResources().getString(R.string.delete));
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                Deleting(pos);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            try {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            materialDialog = builder.create();
            materialDialog.show();
            // The button colors are set after show() because AlertDialog creates its buttons only
            // when shown. getButton returns null before then.
            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.lite_colorPrimary));
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));


        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
    private void LoadBannerAD(final int adtype) {
        // Counts each banner step in the shared adcount that onCreate compares with App_counter.
        // Offline, the ad area is hidden and the content is shown at once.
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {

            if (adtype == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }

    }

    /**
     * B_type picks the banner: 1 uses AdView, 2 uses AdManagerAdView, 3 alternates between them,
     * and 4 or any other value shows none. With adtype 0 the content is built before the banner is
     * requested.
     */
    private void LoadGoogleBanner(final int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        if (adtype == 0) {
            LoadContent();
        }
        if (ChangeConstants.B_type == 4) {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        } else if (ChangeConstants.B_type == 3) {
            ChangeConstants.adcountADSBanner++;
            // The counter is raised before the test. Example: starting from 0 it becomes 1, which
            // is odd, so the Ad Manager banner loads; the next call makes it 2 and loads AdView.
            if (ChangeConstants.adcountADSBanner % 2 == 0) {
                LoadAdmobBanner(adtype);
            } else {
                LoadADXBanner(adtype);
            }
        } else if (ChangeConstants.B_type == 2) {
            LoadADXBanner(adtype);
        } else if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * Runs the download off the main thread, with a progress dialog shown from onPreExecute until
     * onPostExecute.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        private Bitmap downloadImageBitmap(String sUrl) {
            // Any failure while opening or decoding is logged and gives null. A stream that is not
            // an image also decodes to null.
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            return downloadImageBitmap(urls[0]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Debug.e(TAG,"values--"+values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap skips storeImage, so nothing is saved or shared and no message is
            // shown. The progress dialog is closed in both cases.
            if (result != null) storeImage(result);
            Utils.progressDialogDismiss();
        }
    }

    private void LoadADXBanner(final int adtype) {
        // Creates a fresh Ad Manager banner and puts it in place of whatever frmAdView held
        // before.
        adManagerView = new AdManagerAdView(this);
        adManagerView.setAdUnitId(ChangeConstants.B_adx_id);
        adManagerView.setAdSize(AdSize.BANNER);
        frmAdView.removeAllViews();
        frmAdView.addView(adManagerView);
        adManagerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                ll_ad.setVisibility(View.GONE);
                // Only type 1 waits on this banner, so only type 1 builds the content here; type 0
                // has already done so. A failed load also hides the ad area.
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adManagerView.loadAd(adRequest);
    }

    private void LoadAdmobBanner(final int adtype) {
        // Same rules as LoadADXBanner, but it uses an AdView and the AdMob unit id.
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(AdSize.BANNER);
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);
    }

    /**
     * Builds one page per entry of imglist and reads the outer list directly. Any change to
     * imglist must be followed by notifyDataSetChanged.
     */
    class ImgPagerAdp extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The pager_list_item root must be a LinearLayout, or this cast and the one in
            // destroyItem throw ClassCastException.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.img_pager);

            // Glide loads the path or URL into the page with a placeholder until it arrives. The
            // request is tied to the application context, not to this activity.
            Glide.with(getApplicationContext())
                    .load(imglist.get(position))
                    .placeholder(R.drawable.place_holder)
                    .into(imageView);

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone, so each data change rebuilds all pages. That is
            // simple, but it reloads each visible image.
            return POSITION_NONE;
        }
    }
    @Override
    public void onPause() {
        // Forwards the activity lifecycle to whichever banner exists, which stops it from
        // refreshing while the screen is hidden.
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        if (adManagerView != null) {
            adManagerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
        if (adManagerView != null) {
            adManagerView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the banner before the activity goes away, and only logs any error so that
        // super.onDestroy still runs.
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
            if (adManagerView != null) {
                adManagerView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

}
