/*
 * Holds the album's paged video list and the paging state that the activity reads. loadVideos
 * marks a load in progress and asks AlbumRepository for a page, which reports back through
 * onSuccess or onError on the main thread.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalnotra.android.videoproduction.base.Callback;
import com.zalnotra.android.videoproduction.model.VideoParams;

import java.util.List;

public class AlbumViewModel extends ViewModel implements Callback<List<VideoInfo>> {
    private final AlbumRepository repository = new AlbumRepository();
    private MutableLiveData<List<VideoInfo>> videos;
    /**
     * Must be set through init before loadVideos, because the scanner takes its content resolver
     * from this context.
     */
    public Context context;
    public int currentPage;
    public boolean hasMore = false;
    public boolean isLoadingData = false;
    private VideoParams videoParams;

    public MutableLiveData<List<VideoInfo>> getVideos() {
        if (videos == null) {
            videos = new MutableLiveData<>();
        }
        return videos;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void loadVideos(final int page) {
        isLoadingData = true;
        currentPage = page;
        repository.getLocalVideos(context, page, this);
    }

    /**
     * A null page means the scan found no rows: paging stops and the current list is posted again.
     * Otherwise the page is appended to the existing list in place and hasMore stays true. While
     * fewer than 30 videos are held, the next page is then requested at once. With full 10-item
     * pages, that loads pages 0, 1 and 2 and stops at 30.
     */
    @Override
    public void onSuccess(List<VideoInfo> data) {
        isLoadingData = false;
        if (videos == null) {
            videos = new MutableLiveData<>();
        }
        if (data == null) {
            videos.setValue(videos.getValue());
            hasMore = false;
        } else {
            hasMore = true;
            List<VideoInfo> existsVideos = videos.getValue();
            if (existsVideos != null) {
                existsVideos.addAll(data);
                videos.setValue(existsVideos);
            } else {
                videos.setValue(data);
            }
        }
        if (context != null && hasMore) {
            if (videos.getValue() != null && videos.getValue().size() < 30) {
                loadVideos(currentPage + 1);
            }
        }
    }

    /**
     * A cancelled or failed page only clears the busy flag, so the scroll listener can ask again.
     */
    @Override
    public void onError(Throwable throwable) {
        isLoadingData = false;
    }
}
