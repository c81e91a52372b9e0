/*
 * Shows a RecyclerView list of at most ten album videos, each with its formatted duration and
 * thumbnail, and reports taps through an optional Callback. setVideos replaces the list and
 * refreshes every row. The adapter keeps a reference to the caller's list, so later changes to
 * that list appear only after another notify.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVH;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.ui.DurationFormat;
import com.zalnotra.android.videoproduction.utils.ImageLoader;

import java.util.List;

public class HomeAlbumAdapter extends RecyclerView.Adapter<HomeAlbumAdapter.HomeAlbumVH> {

    private List<VideoInfo> videos;
    private Callback callback;

    public Callback getCallback() {
        return callback;
    }

    @Override
    public int getItemCount() {
        if(videos == null) {
            return 0;
        }
        // Caps the count at 10, so a list of 25 videos shows only its first 10; a null list shows
        // nothing.
        return videos.size() > 10 ? 10 : videos.size();
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAlbumVH holder, int position) {
        final VideoInfo info = videos.get(position);
        String duration = DurationFormat.formatDuration(info.getDuration());
        holder.duration.setText(duration);
        // Without a thumbnail the cover is not set, so a reused holder keeps whatever image it
        // showed before.
        if(info.getThumbnails() != null) {
            holder.cover.setImageBitmap(info.getThumbnails());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) {
                    // The position is read at click time, so the index reflects any moves since
                    // binding, while info is the item bound at that time.
                    callback.onItemClicked(holder.getAdapterPosition(), info);
                }
            }
        });
    }

    @NonNull
    @Override
    public HomeAlbumVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_home_album_video_item,parent,false);
        return new HomeAlbumVH(view);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public interface Callback {
        void onItemClicked(int index, VideoInfo videoInfo);
    }

    static class HomeAlbumVH extends BaseVH {

        /**
         * Field initializers run after the super constructor, so both views are found before the
         * constructor body shapes the cover.
         */
        final TUrlImageView cover = findView(R.id.album);
        final TextView duration = findView(R.id.tv_duration);

        public HomeAlbumVH(View itemView) {
            super(itemView);
            ImageLoader.setImageShapeFeatureInFloat(cover, 2, 0,0);
        }
    }
}
