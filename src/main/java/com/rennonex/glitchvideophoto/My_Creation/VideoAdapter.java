/*
 * RecyclerView adapter over a list of VideoData for the MyCreation screen. Each row is bound from
 * the item's text fields, its thumbnail is loaded by Glide from the video file, and a tap opens
 * VideoPlay_Activity with the path and a key of 1.
 */
package com.rennonex.glitchvideophoto.My_Creation;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennonex.glitchvideophoto.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of saved videos: thumbnail, name, duration, size and date; a tap plays the video.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
    /**
     * The caller's list is kept as given, not copied; after changing it the caller must notify
     * this adapter.
     */
    private final ArrayList<VideoData> videos;
    private final MyCreation activity;

    public VideoAdapter(ArrayList<VideoData> videos, MyCreation activity) {
        this.videos = videos;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the RecyclerView attaches rows itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoData video = videos.get(position);
        holder.name.setText(video.getName());
        holder.duration.setText(video.getDuration());
        holder.size.setText(video.getSize());
        holder.date.setText(video.getDate());
        // Glide decodes a frame from the video file for the thumbnail and scales it to fill the
        // view, cropping the overflow.
        Glide.with(activity).load(new File(video.getPath())).centerCrop().into(holder.thumbnail);
        // The listener captures this position's item and is set again on each bind, so a recycled
        // row opens its current video.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, VideoPlay_Activity.class);
            intent.putExtra("pathVideo", video.getPath());
            intent.putExtra("key", 1);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name, duration, size, date;

        Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumbnail);
            name = itemView.findViewById(R.id.video_name);
            duration = itemView.findViewById(R.id.video_duration);
            size = itemView.findViewById(R.id.video_size);
            date = itemView.findViewById(R.id.video_date);
        }
    }
}
