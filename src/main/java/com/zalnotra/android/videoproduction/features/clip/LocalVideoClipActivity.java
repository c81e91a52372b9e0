/*
 * Screen that either trims a local video or lets the user pick a cover frame, chosen by the
 * ProcessType extra; the VideoInfo and session document both come from the launching intent. In
 * clip mode the player and EditConnector are created only once the TextureView's surface exists;
 * in cover mode the connector is created at once and no player is made. The view model's use flag
 * drives the outcome: confirming a clip exports the selected range through a MediaJoinTask and
 * hands the result to SimplePreviewUploadActivity, confirming a cover returns the chosen index,
 * and a false flag goes back. Lifecycle callbacks pause, resume, realize and release the player,
 * and onDestroy disposes the export subscription and closes player and session.
 */
package com.zalnotra.android.videoproduction.features.clip;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import io.reactivex.functions.BiConsumer;

import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.features.connector.EditConnector;
import com.zalnotra.android.videoproduction.features.connector.IConnector;
import com.zalnotra.android.videoproduction.features.connector.vm.EditConnectViewModel;
import com.zalnotra.android.videoproduction.features.upload.SimplePreviewUploadActivity;
import com.zalnotra.android.videoproduction.missing.ProjectCompat;
import com.zalnotra.android.videoproduction.model.CoverModel;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.utils.SizeUtils;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.TPFileUtils;
import com.zalnotra.android.videoproduction.utils.TaoPaiCompact;
import com.zalnotra.android.videosdk.utils.ScreenUtils2;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.media.task.MediaJoinTask;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

import java.io.File;
import java.io.IOException;

