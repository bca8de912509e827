/*
 * Shows emoji images from a list of string sources, each loaded by Glide into the emoji_item
 * layout. The caller fills it through addAll, which copies the given items into the adapter's own
 * list, replacing the old ones, and rebinds every row. The adapter starts empty, so nothing shows
 * before the first addAll.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ADPEmoji extends RecyclerView.Adapter<ADPEmoji.MyView> {

    private Context mContext;
    private ArrayList<String> list = new ArrayList<>();

    public class MyView extends RecyclerView.ViewHolder {
        public ImageView img;

        public MyView(View view) {
            super(view);
            this.img = view.findViewById(R.id.img);

        }
    }

    public ADPEmoji(Context context) {
        this.mContext = context;
    }

    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyView(LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_item, parent, false));
    }

    public void onBindViewHolder(MyView holder, int position) {
        // Each side is half the ImageView's max width less 7 px, so a max width of 200 gives 100 -
        // 7 = 93. Minimum width and height take the same value, so the cell stays square.
        int w=holder.img.getMaxWidth()/2-7;
        holder.img.setMinimumWidth(w);
        holder.img.setMinimumHeight(w);
            Glide.with(mContext).load(list.get(position))
                    .placeholder(R.drawable.bg_frame_broder).into(holder.img);

    }

    public int getItemCount() {
        return this.list.size();
    }

    public void addAll(ArrayList<String> response) {
        this.list.clear();
        this.list.addAll(response);
        notifyDataSetChanged();
    }
}
