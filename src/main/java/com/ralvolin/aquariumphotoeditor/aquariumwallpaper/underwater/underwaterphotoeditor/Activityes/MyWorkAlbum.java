/*
 * Lists the user's saved aquarium PNG images from the app's private files folder in a two-column
 * staggered grid, after first requesting a banner ad. onCreate picks one of two paths. In the
 * first, it also calls loadAd and shows the content at once. In the second, it can show a progress
 * dialog and wait for the banner to load or fail before LoadContent runs. LoadContent is guarded
 * by loadflag so Init runs once. GetingFile then scans the folder on a background thread into
 * fileList, which setData binds to Adapter_Image. A delete, or a flagged return from
 * ImageListPager, triggers a fresh scan.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter.Adapter_Image;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.io.File;
import java.util.ArrayList;

public class MyWorkAlbum extends LocalActivity implements Adapter_Image.VideoSelectListener {
    String TAG = "MyWorkAlbum";
    RecyclerView recyclerView_video;
    Adapter_Image adapterListOfImage;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Shared by the scan, the adapter and the selection callback: it is cleared on the UI thread,
     * filled in the background, and then read by position.
     */
    ArrayList<String> fileList = new ArrayList<>();
    LinearLayout ll_create;
    AdView admobBAdView;
    FrameLayout ll_ad, frmAdView;
    AdManagerAdView adManagerView;
    /**
     * 1 means the content has not been shown yet, and LoadContent sets it to 0 on its first run.
     */
    int loadflag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_work);
        updateActivity(MyWorkAlbum.this);
        // ChangeConstants.adcount is raised by LoadBannerAD on every screen that calls it. Once it
        // reaches App_counter, the content is shown without waiting for the banner; otherwise
        // B_loader decides whether to wait.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(MyWorkAlbum.this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    private void LoadContent() {
        // Several paths call LoadContent, for example LoadGoogleBanner(0) with B_type 4 calls it
        // twice. The flag lets only the first call run Init, so the scan and listeners are not set
        // up again.
        if (loadflag == 1) {
            loadflag = 0;
            // Closes the dialog that LoadBannerAD opens on the waiting path.
            Utils.progressDialogDismiss();
            findViewById(R.id.txt_ad).setVisibility(View.GONE);
            Init();
        }

    }

    private void Init() {
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText(getResources().getString(R.string.my_work));

        LinearLayout ll_back = findViewById(R.id.ll_back);
        LinearLayout ll_next = findViewById(R.id.ll_next);
        // INVISIBLE keeps the next button's space in the header, so the layout does not shift.
        ll_next.setVisibility(View.INVISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView_video = findViewById(R.id.recyclerView_video);
        ll_create = findViewById(R.id.ll_create);

        // Must come after the two views are found above, because setData's callback uses them.
        GetingFile();
    }

    private void GetingFile() {

        // onPreExecute and onPostExecute run on the UI thread, so the list is emptied before the
        // background fill and shown only after it ends.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                fileList.clear();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // An empty child name gives the files folder itself as the root of the scan.
                    File f = new File(getFilesDir(), "");
                    getfile(f);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Debug.e(TAG, "fileList@@@@" + fileList);
                setData();
            }
        }.execute();
    }

    /**
     * Walks the tree depth-first and keeps only names that end in ".png" and contain "Aquarium",
     * both case-sensitive. For example, "Aquarium_5.png" in a subfolder is kept, while
     * "aquarium.png" and "Aquarium.jpg" are not. A null result from listFiles adds nothing.
     */
    public void getfile(File dir) {

        File[] listFile = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getfile(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".png") && listFile[i].getName().contains("Aquarium")) {
                        fileList.add(listFile[i].getAbsolutePath());
                    }
                }
            }
        }
    }

    public void setData() {
        // With no images, the create placeholder replaces the grid.
        if (fileList.size() == 0) {
            ll_create.setVisibility(View.VISIBLE);
            recyclerView_video.setVisibility(View.GONE);
        } else {
            ll_create.setVisibility(View.GONE);
            recyclerView_video.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are built on every scan, so each refresh rebinds
            // the whole list.
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView_video.setLayoutManager(staggeredGridLayoutManager);
            adapterListOfImage = new Adapter_Image(fileList, getActivity(), this);
            recyclerView_video.setAdapter(adapterListOfImage);
        }
    }


    /**
     * position indexes fileList. Flag 1 opens the pager with the full list and sets a request code
     * so a result comes back here; flag 2 shares and flag 4 deletes. Any other flag value does
     * nothing.
     */
    @Override
    public void onVideoSelectListener(int position, int flag) {
        // Read before the flag check, so position must be in range for every flag.
        String imagePath = fileList.get(position);
        if (flag == 1) {
            Intent in = new Intent(getActivity(), ImageListPager.class);
            in.putExtra("imagepager", fileList);
            in.putExtra("currentPos", position);
            in.putExtra("tabtype", 2);
            startActivityForResult(in, ChangeConstants.REQ_CODE_MYWORK);
        } else if (flag == 2) {
            ShareImage(imagePath);
        } else if (flag == 4) {
            DeleteImage(imagePath);
        }
    }

    public void DeleteImage(String path) {
        File file = new File(path);
        // A successful delete rescans the folder to rebuild the grid. A failed one leaves the list
        // as it was.
        if (file.delete()) {
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            GetingFile();
        } else {
            Toast.makeText(getActivity(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    public void ShareImage(String url) {
        ChangeConstants.ShareImage(getActivity(), url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rescans only when the pager returns RESULT_OK with the extra "mywork_flag" set to "yes".
        // The nested checks skip a missing intent, missing extras or a missing key.
        if (requestCode == ChangeConstants.REQ_CODE_MYWORK && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.getExtras() != null) {
                    if (data.getExtras().containsKey("mywork_flag")) {
                        if (data.getStringExtra("mywork_flag").equals("yes")) {
                            GetingFile();
                        }
                    }
                }
            }
        }
    }


    private void LoadBannerAD(int adtype) {
        // Counts every banner attempt toward the shared threshold checked in onCreate.
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (adtype == 0) {
                LoadGoogleBanner(0);
            } else {
                // On the waiting path the dialog stays up until a banner listener, or a path with
                // no ad, calls LoadContent.
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            // Without internet no ad is requested, so the ad area is hidden and the content is
            // shown straight away.
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        // Type 0 shows the content before any banner request, so the listeners below only act for
        // type 1.
        if (adtype == 0) {
            LoadContent();
        }
        // B_type chooses the network: 4 means no banner, 3 alternates, 2 is Ad Manager, 1 is
        // AdMob, and any other value means no banner. With 3, the counter is raised before the
        // parity test: from 0 it becomes 1, which is odd and gives Ad Manager; the next call makes
        // 2, which is even and gives AdMob. The counter carries over between screens.
        if (ChangeConstants.B_type == 4) {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        } else if (ChangeConstants.B_type == 3) {
            ChangeConstants.adcountADSBanner++;
            if ((ChangeConstants.adcountADSBanner % 2) == 0) {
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

    private void LoadADXBanner(final int adtype) {
        // A new view is built each time, and removeAllViews drops any earlier banner from the
        // frame.
        adManagerView = new AdManagerAdView(this);
        adManagerView.setAdUnitId(ChangeConstants.B_adx_id);
        adManagerView.setAdSize(AdSize.BANNER);
        frmAdView.removeAllViews();
        frmAdView.addView(adManagerView);
        adManagerView.setAdListener(new AdListener() {
            // A failure hides the whole ad container. Both failure and success release the waiting
            // content when adtype is 1.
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
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adManagerView.loadAd(adRequest);
    }

    /**
     * Mirrors LoadADXBanner but uses the AdMob view and request types and the B_admob_id unit.
     */
    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(AdSize.BANNER);
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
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

    @Override
    public void onPause() {
        // Either view may be null when that network was never used; they are paused and resumed
        // along with the activity.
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

    /**
     * Event :  Call when Activity destroy.
     */
    @Override
    public void onDestroy() {
        // The try makes sure an exception from the ad SDK cannot skip super.onDestroy.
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
