/*
 * Backs a list of font choices, and each row shows a sample text in its font plus a mark when the
 * entry is selected. Rows are reused through convertView, with a ViewHolder stored as the view's
 * tag, so the view lookups run only when a row is first inflated. An entry whose font is "more"
 * becomes a smaller "Download More" row in the default typeface, and every other entry is read as
 * a font file path. addAll swaps in a new data set, which each getView reads by position.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter {
    private String TAG = getClass().getSimpleName();
    private Activity mContext;
    private LayoutInflater infalter;

    private ArrayList<FontModel> data = new ArrayList<>();

    public class ViewHolder {
        ImageView iv_selected;
        TextView txt_font_style;
    }

    public FontAdapter(Activity context) {
        mContext = context;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }




    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public FontModel getItem(int position) {
        return data.get(position);
    }

    /**
     * The given items are copied into the adapter's own list. If the copy throws, for example on a
     * null list, data has already been cleared and the adapter ends up empty. notifyDataSetChanged
     * still runs after the catch.
     */
    public void addAll(ArrayList<FontModel> list) {
        try {
            data.clear();
            data.addAll(list);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id does not follow its item when the data
        // changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = infalter.inflate(
                    R.layout.row_item_text, null);
            holder = new ViewHolder();

            holder.txt_font_style = convertView.findViewById(R.id.txt_font_style);
            holder.iv_selected = convertView.findViewById(R.id.iv_selected);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Each bind first resets the sample text and size, so a recycled row does not keep the
            // "Download More" label.
            holder.txt_font_style.setText("Abcd");
            holder.txt_font_style.setTextSize(22);

            // The selection mark is set before the typeface is loaded, so it stays correct even
            // when that load throws.
            if (data.get(position).isSelected) {
                holder.iv_selected.setVisibility(View.VISIBLE);
            } else {
                holder.iv_selected.setVisibility(View.GONE);
            }

            if (data.get(position).font.equals("more")) {
                holder.txt_font_style.setText("Download More");
                holder.txt_font_style.setTextSize(12);
                holder.txt_font_style.setTypeface(Typeface.DEFAULT);
            } else {
                // createFromFile throws on a missing or unreadable file. The catch logs it.
                holder.txt_font_style.setTypeface(Typeface.createFromFile(data.get(position).font));
            }
        } catch (Exception e) {
            Debug.PrintException(e);


        }


        return convertView;
    }


}
