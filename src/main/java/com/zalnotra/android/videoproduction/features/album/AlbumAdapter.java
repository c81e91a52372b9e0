/*
 * Holds the album's VideoInfo list for a SectionAdapter. A null list counts as zero items, and
 * each new list replaces the old one with a full refresh.
 */
package com.zalnotra.android.videoproduction.features.album;

import androidx.annotation.NonNull;

import com.zalnotra.easysections.ISectionManager;
import com.zalnotra.easysections.SectionAdapter;

import java.util.List;

public class AlbumAdapter extends SectionAdapter {

    private List<VideoInfo> videoInfo;

    protected AlbumAdapter(@NonNull ISectionManager sectionManager) {
        super(sectionManager);
    }

    @Override
    public int getItemCount() {
        return videoInfo == null ? 0 : videoInfo.size();
    }

    @Override
    @NonNull
    protected VideoInfo getModel(int position) {
        return videoInfo.get(position);
    }

    public List<VideoInfo> getVideoInfo() {
        return videoInfo;
    }

    /**
     * Keeps the caller's list reference, so in-place appends by AlbumViewModel show up on the next
     * notify.
     */
    public void setVideoInfo(List<VideoInfo> videoInfo) {
        this.videoInfo = videoInfo;
        notifyDataSetChanged();
    }
}
