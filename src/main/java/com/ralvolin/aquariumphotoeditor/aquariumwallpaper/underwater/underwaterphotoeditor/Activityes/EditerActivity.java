/*
 * Runs a photo editor screen that shows a banner ad first, or skips it, and only builds the editor
 * once LoadContent fires. At that point Init reads the image path from the launch intent, binds
 * the views, registers the sticker broadcast receiver and loads the bitmap with Glide. The loaded
 * bitmap goes to the main image view, and a worker thread then builds filter thumbnails; tapping
 * one applies that filter to a fresh copy of the original bitmap. Tool buttons launch picker
 * activities whose results add stickers, frames, overlays or backgrounds, while the adjustment
 * sliders apply color filters chosen by whichever indicator view is visible. Tapping next renders
 * the whole canvas layout to one bitmap, saves it on a background task and opens the share screen.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter.AdpInsta;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter.NewBrushAdapter;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Brusheffect.LoadBrush;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Brusheffect.OverlayBrushView;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ExitStrategy;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ZoomViews.MyTouchListener;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.colorAdjustment.ColorFilterGenerator;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.colorSeekBar.ColorSeekBar;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.stickerview.StickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor activity whose state lives in fields shared by the listeners: mViews and mCurrentView
 * hold the stickers, original_img holds the unfiltered photo, and the visible indicator view
 * decides which adjustment a slider drives.
 */
public class EditerActivity extends LocalActivity implements View.OnClickListener {

    RelativeLayout layout_main_frame, mContentRootView;
    ImageView img_main_background, frame, img_sticker, img_framings, img_textplus, img_men, img_women, img_tattoo, img_belanding, img_background;
    ImageView img_adj, img_overly, img_earse, img_backgrund_echo, img_insta, img_magic_brush, img_cancel, img_saveEffect, img_mirror_types;
    LinearLayout ll_background, ll_sticker, ll_frame, ll_text, ll_adjestment, ll_overly, ll_men, ll_earse, ll_next, ll_back, ll_mirror_types, ll_mirror_list;
    private LinearLayout ll_magic_brush;
    LinearLayout ll_adjustSeekbar, ll_insta, ll_adj;
    LinearLayout ll_opacity_sticker, ll_overlay;
    LinearLayout ll_tattoo, ll_women;
    SeekBar seek_opacity, seek_hue, seek_overlay;
    FrameLayout fl_mirrorEffect;

    HorizontalScrollView horizontal_scroll_view;
    ImageView img_brightness, img_contrast, img_saturation, img_exposure, img_hue, img_temp;
    LinearLayout ll_img_brightness, ll_img_contrast, ll_img_saturation, ll_img_exposure, ll_img_hue, ll_img_temp;
    View indicator_brightness, indicator_contrast, indicator_saturation, indicator_exposure, indicator_hue, indicator_temp;
    LinearLayout bottom_view_color;

    /**
     * Sticker currently in edit mode; the opacity and hue bars act on it, and it stays null until
     * the first sticker is added.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were added; after a delete, the last entry becomes the current
     * sticker.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    String file_name;
    String file_path;
    String EditorType;
    /**
     * Unfiltered source bitmap set by LoadImage; every filter-thumbnail tap copies it, so filters
     * replace one another instead of stacking.
     */
    private Bitmap original_img;
    /**
     * LoadImage points all three at the same bitmap object as original_img, not at copies.
     */
    Bitmap mirrored_img, mirror_original_img, mirror_filtered_img;
    int selectedEffect = 1;

    SeekBar seekbar_adjust_color;
    ColorSeekBar seekbar_adjustTemp;
    LinearLayout effects_hor, ll_bursh;
    /**
     * Set to true on a touch of the main image or on any sticker add or edit, and set back to
     * false only after a save returns a non-empty path.
     */
    boolean isEditChange = false;

    /**
     * Reference to the loaded bitmap, assigned both directly in LoadImage and through
     * updateUiheight.
     */
    Bitmap Echo_original_img;

