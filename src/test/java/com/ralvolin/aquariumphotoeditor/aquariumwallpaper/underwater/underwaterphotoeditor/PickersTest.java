/*
 * Drives the sticker picker and the text tool as whole activities under Robolectric, against a
 * local file server whose folder each test fills. The picker tests build MEN zips with menZip and
 * open the picker with openMen. They then read back the adapter's file names and the
 * MEN_COUNT_1..4 preferences to see which zips were fetched and how many pictures each held. The
 * text tests serve a fonts zip, tap the first row to download it, pick a font, and measure the
 * drawn PNG with inkBox. setOnline(false) cuts the network to check the offline toasts.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor;

import static com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter.Adapter_Emoji;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.EmojiActivity;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.TextArt;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.StaticFileServer;

/** The sticker/frame picker (EmojiActivity) and the text tool (TextArt), against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {
    /**
     * Index z names the zip Sticker/MEN[z].zip, and the app stores its picture count under
     * MEN_COUNT_(z+1), so index 2, 04_Goggles, pairs with MEN_COUNT_3.
     */
    static final String[] MEN = {"02_Beard", "03_Hair", "04_Goggles", "05_Hat"};
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Folder the server publishes: files under it reach the app, while pictures built elsewhere in
     * tmp do not.
     */
    File root;
    StaticFileServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Each test gets a new empty folder and server, and serve points the app's server address
        // at it, so zips from one test never reach another.
        root = tmp.newFolder("server");
        server = serve(root);
    }

    @After
    public void stop() {
        // Frees the server's port; the TemporaryFolder rule deletes the folders after this runs.
        server.stop();
    }

    /** Sticker/NAME.zip holding n pictures NAME_0.png .. */
    File menZip(int zip, int n) throws Exception {
        // Pictures go under tmp/pics, outside the served root, and are then packed into
        // root/Sticker. menZip(2, 2) yields Sticker/04_Goggles.zip holding 04_Goggles_0.png and
        // 04_Goggles_1.png, each 20x20 green with a red quarter.
        File[] pics = new File[n];
        for (int i = 0; i < n; i++) {
            pics[i] = png(new File(tmp.getRoot(), "pics/" + MEN[zip] + "_" + i + ".png"), 20, 20, Color.GREEN);
        }
        return zip(new File(root, "Sticker/" + MEN[zip] + ".zip"), pics);
    }

    EmojiActivity openMen() {
        // The type preference is set before the activity is built, so its setup already sees MEN.
        Utils.setPref(app, "EMOJI_TYPE", "MEN");
        EmojiActivity picker = Robolectric.buildActivity(EmojiActivity.class).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rv_emoji);
        // Waits until the adapter exists and every item has a bound child view. This holds only
        // while the whole list fits on screen, and the lists here stay at seven pictures or fewer.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        return picker;
    }

    static List<String> names(EmojiActivity picker) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's emojiList paths in adapter order and keeps only the file names, so
        // the check ignores the folder they were extracted into.
        for (String path : ((Adapter_Emoji) ((RecyclerView) picker.findViewById(R.id.rv_emoji)).getAdapter()).emojiList) {
            names.add(new File(path).getName());
        }
        return names;
    }

    int[] counts() {
        int[] c = new int[4];
        for (int i = 0; i < 4; i++) {
            // A count that was never stored reads as 0, which the tests take to mean that zip was
            // not fetched.
            c[i] = Utils.getPref(app, "MEN_COUNT_" + (i + 1), 0);
        }
        return c;
    }

    @Test
    public void menDownloadsItsFourZipsListsTheirPicturesAndATapReturnsThePath() throws Exception {
        for (int z = 0; z < 4; z++) {
            // Zip sizes 2, 1, 2, 2 give seven pictures; because Hair holds only one, a count mixed
            // up between zips shows in the count check.
            menZip(z, z == 1 ? 1 : 2);
        }
        EmojiActivity picker = openMen();
        assertEquals(Arrays.asList("02_Beard_0.png", "02_Beard_1.png", "03_Hair_0.png", "04_Goggles_0.png",
                "04_Goggles_1.png", "05_Hat_0.png", "05_Hat_1.png"), names(picker));
        assertArrayEquals(new int[]{2, 1, 2, 2}, counts());

        RecyclerView rv = picker.findViewById(R.id.rv_emoji);
        // Position 3 counts Beard_0, Beard_1 and Hair_0, then lands on Goggles_0, the first
        // picture of the third zip.
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        File picked = new File(shadowOf(picker).getResultIntent().getStringExtra("emoji_path"));
        // The picked picture lies in a cache folder named after its zip's count key, MEN_COUNT_3.
        assertEquals(new File(app.getCacheDir(), "MEN_COUNT_3/04_Goggles_0.png").getAbsolutePath(), picked.getPath());
        // Decoding proves the returned path holds a complete PNG.
        assertNotNull(BitmapFactory.decodeFile(picked.getPath()));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void reopeningFetchesOnlyTheZipsNotYetOnTheDevice() throws Exception {
        for (int z = 0; z < 3; z++) {
            menZip(z, 1);
        }
        // Only three zips are served, so the fetch of the fourth fails and three pictures show.
        assertEquals(3, names(openMen()).size());
        assertArrayEquals("the zip the server lacked keeps no count", new int[]{1, 1, 1, 0}, counts());

        for (int z = 0; z < 3; z++) {
            // The served zips are removed, so a picker that fetched them again would lose their
            // pictures.
            new File(root, "Sticker/" + MEN[z] + ".zip").delete();
        }
        menZip(3, 2);
        // The three earlier pictures come from the device and only 05_Hat is fetched, which adds
        // its two.
        assertEquals(Arrays.asList("02_Beard_0.png", "03_Hair_0.png", "04_Goggles_0.png", "05_Hat_0.png",
                "05_Hat_1.png"), names(openMen()));
        assertArrayEquals(new int[]{1, 1, 1, 2}, counts());
    }

    @Test
    public void offlineShowsTheToastAndFetchesNothing() throws Exception {
        menZip(0, 1);
        // The zip is served but the device reports no network, so nothing may be fetched.
        setOnline(false);
        EmojiActivity picker = openMen();
        assertEquals("Connection not available", ShadowToast.getTextOfLatestToast());
        assertTrue(names(picker).isEmpty());
        // new int[4] is four zeros: no count was stored.
        assertArrayEquals(new int[4], counts());
    }

    TextArt openText() {
        TextArt text = Robolectric.buildActivity(TextArt.class).setup().get();
        // A first row means the adapter is in place; before any download, that row is Download
        // More.
        waitFor(() -> ((ListView) text.findViewById(R.id.lv_fonts)).getChildCount() > 0);
        return text;
    }

    static void tapRow(ListView lv, int pos) {
        // The row's position is also passed as its id.
        lv.performItemClick(lv.getChildAt(pos), pos, pos);
    }

    @Test
    public void downloadMoreListsTheFontsAndNextReturnsThePngOfTheText() throws Exception {
        File fonts = new File(tmp.getRoot(), "fonts");
        // The zip mixes two fonts with a PNG, and only the two .ttf files are expected in the
        // fonts folder.
        zip(new File(root, "Colorbay/fonts/fonts.zip"),
                copy("DejaVuSansMono.ttf", fonts), copy("DejaVuSerif.ttf", fonts), png(new File(fonts, "x.png"), 2, 2, 0));
        TextArt text = openText();
        ListView lv = text.findViewById(R.id.lv_fonts);
        assertEquals("Download More", texts(lv).get(0));
        tapRow(lv, 0);
        // Two fonts plus the Download More row make three rows.
        waitFor(() -> lv.getChildCount() == 3);
        String[] saved = new File(app.getFilesDir(), "fonts").list();
        // File.list returns names in no fixed order, so they are sorted before comparing.
        Arrays.sort(saved);
        assertArrayEquals(new String[]{"DejaVuSansMono.ttf", "DejaVuSerif.ttf"}, saved);
        assertEquals("Download More", texts(lv).get(2));

        // After the download, row 0 is a font, so this tap selects it instead of downloading
        // again.
        tapRow(lv, 0);
        idle();
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.iv_selected).getVisibility());

        ((EditText) text.findViewById(R.id.et_text)).setText("iiii");
        text.findViewById(R.id.ll_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap png = BitmapFactory.decodeFile(shadowOf(text).getResultIntent().getStringExtra("text_path"));
        int[] ink = inkBox(png);
        // Ink kept off the first and last column and row means every edge of the picture has a
        // margin.
        assertTrue("text is not clipped", ink[0] > 0 && ink[1] > 0 && ink[2] < png.getWidth() - 1 && ink[3] < png.getHeight() - 1);
        // The ink must span more than half the width and a third of the height, so the picture is
        // sized to its text and not far larger.
        assertTrue("picture fits the text", ink[2] - ink[0] > png.getWidth() / 2 && ink[3] - ink[1] > png.getHeight() / 3);
        // four monospaced i's at 80px are ~190px wide; a proportional face would make them ~80px
        assertTrue("drawn in the chosen monospaced font: " + png.getWidth(), png.getWidth() > 180);
    }

    @Test
    public void blankTextAndOfflineDownloadOnlyShowToasts() throws Exception {
        TextArt text = openText();
        ((EditText) text.findViewById(R.id.et_text)).setText("  ");
        text.findViewById(R.id.ll_next).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        assertNull(shadowOf(text).getResultIntent());

        setOnline(false);
        ListView lv = text.findViewById(R.id.lv_fonts);
        // Row 0 is Download More; offline, tapping it only shows a toast.
        tapRow(lv, 0);
        idle();
        assertEquals("Connection not available", ShadowToast.getTextOfLatestToast());
        // The list still holds only the Download More row.
        assertEquals(1, lv.getAdapter().getCount());
    }

    static File copy(String font, File dir) throws Exception {
        File to = new File(dir, font);
        to.getParentFile().mkdirs();
        // Copies a DejaVu font from the host's system font folder, so the test needs those fonts
        // installed there; Files.copy throws if the target already exists.
        java.nio.file.Files.copy(new File("/usr/share/fonts/truetype/dejavu", font).toPath(), to.toPath());
        return to;
    }

    /** left, top, right, bottom of the non-transparent pixels. */
    static int[] inkBox(Bitmap b) {
        // The box starts inverted, with left at the width and right at -1, so a picture with no
        // opaque pixel comes back unchanged. A lone opaque pixel at (3, 5) gives {3, 5, 3, 5}.
        int[] box = {b.getWidth(), b.getHeight(), -1, -1};
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                // Any alpha above zero counts as ink, including faint anti-aliased edges.
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
            }
        }
        return box;
    }
}
