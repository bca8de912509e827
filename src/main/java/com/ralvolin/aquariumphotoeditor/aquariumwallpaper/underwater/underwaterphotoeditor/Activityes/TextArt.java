/*
 * Turns typed text into a transparent PNG in the chosen font and returns its path. Init wires the
 * buttons and the font list, then LoadFonts fills fontList from the fonts folder. Tapping a font
 * row stores its path in selectedFont and moves the tick. The trailing "more" row starts
 * DownloadFonts, which unpacks fonts through EmojiActivity.DownloadZip and then reloads the list.
 * The next button rejects blank text, SaveText renders the text, and the path is returned in the
 * result.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter.FontAdapter;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter.FontModel;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.ChangeConstants;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Text tool: the typed text is drawn in the chosen font onto a transparent bitmap, saved as
 * cache/text_<ms>.png and returned as text_path. Fonts live in files/fonts/; the "more" row
 * downloads fonts.zip into it.
 */
public class TextArt extends LocalActivity implements View.OnClickListener {
    LinearLayout ll_back, ll_next;
    EditText et_text;
    ListView lv_fonts;
    FontAdapter fontAdapter;
    /**
     * Rows in display order; the clicked ListView position indexes this list, so it must match
     * what the adapter shows.
     */
    ArrayList<FontModel> fontList = new ArrayList<>();
    File fontDir;
    /**
     * Absolute path of the chosen font file, or null for the default typeface. It survives reloads
     * because LoadFonts marks the row whose path equals it.
     */
    String selectedFont = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_art);
        updateActivity(TextArt.this);
        Init();
    }

    private void Init() {
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Text");

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        et_text = findViewById(R.id.et_text);
        lv_fonts = findViewById(R.id.lv_fonts);
        fontAdapter = new FontAdapter(getActivity());
        lv_fonts.setAdapter(fontAdapter);
        lv_fonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FontModel model = fontList.get(position);
                // The sentinel row is recognised by its font string; real rows hold absolute
                // paths, which start with a slash and so never equal it.
                if (model.font.equals("more")) {
                    DownloadFonts();
                } else {
                    selectedFont = model.font;
                    for (FontModel m : fontList) {
                        // Compares by reference, so only the tapped row is ticked.
                        m.isSelected = m == model;
                    }
                    fontAdapter.notifyDataSetChanged();
                }
            }
        });
        // Kept in internal files storage rather than the cache. DownloadZip creates the folder on
        // first use; before that, listFiles returns null and only the more row is shown.
        fontDir = new File(getFilesDir(), "fonts");
        LoadFonts();
    }

    /**
     * One row per .ttf/.otf file of the fonts folder (sorted by name), then the "more" row.
     */
    private void LoadFonts() {
        // Rebuilt from scratch so a reload after a download does not repeat rows in fontList.
        fontList.clear();
        File[] files = fontDir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                // The extension test ignores case; other files in the folder are skipped.
                if (f.getName().toLowerCase().endsWith(".ttf") || f.getName().toLowerCase().endsWith(".otf")) {
                    fontList.add(new FontModel(f.getAbsolutePath(), f.getAbsolutePath().equals(selectedFont)));
                }
            }
        }
        // Added after the loop so the more row stays last, even after new fonts arrive.
        fontList.add(new FontModel("more", false));
        fontAdapter.addAll(fontList);
    }

    private void DownloadFonts() {
        // When offline, no task starts, so no progress dialog is shown.
        if (!Utils.isInternetConnected(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.progressDialog(getActivity());
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The returned count is not used; LoadFonts rereads the folder afterwards, so any
                // files that were written still appear.
                EmojiActivity.DownloadZip(ChangeConstants.getServerUrlPath(ChangeConstants.Fonts_zipUrl) + "fonts.zip", fontDir, ".ttf", ".otf");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Utils.progressDialogDismiss();
                // Runs on the main thread after the dialog is dismissed, where the list and
                // adapter may be updated.
                LoadFonts();
            }
        }.execute();
    }

    /**
     * Draws text in white at 80px onto a transparent bitmap as big as the text plus a 10px margin
     * and saves it as a PNG in the cache folder. Returns its path, or null if saving failed.
     */
    private String SaveText(String text) {
        try {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(80);
            paint.setColor(Color.WHITE);
            Typeface typeface = Typeface.DEFAULT;
            if (selectedFont != null) {
                try {
                    // A font file that cannot be loaded leaves the default typeface in place
                    // instead of failing the save.
                    typeface = Typeface.createFromFile(selectedFont);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
            paint.setTypeface(typeface);
            Paint.FontMetrics fm = paint.getFontMetrics();
            int pad = 10;
            // Example: text measured at 301.2px wide gives 302 + 20 = 322px. The height is the
            // font's top-to-bottom span plus the same 20.
            int width = (int) Math.ceil(paint.measureText(text)) + 2 * pad;
            int height = (int) Math.ceil(fm.bottom - fm.top) + 2 * pad;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // fm.top is negative because it lies above the baseline, so pad - fm.top lowers the
            // baseline until the tallest glyph starts at the top margin.
            canvas.drawText(text, pad, pad - fm.top, paint);

            // The millisecond timestamp gives each save its own name, so a path returned earlier
            // is not overwritten by the next save.
            File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            Debug.e(TAG, "text_path::" + file.getAbsolutePath() + " " + width + "x" + height);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_next:
                String text = et_text.getText().toString();
                // Whitespace-only text is rejected, but the saved picture keeps the text's spaces
                // as typed.
                if (text.trim().length() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_enter_text), Toast.LENGTH_SHORT).show();
                    break;
                }
                String path = SaveText(text);
                // When SaveText returns null, the screen stays open with no message.
                if (path != null) {
                    Intent intent = new Intent();
                    intent.putExtra(ChangeConstants.text_path, path);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }
}
