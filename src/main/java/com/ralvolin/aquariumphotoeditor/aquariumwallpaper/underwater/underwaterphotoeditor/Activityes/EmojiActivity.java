/*
 * Shows a three-column grid of downloaded pictures and returns the one tapped. Init reads the
 * EMOJI_TYPE preference to choose a pair of arrays: zip names and their preference keys. GetEmojis
 * then fetches, on a background task through DownloadZip, only the zips whose key still holds 0,
 * stores each written-file count under its key and lists the cached files. The finished list goes
 * to Adapter_Emoji, whose select callback puts the chosen path in the result Intent and finishes
 * the screen.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter.Adapter_Emoji;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Picker for stickers, frames, overlays and backgrounds. The EMOJI_TYPE preference picks the zip
 * list; each zip is unpacked once into cache/<count key>/ and its key then holds the picture count.
 */
public class EmojiActivity extends LocalActivity implements Adapter_Emoji.StickerSelectListener {
    RecyclerView rv_emoji;
    Adapter_Emoji adapter_emoji;
    /**
     * Absolute file paths in display order; adapter positions index into this list, so
     * onStickerSelectListener reads the path at the same position.
     */
    ArrayList<String> emojiList = new ArrayList<>();
    LinearLayout ll_back, ll_next;
    String emojiType;
    /**
     * Parallel arrays: zipUrl[i] is unpacked into cache/countKey[i]/ and countKey[i] names the
     * preference holding its count. The background loop runs over zipUrl.length and indexes
     * countKey with the same i, so both must have the same length.
     */
    String[] zipUrl, countKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoji_activity);
        updateActivity(EmojiActivity.this);
        Init();
    }

    private void Init() {
        // An unset preference yields ChangeConstants.EMOJI, and the header shows the raw type
        // string.
        emojiType = Utils.getPref(getActivity(), ChangeConstants.EMOJI_TYPE, ChangeConstants.EMOJI);
        Debug.e(TAG, "emojiType::" + emojiType);
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText(emojiType);

        ll_back = findViewById(R.id.ll_back);
        ll_next = findViewById(R.id.ll_next);
        // The picker has no next step; INVISIBLE hides the button but keeps its space in the
        // header layout.
        ll_next.setVisibility(View.INVISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rv_emoji = findViewById(R.id.rv_emoji);
        rv_emoji.setLayoutManager(new GridLayoutManager(this, 3));

        // Any type not matched by these branches, including the default, gets the Emoji arrays.
        if (emojiType.equals(ChangeConstants.MEN)) {
            zipUrl = ChangeConstants.MEN_zipUrl;
            countKey = ChangeConstants.MEN_COUNT;
        } else if (emojiType.equals(ChangeConstants.WOMEN)) {
            zipUrl = ChangeConstants.WOMEN_zipUrl;
            countKey = ChangeConstants.WOMEN_COUNT;
        } else if (emojiType.equals(ChangeConstants.TATTOO)) {
            zipUrl = ChangeConstants.TATTOO_zipUrl;
            countKey = ChangeConstants.TATTOO_COUNT;
        } else if (emojiType.equals(ChangeConstants.FRAME)) {
            zipUrl = ChangeConstants.FRAME_zipUrl;
            countKey = ChangeConstants.FRAME_COUNT;
        } else if (emojiType.equals(ChangeConstants.BELNDING)) {
            zipUrl = ChangeConstants.BELNDING_zipUrl;
            countKey = ChangeConstants.BELNDING_COUNT;
        } else {
            zipUrl = ChangeConstants.Emoji_zipUrl;
            countKey = ChangeConstants.Emoji_COUNT;
        }
        GetEmojis();
    }

    /**
     * Downloads the zips whose count is still 0 (only when online), then lists the pictures of every
     * unpacked zip, zip by zip, each folder sorted by name.
     */
    private void GetEmojis() {
        // missing becomes true if any key still holds 0, which means that zip was never unpacked
        // or its last download reported 0.
        boolean missing = false;
        for (String key : countKey) {
            if (Utils.getPref(getActivity(), key, 0) == 0) {
                missing = true;
            }
        }
        // When zips are missing and there is no connection, the toast shows and the task still
        // runs, so zips that are already cached are listed without any download.
        final boolean online = Utils.isInternetConnected(getActivity());
        final boolean download = missing && online;
        if (missing && !online) {
            Toast.makeText(getActivity(), getResources().getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clearing here, before doInBackground adds paths, keeps a repeated call from
                // doubling the list.
                emojiList.clear();
                if (download) {
                    Utils.progressDialog(getActivity());
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                for (int i = 0; i < zipUrl.length; i++) {
                    File folder = new File(getCacheDir(), countKey[i]);
                    // Each key is rechecked so counted zips are not fetched again. A count of 0 is
                    // stored like any other, so that zip is tried again on a later visit.
                    if (download && Utils.getPref(getActivity(), countKey[i], 0) == 0) {
                        int count = DownloadZip(ChangeConstants.getServerUrlPath(zipUrl[i]), folder, ".png", ".jpg", ".jpeg", ".webp");
                        Utils.setPref(getActivity(), countKey[i], count);
                    }
                    // Only folders with a positive count are listed. Arrays.sort orders File
                    // objects by path string, so within one zip 10.png comes before 2.png.
                    if (Utils.getPref(getActivity(), countKey[i], 0) > 0) {
                        File[] files = folder.listFiles();
                        if (files != null) {
                            Arrays.sort(files);
                            for (File f : files) {
                                emojiList.add(f.getAbsolutePath());
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (download) {
                    Utils.progressDialogDismiss();
                }
                Debug.e(TAG, "emojiList@@@@" + emojiList);
                // The adapter is built only after the list is complete, with this activity as its
                // select listener.
                adapter_emoji = new Adapter_Emoji(emojiList, getActivity(), EmojiActivity.this);
                rv_emoji.setAdapter(adapter_emoji);
            }
        }.execute();
    }

    /**
     * Unpacks the entries of the zip at url whose names end in one of endings into folder (names
     * flattened) and returns how many were written; 0 when the download fails. TextArt uses it for
     * its fonts.
     */
    static int DownloadZip(String url, File folder, String... endings) {
        int count = 0;
        // Creates the folder and any parents. Entries are written flat into it, so an entry whose
        // file name repeats replaces the earlier file.
        folder.mkdirs();
        try (ZipInputStream zis = new ZipInputStream(new URL(url).openStream())) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                // Keeps only the last path segment, e.g. a/b/X.PNG becomes X.PNG. The ending test
                // lowercases the name, so X.PNG matches .png, while the file keeps its original
                // case.
                String name = new File(entry.getName()).getName();
                boolean wanted = false;
                for (String ending : endings) {
                    wanted |= name.toLowerCase().endsWith(ending);
                }
                if (!entry.isDirectory() && wanted) {
                    try (FileOutputStream fos = new FileOutputStream(new File(folder, name))) {
                        int len;
                        // read returns -1 at the end of the current entry, so each loop copies one
                        // entry before getNextEntry moves on.
                        while ((len = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    count++;
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
            // Any exception reports 0, even after some files were written, so the caller's key
            // stays 0 and those files are not listed.
            count = 0;
        }
        Debug.e("EmojiActivity", "DownloadZip " + url + " count::" + count);
        return count;
    }

    @Override
    public void onStickerSelectListener(int pos, int action) {
        Intent intent = new Intent();
        // The caller reads the absolute path of the chosen picture from the emoji_path extra.
        intent.putExtra(ChangeConstants.emoji_path, emojiList.get(pos));
        setResult(RESULT_OK, intent);
        finish();
    }
}