public class LocalVideoClipActivity extends BaseVPActivity
    implements View.OnClickListener, TextureView.SurfaceTextureListener, EditConnector.IPlayCallback {

    private static final String TAG = "LocalVideoClipActivity";

    /**
     * Request code for the upload page; onActivityResult forwards that page's result to this
     * screen's caller.
     */
    private static final int REQUEST_CODE_UPLOAD = 1;

    private SessionClient session;

    private SessionBootstrap bootstrap;

    private IConnector editConnector;

    private EditConnectViewModel editConnectViewModel;

    /**
     * Stays null in cover mode, and in clip mode until the surface is available, which is why the
     * lifecycle methods check it.
     */
    private SimpleMediaPlayer player;

    long start = SystemClock.elapsedRealtime();

    private String videoPath;

    private GetLocalVideoInfo getLocalVideoInfoTask;

    private VideoInfo videoInfo;

    private Project project;

    private View done;

    private LazLoadingBar loadingBar;
    /**
     * Guards startClip against re-entry; each failure path and goToUploadPage reset it so a later
     * confirm can try again.
     */
    private boolean isClipping;
    /**
     * Subscription to the export, kept so onDestroy can cancel it if the screen closes mid-export.
     */
    private Disposable disposable;

    private int ratio;
    /**
     * Defaults to TYPE_CLIP and is replaced by the intent extra in onCreate.
     */
    private int processType = 1;
    private View root;
    private ImageView playImageview;
    private TextureView textureView;
    private TUrlImageView coverView;
    private boolean hasSeek;
    private TextView tvDuration;
    /**
     * Latest cover chosen through the view model; if it is still null on confirm, the screen
     * finishes without setting a result.
     */
    private CoverModel selectCoverModel;

    /**
     * Any type other than TYPE_COVER, including TYPE_FILTER, reports the edit page name;
     * getPageSpmB follows the same rule.
     */
    @Override
    public String getPageName() {
        if (processType == ProcessType.TYPE_COVER){
            return "sv_video_cover_page";
        }else {
            return "sv_edit";
        }
    }

    @Override
    public String getPageSpmB() {
        if (processType == ProcessType.TYPE_COVER){
            return "sv_video_cover_page";
        }else {
            return "sv_edit";
        }
    }

    /**
     * Builds bootstrap and session from the launching intent and loads the project document from
     * it; this must run before initEditConnector, startClip and goToUploadPage, which use
     * bootstrap, session or project.
     */
    private void initProjectStuff(Bundle savedInstanceState) {
        DefaultSessionBootstrap bootstrap = new DefaultSessionBootstrap(this, getIntent());
        this.bootstrap = bootstrap;

        DefaultSessionClient client = bootstrap.createSessionClient();
        session = client;

        client.loadDocument(getIntent());

        project = session.getProject();

        ScreenUtils2.setupScreen(this);
    }

    /**
     * Exports the range selected in the connector to a new temporary MP4 in the module cache
     * directory, then continues in goToUploadPage once the join completes. A failure before
     * subscribing hides the loading bar, clears isClipping and returns, with a toast in every case
     * except the first temp-file failure.
     */
    private void startClip() {
        if (isClipping) {
            return;
        }
        isClipping = true;
        // Playback is paused and the loading bar stays visible for the length of the export.
        player.setTargetPlaying(false);
        loadingBar.setVisibility(View.VISIBLE);

        File dir = TPFileUtils.getModuleCacheDir(this);
        dir.mkdirs();

        MediaJoinTask task = bootstrap.createImporter(session);
        task.setContext(this);

        try {
            String prefix = "temp_merge_";
            String suffix = TPFileUtils.getPathSuffix(".mp4");
            // A failure to create a file in the cache directory aborts here, before the project's
            // tracks are touched.
            File.createTempFile(prefix, suffix, dir);
        } catch (IOException e) {
            loadingBar.setVisibility(View.GONE);
            isClipping = false;
            return;
        }
        start = SystemClock.elapsedRealtime();

        // Existing video tracks are cleared before export; goToUploadPage later adds the exported
        // clip as a track.
        ProjectCompat.clearVideoTrackList(session.getProject());
        VideoInfo videoInfo = this.videoInfo;
        videoInfo.getWidth();
        videoInfo.getHeight();

        // The connector's start (true) and end (false) positions set the clip's source range.
        long startUs = ((EditConnector)editConnector).getProgress(true);
        long endUs = ((EditConnector)editConnector).getProgress(false);
        MediaClipCreateInfo clipInfo = new MediaClipCreateInfo(videoInfo.getUri(this), startUs, endUs);
        try{
            File tempFile = File.createTempFile("temp_clip_",
                TPFileUtils.getPathSuffix(".mp4"), dir);
            tempFile.getAbsolutePath();
            // The join task writes the clipped video to this temp file, whose path goToUploadPage
            // then uses for the new track.
            clipInfo.outputPath = tempFile;
            task.addClip(clipInfo);
        }catch (IOException e) {
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.vp_error_common, Toast.LENGTH_SHORT).show();
            isClipping = false;
            return;
        }

        Single<MediaJoinCreateInfo> single;
        try {
            // Progress reports are ignored; only completion is acted on.
            single = task.join(new OnProgressCallback<Object>() {
                @Override
                public void onProgress(Object o, int i, float v) {
                }
            });
        } catch (Throwable e) {
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.vp_error_common, Toast.LENGTH_SHORT).show();
            isClipping = false;
            return;
        }
        BiConsumerSingleObserver<? super MediaJoinCreateInfo> observer = new BiConsumerSingleObserver(new BiConsumer<MediaJoinCreateInfo, Throwable>() {
            @Override
            public void accept(MediaJoinCreateInfo res, Throwable i) {
                try {
                    MediaClipCreateInfo create = res.clipList[0];
                    goToUploadPage(create);
                }catch (Exception e) {
                    loadingBar.setVisibility(View.GONE);
                    isClipping = false;
                }
            }
        });
        single.subscribe(observer);
        // The observer also serves as the Disposable that onDestroy cancels.
        disposable = observer;
    }

    /**
     * Adds the exported file as a video track, sets the document duration to that track's out
     * point, and saves session state plus video params into a bundle for
     * SimplePreviewUploadActivity. The new VideoInfo points at the exported file but copies ratio
     * type and duration from the source entry, while videoOriginPath keeps the source path. This
     * screen then reports RESULT_OK and finishes.
     */
    private void goToUploadPage(MediaClipCreateInfo info){
        loadingBar.setVisibility(View.GONE);
        isClipping = false;
        VideoTrack track = TaoPaiCompact.addTrack(project, VideoTrack.class, info.outputPath.getPath());
        track.setPath(info.outputPath.getPath());
        project.getDocument().setDuration(track.getOutPoint());

        Bundle bundle = new Bundle();

        session.saveState(bundle);
        VideoParamsHelper.setVideoParamsToBundle(bundle, videoParams);

        VideoInfo outInfo = new VideoInfo(info.outputPath.getPath());
        outInfo.setRatioType(videoInfo.getRatioType());
        outInfo.setDuration(videoInfo.getDuration());
        bundle.putSerializable("videoInfo", outInfo);
        bundle.putSerializable("videoInfo",outInfo);
        bundle.putString("videoOriginPath", videoInfo.getPath());

        SimplePreviewUploadActivity.start(this, bundle, SpmUtils.buildSpm(getPageSpmB(), "1", "1"), REQUEST_CODE_UPLOAD);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Needs bootstrap, session and, in clip mode, the player, so it runs from
     * onSurfaceTextureAvailable after initPlayer, or straight from onCreate in cover mode where
     * player is null. The bundle passes the video, the duration limits from videoParams and this
     * activity as play callback; update() then lays out the preview for the current mode.
     */
    private void initEditConnector() {
        editConnector = new EditConnector(this, bootstrap, session, player);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", videoInfo);
        bundle.putLong("maxDuration", videoParams.getMaxDuration());
        bundle.putLong("minDuration", videoParams.getMinDuration());
        bundle.putSerializable("playCallback", this);
        editConnector.initData(bundle);
        update();
    }

    /**
     * Reuses an existing player and only rebinds it to a Surface over the new SurfaceTexture, then
     * loads the video's URI on loop and asks it to realize and play.
     */
    private void initPlayer(SurfaceTexture surface) {
        if (player == null) {
            player = new SimpleMediaPlayer();
        }
        player.setSurface(new Surface(surface));
        player.setLoop(true);
        player.setSource(this,videoInfo.getUri(this));
        player.setTargetRealized(true);
        player.setTargetPlaying(true);
    }

    private void initView() {
        root = findViewById(R.id.root);
        root.setOnClickListener(this);
        loadingBar = (LazLoadingBar) findViewById(R.id.loadingBar);
        playImageview = (ImageView) findViewById(R.id.play);
        playImageview.setOnClickListener(this);
        textureView = findViewById(R.id.textureView);
        coverView = findViewById(R.id.cover);
        // A true flag confirms the current mode's action, and a false flag behaves as a back
        // press.
        editConnectViewModel.getUseFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    // Only TYPE_CLIP exports; any value other than TYPE_CLIP or TYPE_COVER does
                    // nothing on confirm.
                    if (processType == ProcessType.TYPE_CLIP) {
                        startClip();
                    }else if(processType == ProcessType.TYPE_COVER){
                        if (selectCoverModel != null){
                            Intent data = new Intent();
                            data.putExtra("coverBmpIndex", selectCoverModel.index);
                            setResult(RESULT_OK, data);
                        }
                        finish();
                    }
                }else {
                    onBackPressed();
                }
            }
        });
        editConnectViewModel.getCoverModel().observe(this, new Observer<CoverModel>() {
            @Override
            public void onChanged(@Nullable CoverModel coverModel) {
                // Null models are ignored, so an earlier selection is kept.
                if (coverView != null && coverModel != null){
                    selectCoverModel = coverModel;
                    coverView.setImageBitmap(coverModel.coverBitmap);
                }
            }
        });
    }

    /**
     * Shows either the cover image or the texture with its play button, depending on mode, and
     * tells the connector which mode to show. It then passes the video's width and height and the
     * controller height dimension to SizeUtils.fixSize for the visible preview. The size can still
     * be zero here; onPrimaryStateChanged calls this again once the player reports the real size.
     */
    private void update(){
        if (processType == ProcessType.TYPE_COVER){
            ConstraintLayout.LayoutParams coverParams = (ConstraintLayout.LayoutParams)coverView.getLayoutParams();
            coverView.setVisibility(View.VISIBLE);
            playImageview.setVisibility(View.GONE);
            textureView.setVisibility(View.GONE);
            editConnector.show(ProcessType.TYPE_COVER);
        }else {
            ConstraintLayout.LayoutParams textureParams = (ConstraintLayout.LayoutParams)textureView.getLayoutParams();
            coverView.setVisibility(View.GONE);
            playImageview.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.VISIBLE);
            editConnector.show(ProcessType.TYPE_CLIP);
        }
        int videoWidth;
        int videoHeight;
        View previewView;
        if (processType == ProcessType.TYPE_COVER) {
            videoWidth = videoInfo.getWidth();
            videoHeight = videoInfo.getHeight();
            previewView = coverView;
        }else {
            videoWidth = videoInfo.getWidth();
            videoHeight = videoInfo.getHeight();
            previewView = textureView;
        }
        SizeUtils.fixSize(this,videoWidth,videoHeight,
            previewView,getResources().getDimensionPixelSize(R.dimen.dlc_has_controller_height));
        textureView.requestLayout();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The upload page's result code and data are passed through unchanged, and this screen
        // closes.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UPLOAD) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The play button toggles playback, while a tap elsewhere on the root only pauses and
        // reveals the play button.
        if (v == playImageview) {
            if (player.isPlaying()) {
                player.setTargetPlaying(false);
            }else {
                player.setTargetPlaying(true);
            }
        }else if (v == root){
            if (player != null && player.isPlaying()){
                player.setTargetPlaying(false);
                playImageview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vp_activity_video_clip);

        videoPath = getIntent().getStringExtra("videoLocalPath");

        // The view model must exist before initView, whose observers subscribe to it.
        editConnectViewModel = ViewModelProviders.of(this).get(EditConnectViewModel.class);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        // Without a VideoInfo extra there is nothing to show, so the screen closes before any
        // session is created.
        if (videoInfo == null) {
            finish();
            return;
        }
        ratio = videoInfo.getRatioType();
        processType = getIntent().getIntExtra(ProcessType.PROCESS, ProcessType.TYPE_CLIP);
        initProjectStuff(savedInstanceState);

        initView();

        // Clip mode waits for onSurfaceTextureAvailable to create the player and connector; cover
        // mode needs no player and builds the connector now.
        if (processType == ProcessType.TYPE_CLIP) {
            textureView.setSurfaceTextureListener(this);
        }else {
            initEditConnector();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the export first keeps its callback from reaching goToUploadPage after the
        // player and session below are closed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (player != null) {
            player.close();
        }
        if (session != null) {
            session.close();
        }
    }

    @Override
    protected void onPause() {
        // Pausing here and resuming in onResume ties playback to the foreground.
        super.onPause();
        if (player != null) {
            player.setTargetPlaying(false);
        }
    }

    @Override
    public void onPrimaryStateChanged(final MediaPlayer2 mp, final int state, final int i1) {
        if (mp.isPlaying()) {
            playImageview.setVisibility(View.GONE);
        }else {
            playImageview.setVisibility(View.VISIBLE);
        }
        if (mp.getVideoWidth() != 0 && mp.getVideoHeight() != 0
            && (videoInfo.getWidth() == 0 || videoInfo.getHeight() == 0)) {
            videoInfo.setWidth(mp.getVideoWidth());
            videoInfo.setHeight(mp.getVideoHeight());
            update();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.setTargetPlaying(true);
        }
    }

    @Override
    protected void onStart() {
        // The player is null on the first start because onSurfaceTextureAvailable creates it
        // later; afterwards this realizes again what onStop unrealized.
        super.onStart();
        if (player != null) {
            player.setTargetRealized(true);
            player.setTargetPlaying(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // Unrealized on stop; onStart realizes it again.
            player.setTargetRealized(false);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        initPlayer(surface);
        initEditConnector();
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
    }
}
