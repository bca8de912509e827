/*
 * Shows a two-column grid of 107 remote wallpaper images and handles the taps the adapter reports.
 * onCreateView builds the URL list, fills the adapter and installs a touch listener that stores
 * the tapped item's URL in static state. CliclItems, called by the adapter, either opens
 * ImageListPager at the tapped position or, for share and download, fetches the stored URL with a
 * DownloadImage task whose result goes to storeImage. The context, URL list, last tapped URL and
 * action type are statics shared by these methods and the task, so they hold the values of the
 * most recently created view.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.ImageListPager;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageList extends BaseFragment {
    int rvimPosition;
    View ChildView;
    ADPimage aDPimage;
    static String positionImgpath;
    public static String TAG;
    public static Context context;
    /**
     * Static, so it outlives each view; onCreateView clears it before refilling.
     */
    public static ArrayList<String> ImagePaths = new ArrayList<String>();

    /**
     * Action code of the latest click: 1 pager, 2 share, 3 download. storeImage reads it after the
     * download finishes to pick the toast and decide whether to share.
     */
    static int DownloandType;

    /**
     * URL of the last tapped item, written by the touch listener and fetched for the share and
     * download actions.
     */
    static String singleimgpath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_list, container, false);
        TAG = getClass().getName();

        context = getActivity();

        // Clearing first keeps the list at exactly 107 entries each time the view is recreated.
        ImagePaths.clear();
        // The index runs from 0 to 106 inclusive, giving 107 URLs. For i = 5 the appended name is
        // 1%20(5).jpg, which is an encoded space in 1 (5).jpg, added after the base returned by
        // getServerUrlPath.
        for (int i = 0; i <= 106; i++) {
            ImagePaths.add(ChangeConstants.getServerUrlPath(ChangeConstants.SERVER_URL_IMAGE) + "1%20(" + i + ").jpg");

        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(aDPimage = new ADPimage(getActivity()));
        aDPimage.addAll(ImagePaths);

        // Remembers the path of the tapped item so the share/download buttons know what to fetch
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Runs for every event the RecyclerView receives, before its child cards handle
                // it.
                ChildView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                // The detector returns true only on the up event of a single tap, so scrolls and
                // long presses leave the stored path unchanged.
                if (ChildView != null && gestureDetector.onTouchEvent(motionEvent)) {

                    // The adapter position can index ImagePaths directly because the adapter was
                    // filled with the same URLs in the same order.
                    rvimPosition = recyclerView.getChildAdapterPosition(ChildView);

                    singleimgpath = ImagePaths.get(rvimPosition);

                }

                // Returning false passes the event on to the cards, so their click listeners still
                // fire. This listener sees the up event first, so singleimgpath is set before
                // CliclItems runs.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        return view;
    }

    /**
     * Any type other than 1 downloads singleimgpath, not the given position, and only when Utils
     * reports a connection; without one it shows only a toast.
     */
    public static void CliclItems(String positionImgpath, int TabType) {
        Debug.e(TAG, "CLICK singleimgpath-------->" + singleimgpath);
        Debug.e(TAG, "CLICK position-------->" + positionImgpath);
        Debug.e(TAG, "CLICK type-------->" + TabType);
        ImageList.positionImgpath = positionImgpath;
        DownloandType = TabType;
        if (TabType == 1) {
            Intent intent = new Intent(context, ImageListPager.class);
            intent.putExtra("imagepager", ImagePaths);
            // Integer.parseInt throws NumberFormatException for a non-numeric string; the adapter
            // passes a position converted to a string.
            intent.putExtra("currentPos", Integer.parseInt(positionImgpath));
            intent.putExtra("tabtype", 1);
            context.startActivity(intent);
        } else {
            if (Utils.isInternetConnected(context)) {
                new DownloadImage().execute(singleimgpath);

            } else {
                Toast.makeText(context, "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Called on the main thread from onPostExecute. The saved name is Category_name, an underscore
     * and the current millisecond count. Type 3 only confirms, type 2 confirms and then opens the
     * share chooser for the saved path, and any other type saves without a message.
     */
    public static void storeImage(Bitmap image) {
        String path = Utils.savePictureCash(context, image, ChangeConstants.Category_name + "_" + System.currentTimeMillis());
        if (DownloandType == 3) {
            Toast.makeText(context, "Download completed.", Toast.LENGTH_SHORT).show();
        } else if (DownloandType == 2) {
            Toast.makeText(context, "Successfully Saved.", Toast.LENGTH_SHORT).show();
            ChangeConstants.ShareImage(context, path);
        }
    }

    /**
     * A static nested task, so it keeps no reference to the fragment and reaches the UI only
     * through the static context.
     */
    public static class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog on the main thread before the background fetch starts;
            // onPostExecute dismisses it.
            Utils.progressDialog(context);
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String imageURL = urls[0];
            // Stays null if opening or decoding fails. decodeStream also returns null for data it
            // cannot decode, and onPostExecute then saves nothing.
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();

            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Debug.e(TAG, "values--" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Saving and sharing happen before the dialog is dismissed. A failed fetch saves nothing.
            if (result != null) storeImage(result);
            Utils.progressDialogDismiss();
        }
    }
}