    // Native code used by the photo filter library
    static {
        // Because this runs in the static initializer, the library is loaded when the class
        // initializes, before any Filter can process a bitmap; if loading fails the class cannot
        // initialize at all.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Attached to the main image view in setupid; a touch-down marks the edit as changed and takes
     * the current sticker out of edit mode.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
                resetFocousofStiker();
            }
        }
    };

    /**
     * Reached from several ad paths (ad loaded, ad failed, no connection, banner type 4, mode 0);
     * loadflag makes it a one-shot, so Init, the receiver registration and the back callback run
     * once. For example, with mode 0 and banner type 4, LoadGoogleBanner calls this twice, and the
     * second call finds loadflag already 0 and does nothing.
     */
    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            // Closes the progress dialog that LoadBannerAD opens when mode is non-zero.
            Utils.progressDialogDismiss();
            findViewById(R.id.txt_ad).setVisibility(View.GONE);
            Init();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.editor_screen);

        updateActivity(this);

        // Once the shared click counter reaches the threshold, the banner runs in mode 0, which
        // opens the editor at once without waiting for the ad; otherwise B_loader picks the mode,
        // and any non-zero value shows a progress dialog and waits for the banner to load or fail.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    /**
     * Builds the editor in a fixed order: setupid must bind the views before fl_mirrorEffect and
     * LoadImage use them. Until the back callback is added at the end, back presses do not go
     * through the double-press exit logic.
     */
    private void Init() {

        Bundle bundle = getIntent().getExtras();
        // Without an "image_uri" extra, file_path and EditorType stay null and LoadImage is still
        // called with null.
        if (bundle != null && bundle.containsKey("image_uri")) {
            file_path = bundle.getString("image_uri");
            EditorType = bundle.getString("editortype");
            Log.e(TAG, "file_path:" + file_path);
        }

        TextView header_name = findViewById(R.id.header_name);
        header_name.setText(getResources().getString(R.string.app_name));

        setupid();
        initBC();
        fl_mirrorEffect.setVisibility(View.GONE);
        LoadImage(file_path);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }
    /**
     * The field initializer runs when the activity object is constructed, before onCreate, so the
     * first LoadContent call sees 1 even though the field is declared after the methods.
     */
    int loadflag = 1;

    /**
     * Glide decodes the path off the main thread and delivers the bitmap to onResourceReady on the
     * main thread. The same method reloads the image after an eraser result, which again resets
     * every reference bitmap and rebuilds the thumbnails.
     */
    private void LoadImage(String file_path) {
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(file_path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        original_img = bitmap;
                        img_main_background.setImageBitmap(original_img);
                        mirrored_img = original_img;
                        mirror_original_img = original_img;
                        mirror_filtered_img = original_img;
                        Echo_original_img = original_img;
                        // Passes the same bitmap again; updateUiheight stores it in
                        // Echo_original_img only when it is non-null.
                        updateUiheight(original_img);

                        // The no-argument Handler binds to the main looper here, so one second
                        // after the image appears the thumbnail build starts with whatever
                        // original_img holds at that moment.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SetInstaFiter(original_img);

                            }
                        }, 1000);

                    }

                    // Nothing runs when Glide clears the target, so the fields keep their
                    // references to the delivered bitmap.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Filled on the worker thread and then read on the main thread; its indices match adapter
     * positions, with the "Normal" item first.
     */
    List<ThumbnailItem> thumbnailItemList;

    /**
     * Uses a plain thread because applying every filter in the pack to the thumbnail is heavy
     * work; only the final adapter setup is posted back to the UI thread.
     */
    private void SetInstaFiter(Bitmap thumbImage) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try {
                    // ThumbnailsManager keeps its queue in static state, so it is cleared first so
                    // that a reload after an eraser result does not add a second set of
                    // thumbnails.
                    ThumbnailsManager.clearThumbs();
                    thumbnailItemList = new ArrayList<>();

                    // The first item carries no filter from the pack and is labelled "Normal",
                    // which puts it at adapter position 0.
                    ThumbnailItem tI = new ThumbnailItem();

                    tI.image = thumbImage;
                    tI.filterName = "Normal";
                    ThumbnailsManager.addThumb(tI);

                    List<Filter> filters = FilterPack.getFilterPack(getActivity());

                    // One item per filter in the pack, each sharing the same source bitmap, so the
                    // thumbnail at position n+1 is the nth filter.
                    for (Filter filter : filters) {
                        ThumbnailItem tI2 = new ThumbnailItem();
                        tI2.image = thumbImage;
                        tI2.filter = filter;
                        tI2.filterName = filter.getName();
                        ThumbnailsManager.addThumb(tI2);
                    }

                    // The processed items become the list the adapter shows and the list that taps
                    // index into.
                    thumbnailItemList.addAll(ThumbnailsManager.processThumbs(getActivity()));

                    // RecyclerView may only be touched on the main thread, so the adapter is set
                    // up through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recycleImgListInsta();
                        }
                    });

                } catch (Exception e) {
                    // If anything here throws, thumbnailItemList may be left empty or partly
                    // filled and the filter strip is never set up.
                    e.printStackTrace();
                }

            }
        };
        new Thread(runnable).start();
    }

    AdpInsta adpInsta;
    RecyclerView recyclerView_insta;
    LinearLayoutManager HorizontalLayoutINSTA;
    int rvimPositionInsta;
    View ChildViewINSTA;

    /**
     * Sets up the horizontal filter strip and applies the tapped filter through touch interception
     * rather than through an adapter click callback.
     */
    private void recycleImgListInsta() {
        recyclerView_insta = findViewById(R.id.recyclerView_insta);
        HorizontalLayoutINSTA = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView_insta.setLayoutManager(HorizontalLayoutINSTA);

        adpInsta = new AdpInsta(getActivity());
        recyclerView_insta.setAdapter(adpInsta);
        adpInsta.addAll(thumbnailItemList);

        recyclerView_insta.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returns true only for a completed single tap, so drags and flings on
            // the strip never apply a filter.
            GestureDetector gestureDetectorIntsta = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                // Finds the item under the finger; touches between items give null and are
                // ignored.
                ChildViewINSTA = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (ChildViewINSTA != null && gestureDetectorIntsta.onTouchEvent(motionEvent)) {
                    rvimPositionInsta = recyclerView.getChildAdapterPosition(ChildViewINSTA);
                    Debug.e(TAG, "rvimPositionInsta-------->" + rvimPositionInsta);

                    ThumbnailItem tI = thumbnailItemList.get(rvimPositionInsta);
                    // Each tap starts from a new mutable ARGB_8888 copy of the original, so the
                    // source bitmap is untouched and the previous filter is discarded.
                    Bitmap bmp_filter = original_img.copy(Bitmap.Config.ARGB_8888, true);

                    Bitmap colorfilterimage = tI.filter.processFilter(bmp_filter);
                    // Only the displayed image changes; original_img stays unfiltered, and any
                    // color filter already set on the image view still applies on top.
                    img_main_background.setImageBitmap(colorfilterimage);
                }
                // Returning false means the RecyclerView keeps the gesture and can still scroll.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

    }

    /**
     * Binds views and wires listeners: the tool buttons use this activity's onClick, and the
     * adjustment and brush controls use mOnClickListener.
     */
    private void setupid() {
        // The name uses whole seconds; for example, 12345678 ms gives "Aquarium_12345". The save
        // task builds its own name from milliseconds instead of this value.
        file_name = "Aquarium_" + (System.currentTimeMillis() / 1000);

        layout_main_frame = findViewById(R.id.layout_main_frame);
        mContentRootView = findViewById(R.id.canvasView);
        img_main_background = findViewById(R.id.img_main_background);
        img_main_background.setOnTouchListener(myTouchListener);
        frame = findViewById(R.id.frame);
        img_belanding = findViewById(R.id.img_belanding);
        img_sticker = findViewById(R.id.img_sticker);
        img_sticker.setOnClickListener(this);
        img_men = findViewById(R.id.img_men);
        img_men.setOnClickListener(this);
        img_women = findViewById(R.id.img_women);
        img_women.setOnClickListener(this);
        img_tattoo = findViewById(R.id.img_tattoo);
        img_tattoo.setOnClickListener(this);
        img_framings = findViewById(R.id.img_framings);
        img_framings.setOnClickListener(this);
        img_textplus = findViewById(R.id.img_textplus);
        img_textplus.setOnClickListener(this);
        img_adj = findViewById(R.id.img_adj);
        img_adj.setOnClickListener(this);
        img_overly = findViewById(R.id.img_overly);
        img_overly.setOnClickListener(this);

        ll_opacity_sticker = findViewById(R.id.ll_opacity_sticker);
        ll_overlay = findViewById(R.id.ll_overlay);
        seek_opacity = findViewById(R.id.seek_opacity);
        seek_hue = findViewById(R.id.seek_hue);
        seek_overlay = findViewById(R.id.seek_overlay);
        // Must run after the opacity, hue and overlay bars are bound, because it attaches
        // listeners to all three.
        seekChange();

        img_earse = findViewById(R.id.img_earse);
        img_backgrund_echo = findViewById(R.id.img_backgrund_echo);
        img_background = findViewById(R.id.img_background);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        ll_background = findViewById(R.id.ll_background);
        ll_background.setOnClickListener(this);
        ll_sticker = findViewById(R.id.ll_sticker);
        ll_frame = findViewById(R.id.ll_frame);
        ll_text = findViewById(R.id.ll_text);
        ll_adjestment = findViewById(R.id.ll_adjestment);
        ll_overly = findViewById(R.id.ll_overly);
        ll_men = findViewById(R.id.ll_men);
        ll_women = findViewById(R.id.ll_women);
        ll_tattoo = findViewById(R.id.ll_tattoo);
        ll_men.setOnClickListener(this);
        ll_women.setOnClickListener(this);
        ll_tattoo.setOnClickListener(this);
        ll_sticker.setOnClickListener(this);
        ll_frame.setOnClickListener(this);
        ll_text.setOnClickListener(this);
        ll_adjestment.setOnClickListener(this);
        ll_overly.setOnClickListener(this);

        ll_insta = findViewById(R.id.ll_insta);
        ll_insta.setOnClickListener(this);
        img_insta = findViewById(R.id.img_insta);
        img_insta.setOnClickListener(this);

        effects_hor = findViewById(R.id.effects_hor);
        horizontal_scroll_view = findViewById(R.id.horizontal_scroll_view);

        img_brightness = findViewById(R.id.img_brightness);
        img_contrast = findViewById(R.id.img_contrast);
        img_saturation = findViewById(R.id.img_saturation);
        img_exposure = findViewById(R.id.img_exposure);
        img_hue = findViewById(R.id.img_hue);
        img_temp = findViewById(R.id.img_temp);

        img_cancel = findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(mOnClickListener);
        img_saveEffect = findViewById(R.id.img_saveEffect);
        img_saveEffect.setOnClickListener(mOnClickListener);

        seekbar_adjust_color = findViewById(R.id.seekbar_adjust);
        seekbar_adjustTemp = findViewById(R.id.seekbar_adjustTemp);

        // The listener fields are set when the activity is constructed, so they are non-null by
        // the time they are attached here.
        seekbar_adjust_color.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);

        ll_img_brightness = findViewById(R.id.ll_img_brightness);
        ll_img_contrast = findViewById(R.id.ll_img_contrast);
        ll_img_saturation = findViewById(R.id.ll_img_saturation);
        ll_img_exposure = findViewById(R.id.ll_img_exposure);
        ll_img_hue = findViewById(R.id.ll_img_hue);
        ll_img_temp = findViewById(R.id.ll_img_temp);

        ll_img_brightness.setOnClickListener(mOnClickListener);
        ll_img_contrast.setOnClickListener(mOnClickListener);
        ll_img_saturation.setOnClickListener(mOnClickListener);
        ll_img_exposure.setOnClickListener(mOnClickListener);
        ll_img_hue.setOnClickListener(mOnClickListener);
        ll_img_temp.setOnClickListener(mOnClickListener);

        indicator_brightness = findViewById(R.id.indicator_brightness);
        indicator_contrast = findViewById(R.id.indicator_contrast);
        indicator_saturation = findViewById(R.id.indicator_saturation);
        indicator_exposure = findViewById(R.id.indicator_exposure);
        indicator_hue = findViewById(R.id.indicator_hue);
        indicator_temp = findViewById(R.id.indicator_temp);

        ll_adjustSeekbar = findViewById(R.id.ll_adjustSeekbar);
        bottom_view_color = findViewById(R.id.bottom_view_color);
        ll_adj = findViewById(R.id.ll_adj);
        ll_bursh = findViewById(R.id.ll_bursh);
        // The brush panel starts hidden and opens only through the magic brush tool.
        ll_bursh.setVisibility(View.GONE);
        loadBrush = LoadBrush.loadBrushInstance(getActivity());
        overlayBrushView = findViewById(R.id.brushoverlay);
        layMagicBrushDelete = findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(mOnClickListener);
        layMagicBrushUndo = findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(mOnClickListener);
        layMagicBrushDone = findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(mOnClickListener);
        brush_effects_layout = findViewById(R.id.brush_effects_layout);
        // The brush thumbnail list scrolls horizontally; its adapter is attached later, when
        // showBrushEffects completes the first time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brush_effects_layout.setLayoutManager(layoutManager);
        brush_effects_layout.setItemAnimator(new DefaultItemAnimator());

        ll_magic_brush = findViewById(R.id.ll_magic_brush);
        img_magic_brush = findViewById(R.id.img_magic_brush);
        ll_magic_brush.setOnClickListener(this);
        img_magic_brush.setOnClickListener(this);

        fl_mirrorEffect = findViewById(R.id.fl_mirrorEffect);
        ll_mirror_types = findViewById(R.id.ll_mirror_types);
        ll_mirror_list = findViewById(R.id.ll_mirror_list);
        img_mirror_types = findViewById(R.id.img_mirror_types);

        ll_earse = findViewById(R.id.ll_earse);
        ll_earse.setOnClickListener(this);
    }

    /**
     * Wires the sticker opacity, sticker hue and overlay opacity bars to their targets.
     */
    private void seekChange() {
        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The opacity and hue bars act only when at least one sticker exists; with none
                // they hide their own panel.
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);
                    // Progress maps to alpha as progress / 255, so 128 gives about 0.50 and 255
                    // gives 1.0.
                    mCurrentView.setAlpha(progress / 255f);
                } else {
                    ll_opacity_sticker.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_overlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same progress / 255 mapping as the sticker opacity, applied to the blend overlay.
                img_belanding.setAlpha(progress / 255f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!mViews.isEmpty()) {
                    mCurrentView.setInEdit(true);

                    // Centers the hue bar on 100, so a progress of 150 gives +50 and 40 gives -60.
                    int adjust = progress - 100;
                    Debug.v(TAG, "Hue Adjust Seekbar size" + adjust);
                    mCurrentView.setColorFilter(ColorFilterGenerator.adjustHue(adjust));
                } else {
                    ll_opacity_sticker.setVisibility(View.GONE);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Counts every tool click toward the ad threshold, resets all tool icons and panels to their
     * idle state, and then the matching case highlights its icon and opens its tool.
     */
    @Override
    public void onClick(View view) {
        ChangeConstants.adcount++;
        resetFocousofStiker();

        // Restores the value that the brush Done button also sets; only picking a brush sets it to
        // false.
        overlayBrushView.ontouchoverlayWhenBrushView = true;
        ll_bursh.setVisibility(View.GONE);
        ll_adj.setVisibility(View.GONE);
        effects_hor.setVisibility(View.GONE);
        ll_mirror_list.setVisibility(View.GONE);
        img_mirror_types.setImageDrawable(getResources().getDrawable(R.drawable.ic_mirror));
        img_earse.setImageDrawable(getResources().getDrawable(R.drawable.ic_eraser));
        img_sticker.setImageDrawable(getResources().getDrawable(R.drawable.ic_coral));
        img_men.setImageDrawable(getResources().getDrawable(R.drawable.ic_man));
        img_women.setImageDrawable(getResources().getDrawable(R.drawable.ic_women));
        img_tattoo.setImageDrawable(getResources().getDrawable(R.drawable.ic_tattoo));
        img_framings.setImageDrawable(getResources().getDrawable(R.drawable.ic_frame));
        img_textplus.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
        img_adj.setImageDrawable(getResources().getDrawable(R.drawable.ic_adj_controls));
        img_overly.setImageDrawable(getResources().getDrawable(R.drawable.ic_backgrounds));
        img_backgrund_echo.setImageDrawable(getResources().getDrawable(R.drawable.ic_gradient));
        img_insta.setImageDrawable(getResources().getDrawable(R.drawable.ic_enhance_effect));
        img_magic_brush.setImageDrawable(getResources().getDrawable(R.drawable.ic_magic_brush));

        // Several tools share EmojiActivity and differ only in the EMOJI_TYPE preference and the
        // request code, and that request code decides how onActivityResult uses the returned path.
        switch (view.getId()) {
            case R.id.img_sticker:
            case R.id.ll_sticker:
                img_sticker.setImageDrawable(getResources().getDrawable(R.drawable.ic_coral_color));
                // The picker type is stored in preferences before launch rather than sent as an
                // intent extra.
                Utils.setPref(getActivity(), "EMOJI_TYPE", "emojis");
                Intent intent = new Intent(getActivity(), EmojiActivity.class);
                startActivityForResult(intent, ChangeConstants.REQ_CODE_STIKER);
                break;
            case R.id.img_framings:
            case R.id.ll_frame:
                img_framings.setImageDrawable(getResources().getDrawable(R.drawable.ic_frame_color));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "frame");
                intent = new Intent(getActivity(), EmojiActivity.class);
                startActivityForResult(intent, ChangeConstants.REQ_CODE_FRAME);
                break;
            case R.id.img_men:
            case R.id.ll_men:
                img_men.setImageDrawable(getResources().getDrawable(R.drawable.ic_man_color));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "MEN");
                intent = new Intent(getActivity(), EmojiActivity.class);
                startActivityForResult(intent, ChangeConstants.REQ_CODE_STIKER);
                break;
            case R.id.img_women:
            case R.id.ll_women:
                img_women.setImageDrawable(getResources().getDrawable(R.drawable.ic_women_color));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "women");
                intent = new Intent(getActivity(), EmojiActivity.class);
                startActivityForResult(intent, ChangeConstants.REQ_CODE_STIKER);
                break;
            case R.id.img_tattoo:
            case R.id.ll_tattoo:
                img_tattoo.setImageDrawable(getResources().getDrawable(R.drawable.ic_tattoo_color));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "tattoo");
                intent = new Intent(getActivity(), EmojiActivity.class);
                startActivityForResult(intent, ChangeConstants.REQ_CODE_STIKER);
                break;
            case R.id.img_textplus:
            case R.id.ll_text:
                img_textplus.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_color));
                intent = new Intent(getActivity(), TextArt.class);
                startActivityForResult(intent, ChangeConstants.REQ_CODE_TEXT);
                break;
            case R.id.img_adj:
            case R.id.ll_adjestment:
                img_adj.setImageDrawable(getResources().getDrawable(R.drawable.ic_adj_controls_color));
                ll_adj.setVisibility(View.VISIBLE);
                break;
            case R.id.img_overly:
            case R.id.ll_overly:
                img_overly.setImageDrawable(getResources().getDrawable(R.drawable.ic_backgrounds_color));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "blend");
                intent = new Intent(getActivity(), EmojiActivity.class);
                startActivityForResult(intent, ChangeConstants.REQ_CODE_OVERLAYING);
                break;
            case R.id.img_earse:
            case R.id.ll_earse:
                // Only hands the current original bitmap over through HomeActivity.EarseBitmap and
                // highlights the icon; an eraser result returns through REQ_CODE_ERASER in
                // onActivityResult.
                HomeActivity.EarseBitmap = original_img;
                img_earse.setImageDrawable(getResources().getDrawable(R.drawable.ic_eraser_color));
                break;
            case R.id.img_backgrund_echo:
            case R.id.ll_background:
                img_backgrund_echo.setImageDrawable(getResources().getDrawable(R.drawable.ic_gradient_color));
                Utils.setPref(getActivity(), "EMOJI_TYPE", "blend");
                intent = new Intent(getActivity(), EmojiActivity.class);
                startActivityForResult(intent, ChangeConstants.REQ_CODE_BACKGROUND);
                break;
            case R.id.img_magic_brush:
            case R.id.ll_magic_brush:
                img_magic_brush.setImageDrawable(getResources().getDrawable(R.drawable.ic_magic_brush_color));
                ll_bursh.setVisibility(View.VISIBLE);
                // The brush thumbnails are built only on the first open; later opens just show the
                // panel.
                if (!brush_effects_loaded) {
                    showBrushEffects();
                    brush_effects_loaded = true;
                }
                break;
            case R.id.ll_mirror_types:
            case R.id.img_mirror_types:
                img_mirror_types.setImageDrawable(getResources().getDrawable(R.drawable.ic_mirror_color));
                ll_mirror_list.setVisibility(View.VISIBLE);
                break;
            case R.id.img_insta:
            case R.id.ll_insta:
                img_insta.setImageDrawable(getResources().getDrawable(R.drawable.ic_enhance_effect_color));
                effects_hor.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_next:
                // The whole canvas layout, with background, frame, stickers and overlay, is
                // rendered to one bitmap on the main thread; only the file write runs in the
                // background.
                new SaveFilesTask(true, false).execute(Utils.getCacheBitMap(layout_main_frame));
                break;
        }
    }

    /**
     * Counts each returned result toward the ad threshold. Every branch acts only on RESULT_OK
     * with extras that hold the expected key; sticker, frame, text, overlay and background also
     * require a non-empty path, and anything else is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChangeConstants.adcount++;

        if (requestCode == ChangeConstants.REQ_CODE_STIKER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data!=null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                    String emoji_path = data.getStringExtra("emoji_path");
                    if (emoji_path != null && emoji_path.length() != 0) {
                        Debug.e(TAG, "Result Emojis_path::" + emoji_path);
                        // The sticker loads asynchronously, so the opacity panel is shown before
                        // the new sticker is actually on screen.
                        loadBitmapofStickerPhoto(emoji_path);
                        ll_opacity_sticker.setVisibility(View.VISIBLE);
                        ll_overlay.setVisibility(View.GONE);
                    }
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_FRAME) {
            if (resultCode == Activity.RESULT_OK) {
                if (data!=null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                    String emoji_path = data.getStringExtra("emoji_path");
                    if (emoji_path != null && emoji_path.length() != 0) {
                        // Loading into the frame view replaces any earlier frame, so at most one
                        // frame is shown.
                        Glide.with(getApplicationContext()).load(emoji_path).into(frame);
                    }
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_TEXT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data!=null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                    String text_path = data.getStringExtra("text_path");
                    if (text_path != null && text_path.length() != 0) {

                        try {
                            // Decodes the text image synchronously on the main thread; an
                            // unreadable file gives null and no sticker is added.
                            final Bitmap textBitmap = BitmapFactory.decodeFile(text_path);
                            if (textBitmap != null) {
                                Debug.e(TAG, "decodeFile getHeight is " + textBitmap.getHeight());
                                Debug.e(TAG, "decodeFile getWidth is " + textBitmap.getWidth());
                                initBitmapofStiker(textBitmap);
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_OVERLAYING) {
            if (resultCode == Activity.RESULT_OK) {
                if (data!=null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                    String emoji_path = data.getStringExtra("emoji_path");
                    if (emoji_path != null && emoji_path.length() != 0) {
                        Debug.e(TAG, "Result Emojis_path::" + emoji_path);
                        Glide.with(getApplicationContext()).load(emoji_path).into(img_belanding);
                        ll_overlay.setVisibility(View.VISIBLE);
                        // Setting 255 makes the overlay fully opaque through the overlay bar's
                        // progress / 255 mapping, and the bar's listener fires only if the
                        // progress was not already 255.
                        seek_overlay.setProgress(255);
                        ll_opacity_sticker.setVisibility(View.GONE);
                    }
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_BACKGROUND) {
            if (resultCode == Activity.RESULT_OK) {
                if (data!=null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                    String emoji_path = data.getStringExtra("emoji_path");
                    if (emoji_path != null && emoji_path.length() != 0) {
                        Debug.e(TAG, "Result Emojis_path::" + emoji_path);
                        // The chosen background goes into its own view, so the main photo and
                        // stickers stay as they are.
                        Glide.with(getApplicationContext()).load(emoji_path).into(img_background);
                    }
                }
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_ERASER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data!=null && data.getExtras() != null && data.getExtras().containsKey("eraser_path")) {
                    String eraser_path = data.getStringExtra("eraser_path");
                    // Unlike the other branches, this path is not checked for being empty before
                    // the image is reloaded.
                    LoadImage(eraser_path);
                }

            }
        }
    }

    /**
     * Ignores null so that a missing bitmap never clears the stored reference.
     */
    private void updateUiheight(Bitmap bitmap) {
        if (bitmap != null) {
            Echo_original_img = bitmap;
        }
    }

    /**
     * Shared by picker results and the broadcast receiver; each call adds one new sticker once
     * Glide delivers the bitmap on the main thread.
     */
    private void loadBitmapofStickerPhoto(String path) {
        Debug.e(TAG, "emojis_path::" + path);
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmapEmojis, @Nullable Transition<? super Bitmap> transition) {
                        initBitmapofStiker(bitmapEmojis);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Wraps a bitmap in a new StickerView that fills the canvas, records it in mViews and makes it
     * the only sticker in edit mode; null bitmaps are ignored.
     */
    public void initBitmapofStiker(Bitmap bitmapEmojis) {
        try {
            if (bitmapEmojis != null) {

                isEditChange = true;
                StickerView sticker = new StickerView(getActivity());
                sticker.setBitmap(bitmapEmojis);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removes the sticker from both the list and the layout; if others remain,
                        // the most recently added one becomes current.
                        mViews.remove(sticker);
                        mContentRootView.removeView(sticker);
                        if (!mViews.isEmpty()) mCurrentView = (StickerView) mViews.get(mViews.size() - 1);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        ll_opacity_sticker.setVisibility(View.VISIBLE);
                        ll_overlay.setVisibility(View.GONE);
                        // Moves edit mode from the previous current sticker to the one tapped, so
                        // only one sticker shows as being edited.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });

                // MATCH_PARENT and centered, so each sticker view covers the whole canvas.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(sticker, lp);
                // Added to the list only after it is in the layout, so list order matches stacking
                // order.
                mViews.add(sticker);
                setCurrentEdit(sticker);

            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Keeps the invariant that at most one sticker is in edit mode: the old current one leaves
     * edit mode before the new one enters it.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            mCurrentView.setInEdit(true);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Takes the current sticker out of edit mode without changing which sticker is current.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * Registered in Init and unregistered in onDestroy; any registration error is printed and
     * ignored.
     */
    private void initBC() {
        try {
            registerReceiver(bc, new IntentFilter("ACTION_DASH"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If Init never ran, the receiver was never registered and unregisterReceiver throws
     * IllegalArgumentException, which this catch absorbs.
     */
    private void destroyBC() {
        try {
            unregisterReceiver(bc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A broadcast with action "ACTION_DASH" and a "sticker_path" extra adds a sticker just as a
     * picker result does; without the extra, nothing happens.
     */
    BroadcastReceiver bc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("ACTION_DASH")) {
                Bundle extras = intent.getExtras();
                String sticker_path;
                if (extras != null && extras.containsKey("sticker_path")) {
                    sticker_path = extras.getString("sticker_path");
                    Debug.e(TAG, "sticker_path:--NEW " + sticker_path);
                    loadBitmapofStickerPhoto(sticker_path);
                }
            }
        }
    };

    /**
     * Indicator visibility is the adjustment mode state: every tab tap clears all six and then
     * shows one, and the slider listeners read which one is visible.
     */
    public void resetMainIndicatorView() {
        indicator_brightness.setVisibility(View.INVISIBLE);
        indicator_contrast.setVisibility(View.INVISIBLE);
        indicator_exposure.setVisibility(View.INVISIBLE);
        indicator_hue.setVisibility(View.INVISIBLE);
        indicator_saturation.setVisibility(View.INVISIBLE);
        indicator_temp.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the shared slider at 0..200 with progress 100, so progress - 100 covers -100..+100 with
     * 0 as neutral; the temperature color bar goes to position 50 instead. If setProgress changes
     * the value, the listener fires with an adjust of 0.
     */
    public void adjustSeekbarMaxAndProgress() {
        if (indicator_brightness.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_hue.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_temp.getVisibility() == View.VISIBLE) {
            seekbar_adjustTemp.setColorBarPosition(50);
        }
    }

    /**
     * Only sets the view visible; no animation runs.
     */
    private void showViewWithAnimation(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the view with GONE; no animation runs.
     */
    private void hideViewWithAnimation(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * One slider serves five adjustments, and the first visible indicator in this order wins. Each
     * change replaces the image view's color filter, so only one adjustment is previewed at a time
     * until it is saved.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (indicator_brightness.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Brightness Adjust Seekbar");
                // Progress 100 is neutral, so 160 gives +60 and 25 gives -75.
                int adjust = progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(adjust));
            } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Contrast Adjust Seekbar");
                int adjust = progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(adjust));
            } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Saturation Adjust Seekbar");
                int adjust = progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(adjust));
            } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Exposure Adjust Seekbar");
                int adjust = progress - 100;
                img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(adjust));
            } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Hue Adjust Seekbar");
                int adjust = progress - 100;
                // Temperature has no branch here; it is driven by the separate color bar listener.
                img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(adjust));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {


        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Builds the temperature filter from the red, green and blue parts of the color under the
     * bar's thumb, and only while the temperature tab is active.
     */
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
            if (indicator_temp.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Tempature Adjust Seekbar");
                img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));
            }

        }


    };

    private LoadBrush loadBrush;
    private OverlayBrushView overlayBrushView;
    private LinearLayout layMagicBrushDelete, layMagicBrushUndo, layMagicBrushDone;
    /**
     * Handles the brush buttons, the six adjustment tabs, cancel and save-effect; it first resets
     * brush mode, hides the brush panel and restores every tab icon.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            overlayBrushView.ontouchoverlayWhenBrushView = true;
            ll_bursh.setVisibility(View.GONE);
            img_temp.setImageDrawable(getResources().getDrawable(R.drawable.img_temp));
            img_hue.setImageDrawable(getResources().getDrawable(R.drawable.ic_color_tools));
            img_exposure.setImageDrawable(getResources().getDrawable(R.drawable.ic_exposure));
            img_saturation.setImageDrawable(getResources().getDrawable(R.drawable.ic_saturation));
            img_contrast.setImageDrawable(getResources().getDrawable(R.drawable.ic_contrast));
            img_brightness.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness));

            if (view == layMagicBrushDelete) {
                Debug.e(TAG, ":::layMagicBrushDelete");
                // Removes every brush stroke from the overlay.
                overlayBrushView.ClearAllBrushes();
            } else if (view == layMagicBrushUndo) {
                // The Undo button is wired to RedoBrush.
                overlayBrushView.RedoBrush();
            } else if (view == layMagicBrushDone) {
                overlayBrushView.ontouchoverlayWhenBrushView = true;
                ll_bursh.setVisibility(View.GONE);
            } else if (view == ll_img_brightness) {
                img_brightness.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_color));
                resetMainIndicatorView();
                indicator_brightness.setVisibility(View.VISIBLE);
                // requestChildFocus makes the scroll view scroll until the selected tab is in
                // view.
                horizontal_scroll_view.requestChildFocus(ll_img_brightness, ll_img_brightness);
                // Must run after the new indicator is shown, since it reads indicator visibility
                // to pick the range.
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                // Shows the slider panel only if it is hidden, so switching tabs keeps the panel
                // open.
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (view == ll_img_contrast) {
                img_contrast.setImageDrawable(getResources().getDrawable(R.drawable.ic_contrast_color));
                resetMainIndicatorView();
                indicator_contrast.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_contrast, indicator_contrast);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (view == ll_img_saturation) {
                img_saturation.setImageDrawable(getResources().getDrawable(R.drawable.ic_saturation_color));
                resetMainIndicatorView();
                indicator_saturation.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_saturation, indicator_saturation);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (view == ll_img_exposure) {
                img_exposure.setImageDrawable(getResources().getDrawable(R.drawable.ic_exposure_color));
                resetMainIndicatorView();
                indicator_exposure.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_exposure, indicator_exposure);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (view == ll_img_hue) {
                img_hue.setImageDrawable(getResources().getDrawable(R.drawable.ic_color_tools_color));
                resetMainIndicatorView();
                indicator_hue.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_hue, indicator_hue);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.GONE);
                seekbar_adjust_color.setVisibility(View.VISIBLE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (view == ll_img_temp) {
                img_temp.setImageDrawable(getResources().getDrawable(R.drawable.ic_lamp_color));
                resetMainIndicatorView();
                indicator_temp.setVisibility(View.VISIBLE);
                horizontal_scroll_view.requestChildFocus(indicator_temp, indicator_temp);
                adjustSeekbarMaxAndProgress();
                seekbar_adjustTemp.setVisibility(View.VISIBLE);
                // Temperature uses the color bar, so the numeric slider is hidden while this tab
                // is active.
                seekbar_adjust_color.setVisibility(View.GONE);
                if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                    showViewWithAnimation(ll_adjustSeekbar);
                }
            } else if (view == img_cancel) {
                // Clears the preview filter and closes the panel; the branch below then resets the
                // active control to neutral, and a progress reset to 100 fires the listener with
                // an adjust of 0.
                img_main_background.setColorFilter(0);
                hideViewWithAnimation(ll_adjustSeekbar);

                if (indicator_brightness.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjust_color.setProgress(100);
                } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                    img_main_background.setColorFilter(null);
                    seekbar_adjustTemp.setColorBarPosition(50);
                }

            } else if (view == img_saveEffect) {
                // Applies the adjustment only while bottom_view_color is visible; otherwise the
                // tap does nothing.
                if (bottom_view_color.getVisibility() == View.VISIBLE) {
                    if (indicator_brightness.getVisibility() == View.VISIBLE) {
                        // Bakes the preview in: the filtered view is rendered to a bitmap, the
                        // filter is dropped and the rendered bitmap is shown instead. original_img
                        // is not updated, so a later filter-strip tap starts again from the
                        // unadjusted photo.
                        Bitmap icon = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(icon);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                        Bitmap icon = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(icon);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                        Bitmap icon = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(icon);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                        Bitmap icon = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(icon);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                        Bitmap icon = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(icon);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                        Bitmap icon = Utils.getCacheBitMap(img_main_background);
                        img_main_background.setColorFilter(null);
                        img_main_background.setImageBitmap(icon);
                        hideViewWithAnimation(ll_adjustSeekbar);
                    }
                }
            }
        }
    };

    /**
     * Horizontal list of brush thumbnails; adapter positions map directly to the brush index
     * passed to loadBrushInstance.
     */
    private RecyclerView brush_effects_layout;
    private ArrayList<String> brush_effects_res = new ArrayList<>();
    private boolean brush_effects_loaded = false;

    /**
     * Fills the 13 thumbnail asset paths in the background and attaches the adapter in
     * onPostExecute, which runs on the main thread.
     */
    private void showBrushEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Cleared first so that a second run cannot duplicate the list.
                    brush_effects_res.clear();

                    brush_effects_res.add("file:///android_asset/brushthumb/b1.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b2.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b3.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b4.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b5.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b6.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b7.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b8.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b9.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b10.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b11.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b12.png");
                    brush_effects_res.add("file:///android_asset/brushthumb/b13.png");

                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                NewBrushAdapter effectsAdapter = new NewBrushAdapter(EditerActivity.this, brush_effects_res);
                brush_effects_layout.setAdapter(effectsAdapter);
                effectsAdapter.setClickListener(new NewBrushAdapter.EffectItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // After a 500 ms delay, selects brush number position (0 for the first
                        // thumbnail, 12 for the last) and sets the overlay flag to false, the only
                        // place that value is set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                overlayBrushView.setBrushResFoundMap(loadBrush.loadBrushInstance(position));
                                overlayBrushView.ontouchoverlayWhenBrushView = false;
                            }
                        }, 500);
                    }
                });
            }
        }.execute();
    }

    /**
     * Needs two back presses: the first starts a 3000 ms window and shows a toast, and a press
     * while ExitStrategy.canExit() reports true finishes the activity.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (ExitStrategy.canExit()) {
                finish();
            } else {
                ExitStrategy.startExitDelay(3000);
                Toast.makeText(getActivity(), "Press Back twice to cancel Editor", Toast.LENGTH_SHORT).show();
            }
        }
    };

    AdManagerAdView adManagerView;
    AdView admobBAdView;
    FrameLayout ll_ad;
    FrameLayout frmAdView;

    /**
     * Each banner attempt also counts toward the ad threshold. Without a connection, the ad area
     * is hidden and the editor opens immediately.
     */
    private void LoadBannerAD(int mode) {
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (mode == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * Mode 0 opens the editor before any ad request; mode 1 leaves that to the ad callbacks.
     * B_type picks the network: 4 or an unknown value shows none, 1 is AdMob, 2 is ADX, and 3
     * alternates on a counter; for example, a count of 5 is odd and loads ADX, and the next count,
     * 6, loads AdMob.
     */
    private void LoadGoogleBanner(int mode) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        if (mode == 0) {
            LoadContent();
        }
        if (ChangeConstants.B_type == 4) {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        } else if (ChangeConstants.B_type == 3) {
            ChangeConstants.adcountADSBanner++;
            if (ChangeConstants.adcountADSBanner % 2 == 0) {
                LoadAdmobBanner(mode);
            } else {
                LoadADXBanner(mode);
            }
        } else if (ChangeConstants.B_type == 2) {
            LoadADXBanner(mode);
        } else if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(mode);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * Replaces whatever banner was in frmAdView with a new ADX banner. In mode 1 the editor opens
     * on either load or failure, so a failed ad never blocks it; a failure also hides the ad area.
     */
    private void LoadADXBanner(int adtype) {
        adManagerView = new AdManagerAdView(this);
        adManagerView.setAdUnitId(ChangeConstants.B_adx_id);
        adManagerView.setAdSize(AdSize.BANNER);
        frmAdView.removeAllViews();
        frmAdView.addView(adManagerView);
        adManagerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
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
     * Same flow as the ADX banner but with the AdMob unit id and request type; the failure and
     * load callbacks open the editor only in mode 1.
     */
    private void LoadAdmobBanner(int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(AdSize.BANNER);
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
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
     * Pauses whichever banner views were created; a field left null was never used and is skipped.
     */
    @Override
    public void onPause() {
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        if (adManagerView != null) {
            adManagerView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes banners after super.onResume, the reverse of the order used in onPause.
     */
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
     * Destroys any banner views, with errors logged, and then unregisters the sticker receiver
     * before the activity is torn down.
     */
    @Override
    public void onDestroy() {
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
        destroyBC();
        super.onDestroy();
    }

    /**
     * Stores the one bitmap that the caller renders on the main thread from the whole
     * layout_main_frame, including background, frame, stickers and overlay.
     */
    private class SaveFilesTask extends AsyncTask<Bitmap, Void, String> {
        final boolean isShare;
        /**
         * When true, a successful save just finishes the activity; when false, it opens the share
         * screen with the saved path and then finishes.
         */
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and writes only the bitmap passed in; a null bitmap or any
         * exception gives a null path.
         */
        @Override
        protected String doInBackground(Bitmap... params) {
            String savedImagePath = null;

            try {
                Bitmap bitmap = params[0];
                if (bitmap != null) {
                    // The file name uses milliseconds, so two saves within the same second still
                    // get different names.
                    savedImagePath = Utils.savePictureCash(getActivity(), bitmap, "Aquarium_" + System.currentTimeMillis());
                }
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return savedImagePath;
        }

        /**
         * Runs on the main thread. A null or empty path does nothing, and the editor stays open
         * with no message; the failure toast appears only if an exception is thrown here.
         */
        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            try {
                if (filePath != null && filePath.length() != 0) {
                    // Cleared only on success, so the edit flag still reads true after a failed
                    // save.
                    isEditChange = false;
                    if (isFinish) {
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
                        intent.putExtra("image_uri", filePath);
                        startActivity(intent);
                        finish();
                    }

                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Debug.PrintException(e);
            }
        }
    }

}
