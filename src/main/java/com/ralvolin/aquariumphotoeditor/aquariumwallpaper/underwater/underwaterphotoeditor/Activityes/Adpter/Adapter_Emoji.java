/*
 * Shows sticker images from a caller-owned list of string sources and reports taps to a listener.
 * The adapter keeps the caller's list object itself, so the caller's changes appear only after the
 * caller notifies the adapter. Each bind loads the image with Glide, scaled to fit inside the
 * view, and sets a tap handler that passes the row's position and the action code 1.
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

public class Adapter_Emoji extends RecyclerView.Adapter<Adapter_Emoji.StickerViewHolder> {
    public ArrayList<String> emojiList;
    Context context;
    StickerSelectListener stickerSelectListener;

    public Adapter_Emoji(ArrayList<String> emojiList, Context context, StickerSelectListener stickerSelectListener) {
        this.context = context;
        this.emojiList = emojiList;
        this.stickerSelectListener = stickerSelectListener;
    }

    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerViewHolder(this.context, LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_item, parent, false));
    }

    /**
     * The handler captures the position given to this bind, so a tap reports that value until the
     * row is bound again.
     */
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        Glide.with(this.context).load(this.emojiList.get(position)).centerInside().into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (stickerSelectListener != null) {
                    stickerSelectListener.onStickerSelectListener(position, 1);
                }
            }
        });
    }

    public int getItemCount() {
        return this.emojiList.size();
    }

    /**
     * pos is the item position and action is the action code.
     */
    public interface StickerSelectListener {
        void onStickerSelectListener(int pos, int action);
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public StickerViewHolder(Context context, View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
        }
    }
}
