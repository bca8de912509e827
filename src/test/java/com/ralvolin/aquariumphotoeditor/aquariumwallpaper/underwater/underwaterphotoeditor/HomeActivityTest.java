/*
 * Starts HomeActivity against a local file server and checks that the grid lists every wallpaper,
 * that the first cell loads its picture and that the consent flag is stored. It then saves a
 * picture of the whole screen and prints the screen's texts. The served folder is the one named by
 * the content.dir system property, or else 107 generated pictures. The server is stopped in
 * finally whether or not the checks pass.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor;

import static com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import contentserver.StaticFileServer;

/**
 * The start. Also the README's start command: with -Dcontent.dir=FOLDER the content stand-in
 * serves that folder; the screen is saved as target/home.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The 107 wallpapers as the content server holds them, blue with a red corner. */
    static File wallpapers(File root) throws Exception {
        // i runs from 0 to 106 inclusive: 107 files named "1 (0).jpg" to "1 (106).jpg", matching
        // the count the grid must report.
        for (int i = 0; i <= 106; i++) {
            TestSupport.png(new File(root, "Aquarium/Wallpaper/1 (" + i + ").jpg"), 40, 40, Color.BLUE);
        }
        return root;
    }

    @Test
    public void startRunsConsentAndShowsTheWallpaperGrid() throws Exception {
        String dir = System.getProperty("content.dir");
        StaticFileServer server = TestSupport.serve(dir != null ? new File(dir) : wallpapers(tmp.newFolder()));
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            RecyclerView grid = home.findViewById(R.id.recycler_view);
            // The first cell must show its real picture, not just exist, before anything else is
            // checked.
            waitFor(() -> grid.getChildCount() > 0 && loaded((ImageView) grid.getChildAt(0).findViewById(R.id.img)));
            assertEquals(107, grid.getAdapter().getItemCount());

            // The preferences file is named after the package and opened with mode 0, private.
            SharedPreferences pref = home.getSharedPreferences(home.getPackageName(), 0);
            assertTrue("the consent check stores its flag", pref.contains("user_status"));

            View screen = home.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // mkdirs creates target when it is missing, so the write below has a folder to go
            // into.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("HomeActivity shows: " + TestSupport.texts(screen));
            assertTrue(TestSupport.texts(screen).contains("My Work"));
        } finally {
            server.stop();
        }
    }

    /** Glide's centre crop is the size of the view; the launcher icon placeholder is not. */
    static boolean loaded(ImageView img) {
        if (!(img.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // Example: a 40x40 file centre-cropped into a 120x120 cell becomes a 120x120 bitmap, which
        // equals the view's size.
        return b.getWidth() == img.getWidth() && b.getHeight() == img.getHeight();
    }
}
