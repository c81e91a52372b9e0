/*
 * Shows local videos in a grid, pages them in from the media store and opens a clip screen for the
 * video the user picks. AlbumViewModel loads pages through AlbumRepository. Each list it posts to
 * LiveData refills the AlbumAdapter, starts a background thumbnail pass and hides the spinner.
 * Scrolling to the end asks for the next page. A selection event from the bus opens
 * LocalVideoClipActivity, and any result from it other than a cancel is passed back and closes
 * this screen. A session client is built in onCreate, follows the activity's start, resume, pause
 * and stop calls, and is closed in onDestroy.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.base.VPSectionManager;
import com.zalnotra.android.videoproduction.bus.Bus;
import com.zalnotra.android.videoproduction.features.clip.LocalVideoClipActivity;
import com.zalnotra.android.videoproduction.missing.ProjectCompat;
import com.zalnotra.android.videoproduction.ui.SpacesItemDecorationGrid;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public class AlbumActivity extends BaseVPActivity {
    private static final String TAG = "AlbumActivity";
    /**
     * Request code that ties the clip screen's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_CLIP = 86;

    private AlbumViewModel viewModel;
    private RecyclerView videoList;
    private View loadingParent;
    private View loadingView;
    private LocalVideoThumbnailTask thumbnailTask;

    /**
     * Holds every thumbnail subscription so that onDestroy can dispose of them all at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Filled only by onEvent(List); when it is already set at the check in onCreate, this list is
     * shown instead of starting a fresh scan.
     */
    private List<VideoInfo> videos;
    private AlbumAdapter adapter;

    private SessionBootstrap bootstrap;
    /**
     * Session tied to this activity's lifecycle; it is closed in onDestroy, so it must not be used
     * after that.
     */
    private SessionClient session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vp_activity_album);
        loadingParent = findViewById(R.id.loadingParent);
        loadingView = findViewById(R.id.loadingView);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.this.finish();
            }
        });

        videoList = (RecyclerView) findViewById(R.id.rv_videos);
        SpacesItemDecorationGrid decorationGrid = new SpacesItemDecorationGrid(this,
                6, 3);
        videoList.addItemDecoration(decorationGrid);

        viewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
        viewModel.init(this);
        // LiveData delivers to this observer only while the activity is at least started. The
        // adapter assigned below therefore exists by the time onChanged runs, even for the value
        // set later in onCreate.
        viewModel.getVideos().observe(this, new Observer<List<VideoInfo>>() {
            @Override
            public void onChanged(@Nullable List<VideoInfo> videos) {
                // Each change carries the whole accumulated list, so the adapter is fully
                // refreshed and thumbnails are requested for every entry that still has none.
                adapter.setVideoInfo(videos);
                AlbumActivity.this.fetchThumbnails(videos);
                AlbumActivity.this.stopLoading();
            }
        });

        adapter = new AlbumAdapter(VPSectionManager.getInstance());
        videoList.setAdapter(adapter);
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // One past the last fully visible position equals the item count only when the
                    // final item is completely on screen. For example, with 30 items and index 29
                    // visible, 30 == 30 triggers a load. The cast requires the list to use a
                    // GridLayoutManager.
                    int lastPosition = ((GridLayoutManager) recyclerView.getLayoutManager())
                            .findLastCompletelyVisibleItemPosition() + 1;
                    if (lastPosition == adapter.getItemCount()) {
                        // hasMore turns false once a page comes back empty, and isLoadingData
                        // blocks a second request while one is still running.
                        if (viewModel.hasMore && !viewModel.isLoadingData) {
                            viewModel.loadVideos(viewModel.currentPage + 1);
                        }
                    }
                }
            }
        });
        // Registered before the videos check below, so a list handed to onEvent(List) by then is
        // used instead of a scan.
        Bus.get().registerSticky(this);

        startLoading();

        // Reuses a list that was already received; otherwise scanning starts at page 0, and its
        // result arrives through the observer above.
        if (videos != null) {
            viewModel.getVideos().setValue(videos);
        } else {
            viewModel.loadVideos(0);
        }

        // The session client is built from the launching intent and is driven by the lifecycle
        // methods at the end of this class.
        DefaultSessionBootstrap sessionBootstrap = new DefaultSessionBootstrap(this, getIntent());
        bootstrap = sessionBootstrap;
        session = sessionBootstrap.createSessionClient();
        final Project project = session.getProject();
        session.initialize();
        ProjectCompat.reset(project);
    }

    /**
     * For each video without a thumbnail, loads one on an IO thread and applies it on the main
     * thread. The MediaStore mini thumbnail is tried first; if that fails or is null, a frame is
     * taken from the file path. A null bitmap completes the stream without an item and errors are
     * ignored, so the cell keeps its current image. index stays valid because new pages are only
     * appended after existing entries.
     */
    private void fetchThumbnails(List<VideoInfo> videos) {
        if (videos == null) {
            return;
        }
        for (int ix = 0; ix < videos.size(); ix++) {
            final VideoInfo videoInfo = videos.get(ix);
            if (videoInfo.getThumbnails() == null) {
                final int index = ix;
                Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) {
                        ContentResolver contentResolver = getContentResolver();
                        Bitmap bitmap = getThumbnailNoThrow(contentResolver, videoInfo.videoId);
                        if (bitmap == null) {
                            bitmap = ThumbnailUtils.createVideoThumbnail(videoInfo.getPath(),
                                    MediaStore.Video.Thumbnails.MINI_KIND);
                        }
                        if (bitmap != null) {
                            emitter.onNext(bitmap);
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected so that onDestroy can cancel pending loads before the activity
                        // goes away.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Bitmap value) {
                        videoInfo.setThumbnails(value);
                        // Rebinds only that one cell instead of the whole grid.
                        adapter.notifyItemChanged(index);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    private Bitmap getThumbnail(ContentResolver contentResolver, long videoId) {
        return MediaStore.Video.Thumbnails.getThumbnail(
                contentResolver, videoId,
                MediaStore.Video.Thumbnails.MINI_KIND, null
        );
    }

    /**
     * Turns any failure of the MediaStore lookup into null, so the caller falls back to
     * ThumbnailUtils.
     */
    private Bitmap getThumbnailNoThrow(ContentResolver contentResolver, long videoId) {
        try {
            return getThumbnail(contentResolver, videoId);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Shows the loading overlay and spins the loading view around its centre, one full turn per
     * second, linearly and without end, until stopLoading hides the overlay.
     */
    private void startLoading() {
        loadingParent.setVisibility(View.VISIBLE);

        Animation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1000);
        loadingView.startAnimation(anim);
    }

    private void stopLoading() {
        loadingParent.setVisibility(View.GONE);
        loadingParent.clearAnimation();
    }

    @Override
    public String getPageName() {
        return "sv_local_album";
    }

    @Override
    public String getPageSpmB() {
        return "sv_local_album";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the clip screen returns anything but a cancel, its result (with data when there is
        // any) goes to this screen's caller and the album closes. A cancel keeps the album open
        // for another pick.
        switch (requestCode) {
            case REQUEST_CODE_CLIP:
                if (resultCode != RESULT_CANCELED) {
                    if (data != null) {
                        setResult(resultCode, data);
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thumbnailTask != null) {
            thumbnailTask.cancel(true);
            thumbnailTask = null;
        }
        stopLoading();
        Bus.get().unregister(this);
        // Disposing stops thumbnails from being delivered to a destroyed activity.
        compositeDisposable.dispose();
        session.close();
    }

    /**
     * Receives the event that AlbumVH posts for a selectable video and opens the clip screen with
     * that video serialized under "videoInfo". The outcome comes back through onActivityResult
     * with REQUEST_CODE_CLIP.
     */
    public void onEvent(OnAlbumSelectedEvent event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", event.videoInfo);
        Intent intent = createIntentWithVideoParams(LocalVideoClipActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_CLIP);
    }

    /**
     * Stores a list received from the bus; onCreate shows it instead of scanning when it is set
     * before that check.
     */
    public void onEvent(List<VideoInfo> videoInfos) {
        Objects.toString(videoInfos);
        videos = videoInfos;
    }

    @Override
    protected void onPause() {
        super.onPause();
        session.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        session.onResume();
    }

    /**
     * The session follows each lifecycle step of this activity, from start through stop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        session.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        session.onStop();
    }
}
