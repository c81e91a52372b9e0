/*
 * Keeps home screen state as LiveData: camera facing, record enablement, dialog status and the
 * album video list. The video list arrives through the Callback's onSuccess. getVideos exposes
 * that list filtered to selectable items, and initWithCondition sets the dialog status from the
 * launch intent.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.content.Context;
import android.content.Intent;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zalnotra.android.videoproduction.base.Callback;
import com.zalnotra.android.videoproduction.features.album.AlbumRepository;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.model.VideoParams;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends ViewModel implements Callback<List<VideoInfo>> {

    private final MutableLiveData<Integer> facing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isRecordEnable = new MutableLiveData<>();
    private final MutableLiveData<List<VideoInfo>> videos = new MutableLiveData<>();
    private final MutableLiveData<Integer> showDialogStatus = new MutableLiveData<>();
    private final AlbumRepository albumRepository = new AlbumRepository();

    VideoParams params;

    public MutableLiveData<Boolean> getIsRecordEnable() {
        return isRecordEnable;
    }

    public MutableLiveData<Integer> getShowDialogStatus() {
        return showDialogStatus;
    }

    public LiveData<List<VideoInfo>> getVideos() {
       // Each call wraps videos in a new switchMap, so every caller gets its own LiveData. Each
       // new list is copied with only its selectable items, so 5 videos with 2 selectable yield a
       // 2-item list.
       return Transformations.switchMap(videos, new Function<List<VideoInfo>, LiveData<List<VideoInfo>>>() {
            @Override
            public LiveData<List<VideoInfo>> apply(List<VideoInfo> input) {
                ArrayList<VideoInfo> videoInfos = new ArrayList<>();
                for (VideoInfo info:input) {
                   if(info.isSelectable()) {
                        videoInfos.add(info);
                    }
                }
                MutableLiveData<List<VideoInfo>> data = new MutableLiveData<>();
                data.setValue(videoInfos);
                return data;
            }
        });
    }

    public void initWithCondition(Intent intent){
        // The extra defaults to true, so the status becomes SHOW only when the intent explicitly
        // sets showDialog to false. Otherwise the status stays unset.
        if(!intent.getBooleanExtra("showDialog", true)){
            showDialogStatus.setValue(ShowDialogModel.SHOW);
        }
    }

    public boolean isDataValidate(){
        return true;
    }

    public void loadVideos(Context context) {
    }

    public LiveData<Boolean> isFacingFront() {
        return Transformations.map(facing, new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer input) {
                return null;
            }
        });
    }

    /**
     * Integer codes stored in showDialogStatus.
     */
    public interface ShowDialogModel {
        int SHOW = 1;
        int NOT_SHOW = 2;
        int CANCEL = 3;
        int ACCEPT = 4;
    }

    @Override
    public void onSuccess(List<VideoInfo> videoInfoList) {
        // setValue must run on the main thread, so onSuccess has to be delivered there.
        this.videos.setValue(videoInfoList);
    }

    @Override
    public void onError(Throwable th) {

    }
}
