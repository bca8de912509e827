/*
 * Shows brush preview images from a caller-owned list of path strings and forwards clicks to an
 * optional listener. Each bind clears the recycled image and has Glide load the parsed URI,
 * showing the launcher icon until the load finishes. Clicks on the whole row and clicks on its
 * image go to the same handler, which passes the clicked view and the holder's adapter position at
 * click time.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.EditerActivity;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.R;
import com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility.Debug;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class NewBrushAdapter extends RecyclerView.Adapter<NewBrushAdapter.MyViewHolder> {

    private EffectItemClickListener clickListener;
    private List<String> filters_res = new ArrayList<>();
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_main_gallery;

        public MyViewHolder(View view) {
            super(view);
            this.iv_main_gallery = view.findViewById(R.id.iv_main_gallery);
            view.setTag(view);
            // The root and the image both get this holder as listener, so the view passed to
            // onItemClick may be either one.
            view.setOnClickListener(this);
            this.iv_main_gallery.setOnClickListener(this);
        }

        public void onClick(View v) {
            if (clickListener != null) {
                // The listener field is read at click time, so a listener set later through
                // setClickListener still gets clicks. The position may be RecyclerView.NO_POSITION
                // (-1) while the item is being removed.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface EffectItemClickListener {
        void onItemClick(View view, int position);
    }

    public NewBrushAdapter(EditerActivity mContext, ArrayList<String> path_id) {
    
        this.mContext = mContext;
        this.filters_res = path_id;
    }

    public void setClickListener(EffectItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_brush, parent, false));
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        String brush_path = this.filters_res.get(position);
        System.out.println("brush_path......................" + brush_path);
        try {
            // Clearing first keeps a recycled row from showing the previous brush. Any throw here,
            // such as a null path at Uri.parse, is only logged.
            holder.iv_main_gallery.setImageResource(0);
            holder.iv_main_gallery.setImageBitmap(null);
            Debug.e("Brush ADP", ":::" + brush_path);
            Glide.with(this.mContext).load(Uri.parse(brush_path)).placeholder(R.mipmap.ic_launcher).into(holder.iv_main_gallery);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public int getItemCount() {
        return this.filters_res.size();
    }
}
