/*
 * Drives the editor on a 40x40 test photo and a 20x20 green sticker the way a user would. Clicks
 * go through performClick, fingers through the frame's dispatchTouchEvent, and pictures the editor
 * asks other screens for are handed back with receiveResult. Results are read either from the
 * screen, by drawing a view into a bitmap, or from the bitmap the photo view holds. Comparing the
 * two tells a colour filter on the view apart from pixels written into the picture. The last two
 * tests call ColorFilterGenerator and ExitStrategy directly.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor;

import static com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.TestSupport.idle;
import static com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.EditerActivity;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.EmojiActivity;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.SharePhoto;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Brusheffect.OverlayBrushView;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ExitStrategy;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.colorAdjustment.ColorFilterGenerator;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.colorSeekBar.ColorSeekBar;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.stickerview.StickerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The editor's jobs driven as a user does: filters, adjustments, stickers, brush, broadcast, save, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    EditerActivity editor;
    ImageView photo;
    ViewGroup frame, canvas;
    File sticker;

    @Before
    public void setUp() throws Exception {
        // Static state that outlives one test is reset here. startExitDelay(0) gives an exit
        // window of no length, so canExit starts false and the first back press only hints.
        ChangeConstants.adcount = 0;
        ExitStrategy.startExitDelay(0);
        File picture = TestSupport.png(tmp.newFile("photo.png"), 40, 40, Color.BLUE);
        sticker = TestSupport.png(tmp.newFile("sticker.png"), 20, 20, Color.GREEN);
        editor = Robolectric.buildActivity(EditerActivity.class, new Intent().putExtra("image_uri", picture.getPath())).setup().get();
        photo = editor.findViewById(R.id.img_main_background);
        frame = editor.findViewById(R.id.layout_main_frame);
        canvas = editor.findViewById(R.id.canvasView);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Draws the view as it shows, so a colour filter set on the view appears in the result, unlike
     * in the bitmap the view holds.
     */
    static Bitmap shot(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** Where the point (x, y) of the photo's picture shows in the photo view. */
    int[] spot(float x, float y) {
        float[] p = {x, y};
        // The image matrix carries the view's scaling, so a point of the 40x40 picture lands where
        // it shows; the int cast truncates, e.g. 37.5 becomes 37.
        photo.getImageMatrix().mapPoints(p);
        return new int[]{(int) p[0], (int) p[1]};
    }

    static int at(Bitmap b, int[] p) {
        return b.getPixel(p[0], p[1]);
    }

    /** Equal within 2 in each channel (matrix rounding). */
    static void assertColor(int expected, int actual) {
        // shift runs 0, 8, 16 and 24, taking blue, green, red and alpha in turn; 78 against 77
        // passes, 80 does not.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 255, actual >>> shift & 255, 2);
        }
    }

    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A finger event sent into the editor's canvas, as the screen would deliver it. */
    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sent to the frame rather than to a child, so the frame's children decide which of them
        // takes the touch.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** Coral -> EmojiActivity (request 333) returns the sticker picture. */
    StickerView addSticker() {
        click(R.id.ll_sticker);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(333, pick.requestCode);
        assertEquals(EmojiActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("emoji_path", sticker.getPath()));
        // A width above zero is awaited as well as the child, since the sticker is only centred
        // once its view has a size.
        waitFor(() -> canvas.getChildCount() == 1 && canvas.getChildAt(0).getWidth() > 0);
        return (StickerView) canvas.getChildAt(0);
    }

    @Test
    public void aFilterTapChangesThePictureAndNormalGivesItBack() {
        Bitmap before = bitmap(photo);
        click(R.id.ll_insta);
        RecyclerView strip = editor.findViewById(R.id.recyclerView_insta);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 6);
        // The strip is laid out by hand so its items have positions to tap.
        TestSupport.layout(strip, 320, 100);
        ScreensTest.tap(strip, strip.getChildAt(1));
        int mono = bitmap(photo).getPixel(30, 30);
        // Filter 1 turns pure blue into a grey, so red and blue match and the pixel is no longer
        // blue. Filter 0 must give back pixels equal to the original.
        assertNotEquals(Color.BLUE, mono);
        assertEquals(Color.red(mono), Color.blue(mono));
        ScreensTest.tap(strip, strip.getChildAt(0));
        assertTrue(bitmap(photo).sameAs(before));
    }

    @Test
    public void anAdjustmentCancelledDropsItAndSavedBakesIt() {
        click(R.id.ll_adjestment);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_adj).getVisibility());
        click(R.id.ll_img_brightness);
        // In the test picture (30,30) is blue and (10,10) is red, as the asserts below expect.
        int[] blue = spot(30, 30), red = spot(10, 10);
        ((SeekBar) editor.findViewById(R.id.seekbar_adjust)).setProgress(160);
        // Brightness at progress 160 shows only on screen, so shot is used; cancel must give back
        // plain blue.
        assertColor(Color.rgb(77, 77, 255), at(shot(photo), blue));
        click(R.id.img_cancel);
        assertEquals(Color.BLUE, at(shot(photo), blue));

        click(R.id.ll_img_temp);
        ((ColorSeekBar) editor.findViewById(R.id.seekbar_adjustTemp)).setColorBarPosition(0);
        assertColor(Color.rgb(63, 0, 0), at(shot(photo), red));
        click(R.id.img_saveEffect);
        // After saving, the view has no filter, yet the stored red pixel reads rgb(63,0,0), so the
        // effect was written into the bitmap. The blue pixel is unchanged at this bar position.
        assertNull(photo.getColorFilter());
        assertColor(Color.rgb(63, 0, 0), at(bitmap(photo), red));
        assertEquals(Color.BLUE, at(bitmap(photo), blue));
    }

    @Test
    public void aStickerTakesOpacityAndHueLosesFocusAndIsDeleted() {
        StickerView view = addSticker();
        assertEquals("emojis", Utils.getPref(editor, "EMOJI_TYPE", ""));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_opacity_sticker).getVisibility());
        // The 20x20 sticker keeps its own size, centred in its view, so the middle pixel is green
        // and the picture's top-left corner sits at (cx - 10, cy - 10).
        int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
        assertEquals(Color.GREEN, shot(view).getPixel(cx, cy));

        ((SeekBar) editor.findViewById(R.id.seek_opacity)).setProgress(128);
        // Progress 128 gives alpha 128/255, about 0.502.
        assertEquals(128 / 255f, view.getAlpha(), 1e-6f);
        ((SeekBar) editor.findViewById(R.id.seek_hue)).setProgress(200);
        int hued = shot(view).getPixel(cx, cy);
        assertNotEquals(Color.GREEN, hued);
        // Hue 200 moves green towards red, so red now exceeds green at the centre.
        assertTrue(Color.red(hued) > Color.green(hued));

        // A touch on the photo takes edit off, so the delete corner only brings it back to edit.
        int left = cx - 10, top = cy - 10;
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        // That point lies exactly on the picture, whose bounds are inclusive. So this down starts
        // a move, and onEdit puts the sticker back in edit without deleting it.
        touch(MotionEvent.ACTION_DOWN, left, top);
        assertEquals(1, canvas.getChildCount());
        // Now in edit, the same point falls inside the delete circle, which StickerView tests
        // before anything else.
        touch(MotionEvent.ACTION_DOWN, left, top);
        assertEquals(0, canvas.getChildCount());

        click(R.id.ll_text);
        // The text tool's result arrives as text_path and becomes a StickerView at index 0, since
        // the canvas was emptied above.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("text_path", sticker.getPath()));
        assertTrue(canvas.getChildAt(0) instanceof StickerView);
    }

    @Test
    public void aPickedBrushDrawsStrokesThatUndoAndClearRemove() {
        click(R.id.ll_magic_brush);
        RecyclerView brushes = editor.findViewById(R.id.brush_effects_layout);
        waitFor(() -> brushes.getAdapter() != null && brushes.getChildCount() > 0);
        assertEquals(13, brushes.getAdapter().getItemCount());
        OverlayBrushView overlay = editor.findViewById(R.id.brushoverlay);
        touch(MotionEvent.ACTION_DOWN, 40, 40);
        // Before any brush is picked, a touch paints nothing and the overlay stays fully
        // transparent.
        assertEquals(0, shot(overlay).getPixel(40, 40));

        brushes.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // b1 is the exact pixel value the first brush must leave at each touched point.
        int b1 = 0xFFE6194B;
        touch(MotionEvent.ACTION_DOWN, 40, 40);
        touch(MotionEvent.ACTION_MOVE, 100, 40);
        touch(MotionEvent.ACTION_UP, 100, 40);
        touch(MotionEvent.ACTION_DOWN, 40, 120);
        touch(MotionEvent.ACTION_UP, 40, 120);
        Bitmap drawn = shot(overlay);
        assertEquals(b1, drawn.getPixel(40, 40));
        assertEquals(b1, drawn.getPixel(100, 40));
        // Both ends of the drag and the lone tap are painted, so a down and up alone draws a mark.
        assertEquals(b1, drawn.getPixel(40, 120));

        click(R.id.layMagicBrushUndo);
        drawn = shot(overlay);
        assertEquals(b1, drawn.getPixel(100, 40));
        // Undo takes off only the last stroke: the tap at (40,120) goes and the drag stays.
        assertEquals(0, drawn.getPixel(40, 120));
        click(R.id.ll_magic_brush);
        // The clear control, reached after reopening the brush tool, empties the whole overlay.
        click(R.id.layMagicBrushDelete);
        assertEquals(0, shot(overlay).getPixel(100, 40));
    }

    @Test
    public void anActionDashBroadcastAddsASticker() {
        // A broadcast with action ACTION_DASH and a sticker_path adds a sticker with no picker
        // involved.
        editor.sendBroadcast(new Intent("ACTION_DASH").putExtra("sticker_path", sticker.getPath()));
        waitFor(() -> canvas.getChildCount() == 1 && canvas.getChildAt(0).getWidth() > 0);
        View view = canvas.getChildAt(0);
        assertEquals(Color.GREEN, shot(view).getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void nextSavesTheCanvasWithItsStickerAndOpensSharePhoto() {
        StickerView view = addSticker();
        // spot gives photo-view coordinates, and the sticker centre is in sticker-view
        // coordinates. Both are read straight from the saved picture, so the test takes both views
        // to start at the frame's top-left.
        int[] red = spot(10, 10);
        click(R.id.ll_next);
        waitFor(editor::isFinishing);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("image_uri"));
        assertEquals(editor.getFilesDir(), saved.getParentFile());
        // The file sits in the app's files directory and is named Aquarium_, then digits, then
        // .png. A width equal to the frame's shows the frame itself was drawn.
        assertTrue(saved.getName().matches("Aquarium_\\d+\\.png"));
        Bitmap got = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(frame.getWidth(), got.getWidth());
        assertEquals(Color.RED, got.getPixel(red[0], red[1]));
        assertEquals(Color.GREEN, got.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void backOnceHintsTwiceWithinThreeSecondsFinishes() {
        editor.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Press Back twice to cancel Editor", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // 3000 ms closes the window opened by the first press, since canExit is false once the
        // full length has passed. So this click only hints again, giving two toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        click(R.id.ll_back);
        assertFalse(editor.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        click(R.id.ll_back);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void everyNeutralAdjustmentIsTheIdentity() {
        float[] identity = new ColorMatrix().getArray();
        // Each adjustment at its neutral input must give exactly the identity matrix (tolerance
        // 0); temperature's neutral input is 255 in all three places.
        for (ColorFilter f : new ColorFilter[]{ColorFilterGenerator.adjustBrightness(0), ColorFilterGenerator.adjustContrast(0),
                ColorFilterGenerator.adjustSaturation(0), ColorFilterGenerator.adjustExposure(0),
                ColorFilterGenerator.adjustHue(0), ColorFilterGenerator.adjustTemperature(255, 255, 255)}) {
            ColorMatrix m = new ColorMatrix();
            ((ColorMatrixColorFilter) f).getColorMatrix(m);
            assertArrayEquals(identity, m.getArray(), 0f);
        }
    }

    @Test
    public void theExitWindowIsOpenUntilItsLengthHasPassed() {
        assertFalse(ExitStrategy.canExit());
        ExitStrategy.startExitDelay(3000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2999));
        // The window is half-open: still open 2999 ms after starting and closed at 3000.
        assertTrue(ExitStrategy.canExit());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(ExitStrategy.canExit());
    }
}
