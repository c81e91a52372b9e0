/*
 * Drives a two-mode edit panel over a shared media player. In trim mode, a seek-line layout
 * follows and controls playback. In cover mode, a horizontal list of per-second thumbnails lets
 * the user pick a frame. initData must run before show, because show reads the video info,
 * duration limits and thumbnail loader that it stores. Chosen cover frames, seek events and the
 * save/cancel decision go out through an activity-scoped view model, so other components observe
 * them rather than being called directly.
 */
package com.zalnotra.android.videoproduction.features.connector;

import com.zalnotra.android.videoproduction.tixel.reactive.android.SchedulerProvider;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.tixel.reactive.android.BackgroundSchedulers;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.features.connector.vm.EditConnectViewModel;
import com.zalnotra.android.videoproduction.features.cover.CoverAdapter;
import com.zalnotra.android.videoproduction.model.CoverModel;
import com.zalnotra.android.videoproduction.tixel.content.HorizontalAdapter;
import com.zalnotra.android.videoproduction.ui.seekLine.ClipVideoFrameAdapter;
import com.zalnotra.android.videoproduction.ui.seekLine.RangeSeekBar;
import com.zalnotra.android.videoproduction.ui.seekLine.SeekLineLayout;
import com.zalnotra.android.videoproduction.utils.MediaMetadataSupport;
import com.zalnotra.android.videosdk.utils.ScreenUtils2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.media.ThumbnailProvider;
import com.taobao.tixel.api.android.ThumbnailExtractor;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the cancel and save buttons, which initView registers with this instance.
 */
public class EditConnector extends AbstractConnector implements View.OnClickListener {

    private SeekLineLayout mSeekLineLayout;

    private VideoInfo videoInfo;

    private Uri uri;

    private int ratio = 0;

    private RecyclerView recyclerView;

    private HorizontalAdapter adapter;

    private IPlayCallback iPlayCallback;

    private SimpleMediaPlayer player;

    private ThumbnailExtractor thumbnailer;

    /**
     * Holds one slot per cover thumbnail; the thumbnail listener fills each slot's bitmap by the
     * index it reports.
     */
    private List<ClipVideoFrameAdapter.FrameInfo> frameInfoList;

    /**
     * durationMillis comes from the video info; maxDurationMs and minDurationMs come from the
     * bundle and are 0 when their keys are absent.
     */
    private long durationMillis;
    private long maxDurationMs;
    private long minDurationMs;

    private EditConnectViewModel editConnectViewModel;

    private TextView processName;

    private FontTextView tvDuration;

    private View coverTips;

    private View controllerView;

    public EditConnector(@NonNull FragmentActivity activity, @NonNull SessionBootstrap bootstrap, @NonNull SessionClient session,SimpleMediaPlayer player) {
        super(activity, bootstrap, session);
        this.player=player;
        // The view model is scoped to the activity, so any component using the same activity sees
        // the cover, seek and save values posted here.
        editConnectViewModel=ViewModelProviders.of(activity).get(EditConnectViewModel.class);
        dlcMainView.setVisibility(View.VISIBLE);
        // Only view lookups happen here; the data fields stay unset until initData is called.
        initView();
    }


