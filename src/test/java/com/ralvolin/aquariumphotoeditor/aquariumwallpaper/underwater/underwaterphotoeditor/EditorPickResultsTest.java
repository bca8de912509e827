/*
 * Runs each of the three pick-based tools end to end against a local file server. A click in the
 * editor starts EmojiActivity for a result; the test builds that picker itself from the started
 * intent, taps its second picture and hands the picker's result back to the editor. It then waits
 * for the tool's view to show the picked picture. The editor and the server are made fresh for
 * each test, and the server is stopped afterwards.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor;

import static com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.EditerActivity;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.EmojiActivity;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import contentserver.StaticFileServer;

/** The editor's frame (222), overlay (666) and background (777) tools, fed by the picker's own result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPickResultsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    StaticFileServer server;
    EditerActivity editor;

    @Before
    public void start() throws Exception {
        File root = tmp.newFolder("server");
        File pics = tmp.newFolder("pics");
        // the second picture of each zip is the one tapped: green below its red corner
        zip(new File(root, "frames/01_fogg.zip"), png(new File(pics, "f1.png"), 40, 40, Color.YELLOW),
                png(new File(pics, "f2.png"), 40, 40, Color.GREEN));
        // Each zip holds two 40x40 pictures of different colours, so one pixel is enough to tell
        // the tapped picture from the other.
        zip(new File(root, "02_Beard.zip"), png(new File(pics, "b1.png"), 40, 40, Color.YELLOW),
                png(new File(pics, "b2.png"), 40, 40, Color.GREEN));
        server = serve(root);
        // The editor reads the photo to edit from the image_uri extra, here a plain file path to a
        // 60x60 blue picture.
        Intent photo = new Intent().putExtra("image_uri", png(tmp.newFile("photo.png"), 60, 60, Color.BLUE).getPath());
        editor = Robolectric.buildActivity(EditerActivity.class, photo).setup().get();
        // Each test starts only once the photo is on screen, so later checks do not run alongside
        // the editor's own loading.
        waitFor(() -> ((ImageView) editor.findViewById(R.id.img_main_background)).getDrawable() != null);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Clicks the tool, runs the picker it starts, taps the second picture and hands the result back. */
    void pickWith(int tool, String type) {
        editor.findViewById(tool).performClick();
        // Robolectric does not launch started activities, so the test takes the intent from the
        // shadow and builds the picker from it by hand.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EmojiActivity.class.getName(), started.intent.getComponent().getClassName());
        // The tool records which set to list under EMOJI_TYPE, checked here as frame or blend.
        assertEquals(type, Utils.getPref(editor, "EMOJI_TYPE", ""));
        EmojiActivity picker = Robolectric.buildActivity(EmojiActivity.class, started.intent).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rv_emoji);
        // Two children means both pictures of the zip are listed; adapter position 1 is the
        // second, the green one.
        waitFor(() -> rv.getChildCount() == 2);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        // The picker's result code and intent are carried back by hand, against the same intent
        // the editor started.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits until the view shows the green picture. */
    void showsPicked(int id) {
        ImageView img = editor.findViewById(id);
        waitFor(() -> {
            Drawable d = img.getDrawable();
            if (!(d instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            // Only the last column and row are read, where the picked picture is green and the
            // other is not.
            return b.getPixel(b.getWidth() - 1, b.getHeight() - 1) == Color.GREEN;
        });
    }

    @Test
    public void frameToolPutsThePickedFrameOverThePhoto() {
        pickWith(R.id.ll_frame, "frame");
        showsPicked(R.id.frame);
    }

    @Test
    public void overlayToolShowsThePickedOverlayAndItsOpacitySlider() {
        pickWith(R.id.ll_overly, "blend");
        showsPicked(R.id.img_belanding);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_overlay).getVisibility());
        View overlay = editor.findViewById(R.id.img_belanding);
        assertEquals(1f, overlay.getAlpha(), 0.001f);
        SeekBar slider = editor.findViewById(R.id.seek_overlay);
        slider.setProgress(51);
        // Progress 51 gives alpha 0.2, which fits alpha = progress / 255. The overlay starts fully
        // opaque, as asserted above.
        assertEquals(0.2f, overlay.getAlpha(), 0.001f);
    }

    @Test
    public void backgroundToolPutsThePickedPictureBehind() {
        // The background tool uses the same blend set as the overlay tool but shows its pick in
        // img_background.
        pickWith(R.id.ll_background, "blend");
        showsPicked(R.id.img_background);
    }
}
