/*
 * Binds a list of image URL strings to a grid of cards. Glide loads each image into its ImageView,
 * center-cropped, and shows the launcher icon while it loads. Taps are not handled here: the
 * image, share and download views each report the bound position to the static
 * ImageList.CliclItems with a type code of 1, 2 or 3. The whole list is replaced through addAll.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ADPimage extends RecyclerView.Adapter<ADPimage.MyView> {
    private String TAG = ADPimage.class.getSimpleName();
    private Context mContext;
    /**
     * Belongs to this adapter and is changed only through addAll, which fills it by copying
     * elements.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Holds the views of one item_imges card, looked up once when the card is inflated rather than
     * on every bind.
     */
    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_main, ll_share, ll_download, ll_delete;

        public MyView(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            ll_main = view.findViewById(R.id.ll_main);
            ll_share = view.findViewById(R.id.ll_share);
            ll_download = view.findViewById(R.id.ll_download);
            ll_delete = view.findViewById(R.id.ll_delete);
        }
    }

    public ADPimage(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_imges, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // The delete view is hidden on every bind, so no card in this grid offers deletion.
        holder.ll_delete.setVisibility(View.GONE);
        Glide.with(mContext).load(list.get(position)).centerCrop()
                .placeholder(R.mipmap.ic_launcher).into(holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is sent as a string, and CliclItems parses it back with
                // Integer.parseInt to get the pager's start index.
                ImageList.CliclItems("" + position, 1);

            }
        });
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageList.CliclItems("" + position, 2);
            }
        });
        holder.ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageList.CliclItems("" + position, 3);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears the list before copying, so each call replaces the items instead of appending them;
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void addAll(ArrayList<String> item) {
        list.clear();
        list.addAll(item);
        notifyDataSetChanged();
    }
}
