/*
 * Shows image thumbnails from a caller-owned list and turns taps on a row into numbered actions
 * for one listener: 1 for the image, 2 for share, 3 for download and 4 for delete. Each bind crops
 * the image with Glide to fill the view. It then attaches four handlers, and each reads the
 * holder's adapter position at click time, not the position of the bind. The list object is the
 * caller's, so the caller must notify the adapter after changing it.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Activityes.Adpter;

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

public class Adapter_Image extends RecyclerView.Adapter<Adapter_Image.VideoViewHolder> {
    public ArrayList<String> imageList;
    Context context;
    VideoSelectListener videoSelectListener;

    public Adapter_Image(ArrayList<String> imageList, Context context, VideoSelectListener videoSelectListener) {
        this.context = context;
        this.imageList = imageList;
        this.videoSelectListener = videoSelectListener;
    }

    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(this.context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imges, parent, false));
    }

    public void onBindViewHolder(final VideoViewHolder videoViewHolder, int position) {
        // The download row is hidden on every bind, so a recycled row never keeps it visible from
        // an earlier state.
        videoViewHolder.ll_download.setVisibility(View.GONE);
        Glide.with(this.context).load(this.imageList.get(videoViewHolder.getAdapterPosition())).centerCrop().into(videoViewHolder.img);
        videoViewHolder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSelectListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed, and that value is passed on as is. A listener indexing
                    // imageList must check for it.
                    videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 1);
                }
            }
        });
        videoViewHolder.ll_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSelectListener != null) {
                    videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 2);
                }
            }
        });
        videoViewHolder.ll_download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSelectListener != null) {
                    videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 3);
                }
            }
        });
        videoViewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (videoSelectListener != null) {
                    videoSelectListener.onVideoSelectListener(videoViewHolder.getAdapterPosition(), 4);
                }
            }
        });
    }

    public int getItemCount() {
        return this.imageList.size();
    }

    /**
     * pos is the adapter position at click time. action is the action code, from 1 to 4.
     */
    public interface VideoSelectListener {
        void onVideoSelectListener(int pos, int action);
    }

    /**
     * Holds the image and the share, download and delete rows of the item_imges layout. The
     * lookups run once per created view, not once per bind.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public LinearLayout ll_main;
        public LinearLayout ll_share,ll_download,ll_delete;

        public VideoViewHolder(Context context, View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
            this.ll_main = view.findViewById(R.id.ll_main);
            this.ll_share = view.findViewById(R.id.ll_share);
            this.ll_download = view.findViewById(R.id.ll_download);
            this.ll_delete = view.findViewById(R.id.ll_delete);
        }
    }
}