    /**
     * Rebuilds the cover list from scratch on each call, so re-entering cover mode starts again
     * with empty slots.
     */
    private void initCover(){
        frameInfoList = new ArrayList<>();
        long duration=durationMillis;
        if(durationMillis>maxDurationMs){
            duration=maxDurationMs;
        }
        // One slot per whole second of the clip, capped at the max duration: 7500 ms gives 7
        // slots, 90000 ms with a 60000 ms cap gives 60, and anything under 1000 ms gives 1.
        int frameSize=(duration<1000)?1:(int)(duration/1000);
        for (int i = 0; i <frameSize ; i++) {
            ClipVideoFrameAdapter.FrameInfo frameInfo = new ClipVideoFrameAdapter.FrameInfo();
            frameInfoList.add(frameInfo);
        }
        // The width-to-height ratio stays 0 when the height is not positive, which avoids a
        // division by zero.
        double ratio = 0d;
        if (videoInfo.getHeight() > 0) {
            ratio = videoInfo.getWidth() * 1.0d / videoInfo.getHeight();
        }
        CoverAdapter coverAdapter=new CoverAdapter(ratio, frameInfoList, new CoverAdapter.CoverItemClick() {
            @Override
            public void itemClick(int index) {
                // Tapping slot i decodes the frame at i seconds, which matches the
                // one-slot-per-second layout above.
                getKeyFrame(index);
            }
        });
        recyclerView.setAdapter(coverAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position=parent.getChildAdapterPosition(view);
                // Adds 18 dp before the first item and after the last one. With a single item,
                // only the left inset applies because the first branch wins.
                if(position==0){
                    outRect.left= ScreenUtils2.dp2px(activity,18);
                    outRect.right=0;
                }else if(position==frameInfoList.size()-1){
                    outRect.right= ScreenUtils2.dp2px(activity,18);
                    outRect.left=0;
                }else{
                    outRect.left=0;
                    outRect.right=0;
                }
            }
        });
        // Without a loader the slots stay empty, but the default key frame below is still
        // requested.
        if(thumbnailer != null) {
            ((ThumbnailProvider)thumbnailer).configure(frameSize, duration*1000);
            int width = activity.getResources().getDimensionPixelSize(R.dimen.taopai_editor_preview_image_width);
            ((ThumbnailProvider)thumbnailer).setTargetSize(width);
            ((ThumbnailProvider)thumbnailer).setListener(new ThumbnailExtractor.ProgressListener() {
                @Override
                public void onProgress(ThumbnailExtractor sender, int index, Bitmap bitmap) {
                    // Null bitmaps are skipped so a slot keeps whatever it already shows.
                    if(bitmap != null) {
                        frameInfoList.get(index).bitmap=bitmap;
                        coverAdapter.notifyItemChanged(index);
                    }
                }
            });
            ((ThumbnailProvider)thumbnailer).subscribe();
        }
        // Selects the frame at 0 s as the default cover before the user taps anything.
        getKeyFrame(0);
    }


    /**
     * Decodes the key frame at index seconds on a worker thread and posts the result to the view
     * model on the main thread, tagged with its index. Extraction failures are ignored.
     */
    private void getKeyFrame(final int index) {
        Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) throws IOException {
                // The index is converted to a millisecond offset: slot 3 asks for the frame at
                // 3000 ms.
                Bitmap bitmap=MediaMetadataSupport.getKeyFrame(videoInfo.getPath(),index*1000,Integer.MAX_VALUE,0);
                emitter.onSuccess(bitmap);
            }

        }).subscribeOn(BackgroundSchedulers.worker()).observeOn(SchedulerProvider.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) {
                // Runs on the main thread because of observeOn, and tags the bitmap with its slot
                // so observers know which second it came from.
                CoverModel coverModel=new CoverModel();
                coverModel.index=index;
                coverModel.coverBitmap=bitmap;
                editConnectViewModel.getCoverModel().setValue(coverModel);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * Connects the player to the seek line in both directions; player events update the timeline,
     * and timeline gestures move the player.
     */
    private void initSeekArea() {
        player.setOnCompletionCallback(new MediaPlayer2.OnCompletionCallback() {
            @Override
            public void onCompletion(MediaPlayer2 mp) {
                onPrimaryCompletion(mp);
            }
        });
        player.setOnProgressCallback(new MediaPlayer2.OnProgressCalback() {
            @Override
            public void onProgress(MediaPlayer2 mp, int newProgress) {
                onPrimaryProgress(mp, newProgress);
            }
        });
        player.setOnStateChangedCallback(new MediaPlayer2.OnStateChangedCallback() {
            @Override
            public void onStateChanged(MediaPlayer2 mp, int oldState, int newState) {
                onPrimaryStateChanged(mp, oldState, newState);
            }
        });
        // The thumbnail loader may be null here if initData produced none.
        mSeekLineLayout.initData(thumbnailer, durationMillis, maxDurationMs,minDurationMs);
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int targetProgress) {
                if (player != null) {
                    player.seekToPosition(targetProgress);
                    player.setTargetPlaying(false);
                    mSeekLineLayout.setAutoPlay(true);
                }
                editConnectViewModel.getHasSeek().setValue(Boolean.TRUE);
            }

            @Override
            public void reachMin(long reachMinTime) {

            }

            @Override
            public void restart(int leftTime, boolean reachMinTime) {
                if (player != null) {
                    player.seekToPosition(leftTime);
                    player.setTargetPlaying(true);
                    mSeekLineLayout.setAutoPlay(false);
                }
            }
        });

        mSeekLineLayout.setOnDurationChangedListener(new RangeSeekBar.OnDurationChangedListener() {
            @Override
            public void onDurationChanged(float time) {
                // Rounds half up to one decimal for display, for example 4.25 becomes "4.3s".
                BigDecimal bigDecimal = new BigDecimal(time);
                float seconds = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                String durationText = seconds + "s";
                tvDuration.setText(durationText);
            }
        });

    }

    private void onPrimaryCompletion(MediaPlayer2 mp) {
        // When playback finishes, the seek line animates its position marker.
        mSeekLineLayout.positionAnim();
    }

    private void onPrimaryProgress(MediaPlayer2 mp, int newProgress) {
        mSeekLineLayout.updateCurrentTimeMillis(newProgress);
    }

    /**
     * The optional callback from the bundle is notified before the seek line updates. The seek
     * line's indicator is shown only while the player reports it is playing.
     */
    private void onPrimaryStateChanged(MediaPlayer2 mp, int oldState, int newState) {
        if(iPlayCallback!=null){
            iPlayCallback.onPrimaryStateChanged( mp,  oldState,  newState);
        }
        if (mp.isPlaying()) {
            mSeekLineLayout.setTargetPlaying(true);
            mSeekLineLayout.setShowTimeLineIndicator(true);
        } else {
            mSeekLineLayout.setTargetPlaying(false);
            mSeekLineLayout.setShowTimeLineIndicator(false);
        }
    }

    @Override
    public void show(int index) {
        // Type 1 shows the trim controls and type 2 shows the cover picker. Each switch re-runs
        // the matching setup, and any other value changes nothing.
        switch (index) {
            case 1:
                tvDuration.setVisibility(View.VISIBLE);
                mSeekLineLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                coverTips.setVisibility(View.GONE);
                initSeekArea();
                processName.setText(R.string.video_preview_trim);
                break;
            case 2:
                tvDuration.setVisibility(View.GONE);
                mSeekLineLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                coverTips.setVisibility(View.VISIBLE);
                initCover();
                processName.setText(R.string.video_preview_cover);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle data) {
        // videoInfo must be present in the bundle, because its methods are called right away.
        videoInfo = (VideoInfo) data.get("videoInfo");
        maxDurationMs =data.getLong("maxDuration");
        minDurationMs =data.getLong("minDuration");
        iPlayCallback= (IPlayCallback) data.get("playCallback");
        ratio = videoInfo.getRatioType();
        uri = videoInfo.getUri(activity);
        durationMillis=videoInfo.getDuration();
        // Creates the thumbnail loader that both modes share, from the session and the video's
        // Uri.
        thumbnailer = this.bootstrap.createMediaLoader(session, uri);
    }

    @Override
    public void initView() {
        // Called from the constructor, so these views exist before initData or show runs.
        tvDuration = dlcMainView.findViewById(R.id.duration);
        mSeekLineLayout = (SeekLineLayout) dlcMainView.findViewById(R.id.seeklayout);
        recyclerView = (RecyclerView) dlcMainView.findViewById(R.id.horizontalRecyclerView);
        coverTips = dlcMainView.findViewById(R.id.coverTips);
        controllerView = dlcMainView.findViewById(R.id.controller);
        dlcMainView.findViewById(R.id.cancel).setOnClickListener(this);
        dlcMainView.findViewById(R.id.save).setOnClickListener(this);
        processName=dlcMainView.findViewById(R.id.processName);

    }

    @Override
    public int mainId() {
        // Resolves to the root view id for this panel.
        return R.id.dlcMainView;
    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Returns the seek line's left or right handle position, which reflects the current trim
     * range.
     */
    public long getProgress(boolean isLeft) {
        return isLeft ? mSeekLineLayout.getLeftProgress() : mSeekLineLayout.getRightProgress();
    }


    @Override
    public void onClick(View v) {
        // Cancel posts false and save posts true to the same flag, so an observer can tell which
        // one the user chose.
        if (v.getId() == R.id.cancel) {
            editConnectViewModel.getUseFlag().setValue(Boolean.FALSE);
        } else if (v.getId() == R.id.save) {
            editConnectViewModel.getUseFlag().setValue(Boolean.TRUE);
        }
    }

    /**
     * Serializable so it can be placed in the Bundle that initData reads with the "playCallback"
     * key.
     */
    public interface IPlayCallback extends Serializable {
        void onPrimaryStateChanged(MediaPlayer2 mp, int oldState, int newState);
    }
}
