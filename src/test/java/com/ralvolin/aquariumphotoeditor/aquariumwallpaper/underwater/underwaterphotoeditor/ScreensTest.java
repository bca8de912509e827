/*
 * Opens the screens around the editor one at a time under Robolectric: gallery pick and crop, the
 * My Work album, the picture pager in both its album and wallpaper modes, download and share from
 * the home grid, the privacy page, the share screen, and the ad paths. setUp serves a wallpaper
 * folder and resets FileProvider and the ad counter; tearDown stops the server and restores the
 * static ad types. Saved pictures are counted with saved() in the app's files folder, and shares
 * are read from the chooser through sharedStream. Each test chains screens by taking the intent
 * one activity started and building the next activity from it.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor;

import static com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Crop;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.EditerActivity;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.HomeActivity;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.ImageListPager;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.MyWorkAlbum;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Privacy_policy;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.SharePhoto;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import contentserver.StaticFileServer;

/** The screens around the editor: pick and crop, My Work, the pager, wallpapers, policy, share, ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    StaticFileServer server;
    /**
     * The app's files folder, where saved Aquarium_ pictures and the test pictures go.
     */
    File files;

    @Before
    public void setUp() throws Exception {
        // Clears FileProvider's static root cache, which would otherwise keep the files folder of
        // the first test to run and build content URIs for it in later tests.
        TestSupport.freshFileProvider();
        // The ad counter is static and would carry over between tests, so each test starts it at
        // zero.
        ChangeConstants.adcount = 0;
        // Wallpapers are served from a new temporary folder, and serve points the app's server
        // address at it.
        server = TestSupport.serve(HomeActivityTest.wallpapers(tmp.newFolder()));
        files = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void tearDown() {
        server.stop();
        // The ad types are static and the ad test changes them, so they go back to 1 for the tests
        // that follow.
        ChangeConstants.B_type = 1;
        ChangeConstants.I_type = 1;
    }

    File[] saved() {
        // Only Aquarium_*.png counts as a saved picture; listFiles returns null when the folder is
        // missing, which gives the empty array.
        File[] list = files.listFiles((dir, name) -> name.startsWith("Aquarium_") && name.endsWith(".png"));
        return list == null ? new File[0] : list;
    }

    static Intent sharedStream(Activity activity) {
        // Shares go through a chooser, and the intent it wraps carries the stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void galleryPickOpensCropWhoseNextSavesASquareAndOpensTheEditor() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_gallery).performClick();
        // The gallery button asks for a result with ACTION_PICK, and receiveResult then plays back
        // the gallery's answer.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The photo is 60x40, so a square crop has to give up width.
        File photo = TestSupport.png(tmp.newFile("photo.png"), 60, 40, Color.GREEN);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toCrop = shadowOf(home).getNextStartedActivity();
        assertEquals(Crop.class.getName(), toCrop.getComponent().getClassName());

        Crop crop = Robolectric.buildActivity(Crop.class, toCrop).setup().get();
        View image = crop.findViewById(R.id.cropimageview);
        // Waits for the picture to load into the crop view before pressing next.
        waitFor(() -> ((android.widget.ImageView) image).getDrawable() != null);
        crop.findViewById(R.id.ll_next).performClick();
        waitFor(crop::isFinishing);
        Intent toEditor = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditerActivity.class.getName(), toEditor.getComponent().getClassName());
        File cropped = new File(toEditor.getStringExtra("image_uri"));
        assertTrue(cropped.getName().matches("cropped_\\d+\\.png"));
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        // A 60x40 source gives a 40x40 square, the size of its shorter side.
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());

        HomeActivity.MyBitmap = null;
        // With image_uri set to BITMAP and MyBitmap null, there is nothing to crop.
        Crop empty = Robolectric.buildActivity(Crop.class, new Intent().putExtra("image_uri", "BITMAP")).setup().get();
        empty.findViewById(R.id.ll_next).performClick();
        // A dialog opens and closes, and the screen stays open instead of moving on.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(empty.isFinishing());
    }

    @Test
    public void myWorkListsSharesAndDeletesTheSavedPictures() throws Exception {
        TestSupport.png(new File(files, "Aquarium_1.png"), 20, 20, Color.BLUE);
        TestSupport.png(new File(files, "Aquarium_2.png"), 20, 20, Color.BLUE);
        // cropped_3.png is not an Aquarium_ picture, so the album shows two rows, not three.
        TestSupport.png(new File(files, "cropped_3.png"), 20, 20, Color.BLUE);
        MyWorkAlbum album = Robolectric.buildActivity(MyWorkAlbum.class).setup().get();
        RecyclerView list = album.findViewById(R.id.recyclerView_video);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(View.GONE, album.findViewById(R.id.ll_ad).getVisibility());

        list.getChildAt(0).findViewById(R.id.ll_share).performClick();
        Uri stream = sharedStream(album).getParcelableExtra(Intent.EXTRA_STREAM);
        // The share carries a content URI, not a file path.
        assertEquals("content", stream.getScheme());

        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        // A delete removes both the file and its row.
        waitFor(() -> saved().length == 1 && list.getAdapter().getItemCount() == 1);
        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        // With nothing left, the album shows its create prompt.
        waitFor(() -> album.findViewById(R.id.ll_create).getVisibility() == View.VISIBLE);
        assertEquals(0, saved().length);
    }

    @Test
    public void pagerDeleteAsksThenRemovesAndTheLastDeleteReturnsToMyWork() throws Exception {
        File picture = TestSupport.png(new File(files, "Aquarium_5.png"), 20, 20, Color.BLUE);
        File other = TestSupport.png(new File(files, "Aquarium_6.png"), 20, 20, Color.BLUE);
        MyWorkAlbum album = Robolectric.buildActivity(MyWorkAlbum.class).setup().get();
        RecyclerView list = album.findViewById(R.id.recyclerView_video);
        waitFor(() -> list.getChildCount() == 2);
        // Tapping a picture opens the pager for a result, in mode 2 and with the album's paths.
        list.getChildAt(0).findViewById(R.id.img).performClick();
        Intent toPager = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(2, toPager.getIntExtra("tabtype", 0));
        // The list order is not assumed, so first may be either picture.
        File first = new File(toPager.getStringArrayListExtra("imagepager").get(0));

        ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, toPager).setup().get();
        waitFor(() -> pager.findViewById(R.id.ll_delete) != null && pager.findViewById(R.id.ll_delete).getVisibility() == View.VISIBLE);
        pager.findViewById(R.id.ll_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the question leaves the file in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(first.exists());
        // Two confirmed deletes: the first removes first, and the second removes the picture that
        // remains.
        for (int i = 0; i < 2; i++) {
            assertFalse(pager.isFinishing());
            pager.findViewById(R.id.ll_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            assertFalse(first.exists());
            if (i == 0) {
                // After one delete the pager shows the other picture, so the share sends that one.
                pager.findViewById(R.id.ll_share).performClick();
                Uri shared = sharedStream(pager).getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals((first.equals(picture) ? other : picture).getName(), shared.getLastPathSegment());
            }
        }
        assertFalse(picture.exists() || other.exists());
        // Deleting the last picture closes the pager with RESULT_OK and mywork_flag set to yes.
        assertTrue(pager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        Intent result = shadowOf(pager).getResultIntent();
        assertEquals("yes", result.getStringExtra(ChangeConstants.mywork_flag));

        // The album receives that result and, with no pictures left, shows its create prompt.
        shadowOf(album).receiveResult(toPager, Activity.RESULT_OK, result);
        waitFor(() -> album.findViewById(R.id.ll_create).getVisibility() == View.VISIBLE);
    }

    @Test
    public void wallpaperTapOpensThePagerWhoseSaveDownloadsThePicture() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // More than three rows are bound before the fourth one is tapped.
        waitFor(() -> grid.getChildCount() > 3);
        grid.getChildAt(3).findViewById(R.id.img).performClick();
        Intent toPager = shadowOf(home).getNextStartedActivity();
        // The pager opens at the tapped position, in mode 1, with all 107 served pictures.
        assertEquals(3, toPager.getIntExtra("currentPos", -1));
        assertEquals(1, toPager.getIntExtra("tabtype", 0));
        assertEquals(107, toPager.getStringArrayListExtra("imagepager").size());

        ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, toPager).setup().get();
        waitFor(() -> pager.findViewById(R.id.ll_save) != null && pager.findViewById(R.id.ll_save).getVisibility() == View.VISIBLE);
        pager.findViewById(R.id.ll_save).performClick();
        // Saving downloads the picture into the files folder as an Aquarium_ PNG.
        waitFor(() -> saved().length == 1);
        assertEquals("Successfully Saved.", ShadowToast.getTextOfLatestToast());
        Bitmap got = BitmapFactory.decodeFile(saved()[0].getPath());
        // Red at the corner and blue at (39, 39) show that the saved file holds the served
        // picture's pixels.
        assertEquals(Color.RED, got.getPixel(0, 0));
        assertEquals(Color.BLUE, got.getPixel(39, 39));

        pager.findViewById(R.id.ll_share).performClick();
        // Sharing saves another copy first, so two files exist, and then shares it by content URI.
        waitFor(() -> saved().length == 2);
        assertEquals("content", ((Uri) sharedStream(pager).getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // With the server gone, a save shows a dialog that closes and adds no file.
        server.stop();
        pager.findViewById(R.id.ll_save).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, saved().length);
    }

    /** Download and share take the path that a tap on the grid recorded, so they are driven by touches. */
    static void tap(RecyclerView grid, View target) {
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        grid.getLocationInWindow(origin);
        // Target centre relative to the grid: a 40x20 view at window (100, 300) in a grid at (0,
        // 200) gives x = 120 and y = 110.
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point go to the grid itself, so its own
        // touch handling sees the tap and records the row.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the posted work, so the tap's effects happen before returning.
        TestSupport.idle();
    }

    @Test
    public void wallpaperDownloadSavesAndSharesAndOfflineShowsAToast() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() > 1);
        // Download on row 1 saves one picture.
        tap(grid, grid.getChildAt(1).findViewById(R.id.ll_download));
        waitFor(() -> saved().length == 1);
        // Share on the same row saves a second copy and opens the chooser.
        tap(grid, grid.getChildAt(1).findViewById(R.id.ll_share));
        waitFor(() -> saved().length == 2);
        assertNotNull(sharedStream(home).getParcelableExtra(Intent.EXTRA_STREAM));
        server.stop();
        // With the server stopped, download shows a dialog that closes, and nothing is saved.
        tap(grid, grid.getChildAt(1).findViewById(R.id.ll_download));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, saved().length);

        // With no network, the tap only shows a toast and nothing is downloaded.
        TestSupport.setOnline(false);
        tap(grid, grid.getChildAt(0).findViewById(R.id.ll_download));
        assertEquals("Please Connect the Internet.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, saved().length);
    }

    @Test
    public void privacyPolicyGivesItsWebViewThePolicyPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_privacy).performClick();
        Privacy_policy policy = Robolectric.buildActivity(Privacy_policy.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Privacy Policy", ((TextView) policy.findViewById(R.id.header_name)).getText().toString());
        // The WebView's last loaded URL must be the policy address constant.
        assertEquals(ChangeConstants.Privacy_policy_url, shadowOf((WebView) policy.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void sharePhotoSharesTheSavedPictureThroughTheFileProvider() throws Exception {
        File picture = TestSupport.png(new File(files, "Aquarium_9.png"), 20, 20, Color.BLUE);
        SharePhoto share = Robolectric.buildActivity(SharePhoto.class,
                new Intent().putExtra("image_uri", picture.getPath())).setup().get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.img_share).getVisibility());
        share.findViewById(R.id.ll_next).performClick();
        Intent send = sharedStream(share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream goes through the app's FileProvider authority and grants read access to the
        // receiving app.
        assertEquals(BuildConfig.APPLICATION_ID + ".provider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Every banner source and interstitial source fails to load, and the content still opens. */
    @Test
    public void everyAdPathFailsAndTheScreenStillOpensItsContent() {
        // A path to a picture that was never written; the pager must still open.
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(new File(files, "x.png").getPath()));
        // Type 3 runs twice with the same settings.
        for (int type : new int[]{1, 2, 3, 3, 4, 5}) {
            ChangeConstants.B_type = type;
            ChangeConstants.I_type = type;
            // Even types start with adcount at App_counter, and odd types start at 0.
            ChangeConstants.adcount = type % 2 == 0 ? ChangeConstants.App_counter : 0;
            ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, new Intent()
                    .putExtra("imagepager", pictures).putExtra("tabtype", 2)).setup().get();
            // In mode 2 the delete button appears once the content is open.
            waitFor(() -> pager.findViewById(R.id.ll_delete).getVisibility() == View.VISIBLE);
            // Failed ads leave both the ad area and its label hidden.
            assertEquals(View.GONE, pager.findViewById(R.id.ll_ad).getVisibility());
            assertEquals(View.GONE, pager.findViewById(R.id.txt_ad).getVisibility());
        }
    }
}
