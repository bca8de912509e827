/*
 * Shows filter previews from ThumbnailItem objects, each a ready bitmap with its filter name. The
 * adapter starts empty. addAll copies the given items into its own list, replacing the old ones,
 * and rebinds every row, so later changes to the caller's list do not show until addAll runs
 * again.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

public class AdpInsta extends RecyclerView.Adapter<AdpInsta.MyView> {
    private Context mContext;
    private List<ThumbnailItem> list = new ArrayList<>();

    public class MyView extends RecyclerView.ViewHolder {
        public TextView f_name;
        public ImageView img;

        public MyView(View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
            this.f_name = view.findViewById(R.id.f_name);
        }
    }

    public AdpInsta(Context context) {
        this.mContext = context;
    }

    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyView(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false));
    }

    public void onBindViewHolder(MyView holder, int position) {
        holder.f_name.setText(this.list.get(position).filterName);
        // The bitmap is set directly with no Glide loading, so it must already be in memory. A
        // null image leaves the view empty.
        holder.img.setImageBitmap(this.list.get(position).image);
    }

    public int getItemCount() {
        return this.list.size();
    }

    public void addAll(List<ThumbnailItem> response) {
        this.list.clear();
        this.list.addAll(response);
        notifyDataSetChanged();
    }
}
