/*
 * Previews a picked video in a looping player and uploads it along with a cover image. onCreate
 * reads the video and session data from the launching Intent, and once the TextureView surface
 * exists a player starts; its first state with a nonzero video size sets the canvas and view size.
 * The upload button starts a chain: a network check, then a non-Wi-Fi confirmation, then cover
 * extraction, video export and upload through UploadHelper, with each stage calling the next from
 * its main-thread result. The cached coverLocalPath and compressedVideoPath let a retry skip
 * stages that already finished. The one disposable field holds whichever stage is running, so
 * dismissing the progress popup or destroying the activity cancels it.
 */
package com.zalnotra.android.videoproduction.features.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.base.navigator.InternalNavigator;
import com.zalnotra.android.event.UploadOverEventMessage;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoModel;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.biz.kol.KolPostActivity;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.features.clip.LocalVideoClipActivity;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.tracking.DefaultTrackerFactory;
import com.zalnotra.android.videoproduction.ui.BasePopupWindow;
import com.zalnotra.android.videoproduction.ui.NetworkErrorAlert;
import com.zalnotra.android.videoproduction.ui.QuitVideoAlert;
import com.zalnotra.android.videoproduction.ui.UploadFailedAlert;
import com.zalnotra.android.videoproduction.ui.UploadWithoutWifiAlert;
import com.zalnotra.android.videoproduction.ui.VideoCommonDialog;
import com.zalnotra.android.videoproduction.ui.WifiDisconnectAlert;
import com.zalnotra.android.videoproduction.utils.DeviceUtils;
import com.zalnotra.android.videoproduction.utils.FileUtils;
import com.zalnotra.android.videoproduction.utils.Flow;
import com.zalnotra.android.videoproduction.utils.MediaMetadataSupport;
import com.zalnotra.android.videoproduction.utils.SizeUtils;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.TaoPaiCompact;
import com.zalnotra.android.videopublisher.entity.PublisherVideoInfo;
import com.zalnotra.android.videosdk.monitor.PerformanceMonitor;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.dom.v1.VideoTrack;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

/**
 * Acts as click listener for the edit and cover views, and as the TextureView listener whose
 * surface callback creates the player.
 */
public class SimplePreviewUploadActivity extends BaseVPActivity implements View.OnClickListener, TextureView.SurfaceTextureListener {

    private static final String TAG = "SimplePreviewUploadActi";
    /**
     * The two request codes tell onActivityResult whether the clip screen was opened for editing
     * or for choosing a cover.
     */
    private static final int REQUEST_CODE_LOCAL_VIDEO = 935;
    private static final int REQUEST_CODE_COVER = 936;

    private String stickerPath;

    private TextureView textureView;
    private SimpleMediaPlayer player;
    private SurfaceTexture surfaceTexture;
    /**
     * Ratio type copied from videoInfo in onCreate, then passed into every performance metric and
     * to the clip screen.
     */
    private int ratio;
    private ImageView cover;
    private BasePopupWindow progressPopup;

    private VideoInfo videoInfo;
    private SessionBootstrap bootstrap;
    private SessionClient session;
    private Project project;
    private CompositionExporter exporter;

    /**
     * realWidth and realHeight stay zero until the player reports a size; zero means "not yet
     * set", so the canvas is resized only on the first sized state.
     */
    private int realWidth, realHeight, videoWidth, videoHeight;

    /**
     * These paths act as caches: realUpload checks that each file exists, so a retry after a
     * failed upload skips cover extraction and export.
     */
    private String compressedVideoPath;
    private String coverLocalPath;
    private String oriPath;

    private TextView tips;
    private ProgressBar progressBar;
    private long oriDuration;

    private int oriRotation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp_activity_simple_preview_upload);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Missing extras fall back to null or 0; oriPath is only used when it is non-empty, or as
        // the playback source on API 33 and above.
        oriPath = getIntent().getStringExtra("videoOriginPath");
        oriDuration = getIntent().getLongExtra("videoOriginDuration", 0);
        oriRotation = getIntent().getIntExtra("videoOriginRotation",0);
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        // Everything below reads videoInfo, so without it the activity finishes, and the return
        // stops any session or view setup.
        if(videoInfo == null){
            finish();
            return;
        }
        ratio = videoInfo.getRatioType();

        // The bootstrap and session client both read the same Intent; the project loaded here is
        // later given the video track and canvas size that export relies on.
        bootstrap = new DefaultSessionBootstrap(this, getIntent());
        bootstrap.setTrackerFactory(new DefaultTrackerFactory(new VideoParams()));
        DefaultSessionClient client = bootstrap.createSessionClient();
        session = client;

        {
            client.loadDocument(getIntent());
            project = session.getProject();
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same quit confirmation as onBackPressed; only the positive button sets
                // RESULT_CANCELED, finishes and records the quit exposure.
                new QuitVideoAlert().setCallback(new VideoCommonDialog.DialogCallback() {
                    @Override
                    public void onBtnClick(int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            setResult(RESULT_CANCELED);
                            finish();
                            SpmUtils.exposure(getPageName(),"upload_quit","upload_quit","video_upload_quit");

                        }
                    }
                }).show(getSupportFragmentManager(), null);
            }
        });

        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.cover).setOnClickListener(this);

        textureView = findViewById(R.id.textureView);
        textureView.setSurfaceTextureListener(this);

        Button btnUpload = (Button)findViewById(R.id.btn_upload);
        // In async mode the flow ends after cover extraction and hands off through EventBus, so
        // the button is labelled as a next step rather than an upload.
        btnUpload.setText(videoParams.async ? R.string.laz_feed_publisher_next : R.string.vp_upload);

        // Loading stays visible until the player's state callback sees a nonzero video width and
        // height.
        onShowLoading();
    }

    /**
     * Called once, when the player first reports its size; it sets the document canvas to that
     * size so export matches playback, then shows and resizes the TextureView.
     */
    private void changeSurafeceView() {
        project.getDocument().setCanvasSize(realWidth, realHeight);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)textureView.getLayoutParams();
        textureView.setVisibility(View.VISIBLE);
        SizeUtils.resize(this,realWidth,realHeight,textureView);

    }

    /**
     * When offline, the alert's positive button calls this method again, so the check repeats
     * until the network is back or the user declines. The view argument is only passed back into
     * that retry, which is why showErrorAlert can pass null.
     */
    public void onUploadClick(View view) {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            NetworkErrorAlert alert = new NetworkErrorAlert();
            alert.setCallback(new VideoCommonDialog.DialogCallback() {
                @Override
                public void onBtnClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onUploadClick(view);
                    }
                }
            });
            alert.show(getSupportFragmentManager(), null);
        } else {
            doUpload();
        }
    }

    /**
     * On Wi-Fi the upload starts at once; otherwise only the positive button of the mobile-data
     * alert continues, and both choices are tracked.
     */
    private void doUpload() {
        if (DeviceUtils.isWifiConnected(this)) {
            realUpload();
        } else {
            new UploadWithoutWifiAlert().setCallback(new VideoCommonDialog.DialogCallback() {
                @Override
                public void onBtnClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        realUpload();
                        SpmUtils.sendClick(getPageName(), "without_wifi_continue_click",null);
                    } else {
                        SpmUtils.sendClick(getPageName(), "without_wifi_cancel_click",null);
                    }
                }
            }).show(getSupportFragmentManager(), null);

            SpmUtils.exposure(getPageName(), "without_wifi_alert", "exposure","without_wifi_exposure");
        }
    }

    /**
     * Picks the first stage whose output is not yet on disk. With no cover file it runs the whole
     * chain from extraction; with a cover but no compressed video it starts at export; with both,
     * for example after a failed upload, it goes straight to uploadVideo.
     */
    private void realUpload() {
        HashMap<String, String> map = VideoParamsHelper.getUtArgsFromVideoParam(videoParams);
        map.put("async",videoParams.async?"1":"0");
        SpmUtils.sendClick(getPageName(),"upload_button_click",map);

        // The popup is shown before any stage starts because every stage reports progress into its
        // bar and text and dismisses it on failure.
        showProgressAlert();
        if (!TextUtils.isEmpty(coverLocalPath) && new File(coverLocalPath).exists()) {
            if (!TextUtils.isEmpty(compressedVideoPath) && new File(compressedVideoPath).exists()) {
                uploadVideo();
            } else {
                compressAndUploadVideo();
            }
        } else {
            extraCoverAndUpload();
        }
    }

    /**
     * Exports the project to a new compressed file and wraps the exporter's completion, error and
     * progress callbacks into an Observable, so the result reaches the main thread and then starts
     * the upload.
     */
    @SuppressLint("CheckResult")
    private void compressAndUploadVideo() {

        SpmUtils.sendCustomTrack(getPageName(),"trigger_video_upload",getUtArgs());
        Flow.startCompressVideo();
        final long saveVideStartTime = System.currentTimeMillis();
        File file = TaoPaiCompact.newCompressFile(this);

        // The exporter and its video track are created only on the first call, so a retry
        // re-exports the same project instead of adding another track.
        if (exporter == null) {
            VideoTrack videoTrack = TaoPaiCompact.addTrack(project, VideoTrack.class, videoInfo.getPath());
            videoTrack.setPath(videoInfo.getPath());
            // The document duration is set to the track's out point so the export covers the whole
            // clip.
            project.getDocument().setDuration(videoTrack.getOutPoint());
            exporter = bootstrap.createExporter(session);
        }
        // Each attempt writes to a freshly created file from newCompressFile.
        exporter.setOutputPath(file);

        ObservableOnSubscribe<String> observableOnSubscribe = new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {

                // Records elapsed time and sizes in KB (bytes / 1024, so a 5,242,880-byte file is
                // 5120.0), then emits the event string, which onNext stores as the compressed
                // video path.
                exporter.setOnCompletionCallback(new OnEventCallback<CompositionExporter, String>() {
                    @Override
                    public void onEvent(CompositionExporter exporter, String event) {
                        long requestTime = System.currentTimeMillis();
                        File origin = new File(videoInfo.getPath());
                        PerformanceMonitor.recordMetrics(
                            "CompressVideo",
                            ratio,
                            requestTime - saveVideStartTime,
                            (double)videoInfo.getDuration(),
                            origin.exists() ? origin.length() / 1024.0f : 0.0,
                            file != null && file.exists() ? file.length() / 1024.0f : 0.0);
                        PerformanceMonitor.recordLog("CompressVideo", UtTrackHelper.startBuilder("ratio: ").append(ratio).toString());
                        emitter.onNext(event);
                        emitter.onComplete();
                    }
                });

                // Errors end the stream, so the observer dismisses the popup and offers a retry.
                exporter.setOnErrorCallback(new OnEventCallback<CompositionExporter, Throwable>() {
                    @Override
                    public void onEvent(CompositionExporter exporter, Throwable event) {
                        emitter.onError(event);
                        PerformanceMonitor.recordError("CompressVideo", -1, event != null ? event.getMessage() : "export video error", null);
                    }
                });

                exporter.setOnProgressCallback(new OnProgressCallback<CompositionExporter>() {
                    @Override
                    public void onProgress(final CompositionExporter artifact, final int time, final float complete) {
                        // Progress is complete divided by the exporter duration, as a percentage:
                        // complete 2.5 with a duration of 10 gives 25. currentCompressProgress
                        // only grows, so the bar never moves backwards.
                        int progress = Math.round(complete / exporter.getDuration() * 100);
                        if (currentCompressProgress < progress) {
                            currentCompressProgress = progress;
                        }
                        progressBar.setProgress(currentCompressProgress);
                        tips.setText(R.string.vp_compress_tip);
                    }
                });
                exporter.start();
            }
        };
        // Builds the Observable the same way Observable.create does, by wrapping ObservableCreate
        // through RxJavaPlugins.onAssembly.
        Observable<String> observable = RxJavaPlugins.onAssembly(new ObservableCreate<String>(observableOnSubscribe));

        // The exporter starts on an IO thread, and the results are delivered on the main thread so
        // the observer can update views and start the upload.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Storing the handle lets the popup's dismiss listener and onDestroy cancel the
                // export.
                disposable = d;
            }

            @Override
            public void onNext(String s) {
                // Switches the popup from compress to upload wording and resets the bar. It also
                // caches the output path, so a later retry skips export.
                tips.setText(R.string.vp_uploading_tip);
                progressBar.setProgress(0);
                compressedVideoPath = s;
                Flow.stopCompressVideo(compressedVideoPath);
                uploadVideo();
            }

            @Override
            public void onError(Throwable e) {
                progressPopup.dismiss();
                showErrorAlert();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Hands the cover and compressed video to UploadHelper. The callback takes over the shared
     * disposable at start, and on success it packs the returned ids and URLs together with local
     * paths and project size into an UploadOverEventMessage before finishing.
     */
    private void uploadVideo() {
        UploadHelper.UploadCallback uploadCallback = new UploadHelper.UploadCallback() {
            @Override
            public void onStart(Disposable disposable) {
                // Replaces the export's disposable with the upload's, so dismissing the popup now
                // cancels the upload.
                SimplePreviewUploadActivity.this.disposable = disposable;
                Flow.startSaveVideo();

            }

            @Override
            public void onFailure(Throwable t) {
                progressPopup.dismiss();
                showErrorAlert();
                Objects.toString(t);
                if (disposable != null) {
                    disposable.dispose();
                }
                SpmUtils.exposure(getPageName(),"upload","upload_failed","video_upload_failed",getUtArgs());
            }

            @Override
            public void onSuccess(SaveVideoModel saveVideoModel) {
                PerformanceMonitor.recordLog("SubmitVideo", "upload success");
                SpmUtils.exposure(getPageName(),"upload","upload_success","video_upload_success",getUtArgs());
                Flow.stopSaveVideo(saveVideoModel.videoFileId);
                progressPopup.dismiss();
                UploadOverEventMessage event = new UploadOverEventMessage();
                event.videoId = saveVideoModel.videoFileId;
                event.videoLocalPath = compressedVideoPath;
                event.coverLocalPath = coverLocalPath;
                event.coverUrl = saveVideoModel.coverUrl;
                // Width and height come from the session's project and are sent as strings.
                event.videoWidth = String.valueOf(session.getProject().getWidth());
                event.videoHeight = String.valueOf(session.getProject().getHeight());
                event.videoParams = videoParams;
                // Only the "feed" usage opens the post screen here; the event is posted on
                // EventBus for every usage.
                if (TextUtils.equals("feed",videoParams.videoUsage)){
                    KolPostActivity.start(SimplePreviewUploadActivity.this,event);
                }
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void onProgress(int progress) {
                // progressBar exists only after showProgressAlert has inflated the popup.
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
        };

        UploadHelper.uploadCoverAndVideo(videoInfo, coverLocalPath, compressedVideoPath, videoParams, uploadCallback);
    }

    private Disposable disposable;

    /**
     * The player is created only once the surface exists, because it renders into a Surface built
     * from this texture.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        initPlayer(surface);
    }

    private int currentCompressProgress;

    /**
     * Reuses one player across surface callbacks and binds a new Surface each time. On API 33 and
     * above it plays oriPath, on older levels videoInfo's path.
     */
    private void initPlayer(SurfaceTexture surface) {
        if (player == null) {
            player = new SimpleMediaPlayer();
        }
        player.setSurface(new Surface(surface));
        player.setLoop(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            player.setSource(oriPath);
        }else{
            player.setSource(videoInfo.getPath());
        }

        // On a player error it tracks what and extra, shows loading again, and after 200 ms
        // reloads from videoInfo's path on every API level, so an unplayable oriPath falls back to
        // that path.
        player.setOnErrorCallback(new MediaPlayer2.OnErrorCallback() {
            @Override
            public void onError(MediaPlayer2 artifact, int what, int extra, Throwable err) {
                HashMap<String,String> utArgs = new HashMap<>();
                utArgs.put("what",String.valueOf(what));
                utArgs.put("extra",String.valueOf(extra));
                SpmUtils.exposure("sv_upload","preview","player","preview_player_error",utArgs);
                onShowLoading();
                // handler is nulled in onDestroy, so no reload is scheduled after the activity is
                // destroyed.
                if(handler != null){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.setLoop(true);
                            player.setSource(videoInfo.getPath());
                            player.setTargetPlaying(true);
                        }
                    },200);
                }

            }
        });
        player.setOnStateChangedCallback(new MediaPlayer2.OnStateChangedCallback() {
            @Override
            public void onStateChanged(MediaPlayer2 artifact, int state, int pendingState) {
                int videoWidth = artifact.getVideoWidth();
                int videoHeight = artifact.getVideoHeight();
                long duration = artifact.getDuration();

                // States that arrive before the video dimensions are known are ignored, so loading
                // stays visible until there is a frame size.
                if(artifact.getVideoWidth() == 0 || artifact.getVideoHeight() == 0){
                    return;
                }
                onDismissLoading();

                // Runs only the first time: a video reported as 1080x1920 sets realWidth to 1080
                // and realHeight to 1920, writes them into videoInfo and resizes the canvas and
                // view. Later state changes leave them as they are.
                if (realHeight == 0 || realWidth == 0) {
                    realWidth = artifact.getVideoWidth();
                    realHeight = artifact.getVideoHeight();

                    videoInfo.setWidth(realWidth);
                    videoInfo.setHeight(realHeight);
                    changeSurafeceView();

                }
            }
        });

        // The player is realized and then set to play; from then on the lifecycle methods below
        // only toggle playing.
        player.setTargetRealized(true);
        player.setTargetPlaying(true);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false leaves releasing the SurfaceTexture to the app rather than to the
     * TextureView.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // player is null until the surface becomes available, so the lifecycle hooks check for it;
        // pause and stop halt playback, start and resume restart it.
        if (player != null) {
            player.setTargetPlaying(false);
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
        super.onStart();
        if (player != null) {
            player.setTargetPlaying(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.setTargetPlaying(false);
        }
    }

    /**
     * Builds the popup once and reuses it on later attempts. Its dismiss listener disposes
     * whatever stage currently holds the disposable, so closing the popup cancels compression or
     * upload.
     */
    private void showProgressAlert() {
        if (progressPopup == null) {
            progressPopup = new BasePopupWindow(this);
            View v = this.getLayoutInflater().inflate(R.layout.vp_uploading_progress, null, false);

            tips = v.findViewById(R.id.tv_);
            tips.setText(R.string.vp_compress_tip);
            cover = v.findViewById(R.id.cover);

            progressPopup.setContentView(v);

            progressBar = v.findViewById(R.id.progress_bar);
            progressPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            progressPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            progressPopup.setOutsideTouchable(true);
            progressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                }
            });

        }

        // On a retry the cover is already extracted, so it appears at once; on the first attempt
        // setCover fills it in after extraction.
        if(coverBitmap != null && !coverBitmap.isRecycled()){
            cover.setImageBitmap(coverBitmap);
        }
        // Each attempt starts the bar from zero.
        progressBar.setProgress(0);
        progressPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Opens this screen through InternalNavigator: the route URL gets the spm value appended,
     * params become the extras, and requestCode is used for the result.
     */
    public static void start(Context context, Bundle params, String spm, int requestCode) {
        InternalNavigator.NavigatorBuilder builder = new InternalNavigator.NavigatorBuilder(context);
        String url = "shopapp://native.m.shop.example/videoUpload";
        url = SpmUtils.buildSpmUrl(url, spm);
        builder.setSourceUrl(url);
        builder.initExtras();
        builder.putExtras(params);
        InternalNavigator navigator = builder.build();
        navigator.launch(requestCode);
    }

    /**
     * The page name is used as the page argument in every tracking call in this class.
     */
    @Override
    public String getPageName() {
        return "sv_upload";
    }

    @Override
    public String getPageSpmB() {
        return "sv_upload";
    }

    /**
     * Edit and cover both open LocalVideoClipActivity. This adds a video track for the chosen path
     * (oriPath when non-empty) to the project, saves the session state into the bundle, and passes
     * a copy of videoInfo carrying that path. process is 1 for edit and 2 for cover, and the
     * request code tells the result apart.
     */
    @Override
    public void onClick(View v) {
        if ((v.getId() == R.id.edit) || (v.getId() == R.id.cover)) {
            Project project = session.getProject();
            String path = videoInfo.getPath();
            if(!TextUtils.isEmpty(oriPath)){
                path = oriPath;
            }
            VideoTrack videoTrack = TaoPaiCompact.addTrack(project, VideoTrack.class, path);
            videoTrack.setPath(path);
            project.getDocument().setDuration(videoTrack.getOutPoint());
            Intent intent = new Intent(this, LocalVideoClipActivity.class);
            Bundle bundle = new Bundle();
            session.saveState(bundle);
            VideoParamsHelper.setVideoParamsToBundle(bundle, videoParams);
            VideoInfo videoInfo1 = new VideoInfo(path);
            videoInfo1.setDuration(videoInfo.getDuration());
            videoInfo1.setRatioType(videoInfo.getRatioType());
            videoInfo1.setWidth(videoInfo.getWidth());
            videoInfo1.setHeight(videoInfo.getHeight());
            bundle.putSerializable("videoInfo", videoInfo1);
            bundle.putInt("videoRatio", ratio);
            intent.putExtras(bundle);
            intent.putExtra("pageFrom","upload");
            intent.putExtra("process", (v.getId() == R.id.edit) ? 1 : 2);
            startActivityForResult(intent, v.getId() == R.id.edit ? REQUEST_CODE_LOCAL_VIDEO : REQUEST_CODE_COVER);
        }
    }

    /**
     * A successful edit closes this screen. A cover result stores coverBmpIndex, defaulting to 0,
     * whatever the resultCode; extraCoverAndUpload multiplies it by 1000 when fetching the key
     * frame.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOCAL_VIDEO:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case REQUEST_CODE_COVER:
                if (data != null) {
                    coverBitmapIndex = data.getIntExtra("coverBmpIndex", 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        new QuitVideoAlert().setCallback(new VideoCommonDialog.DialogCallback() {
            @Override
            public void onBtnClick(int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    setResult(RESULT_CANCELED);
                    finish();
                    SpmUtils.exposure(getPageName(),"upload_quit","upload_quit","video_upload_quit");
                }
            }
        }).show(getSupportFragmentManager(), null);
    }

    /**
     * Limit for compressImage, compared after integer division by 1024: 102,400 bytes gives 100
     * and stops the loop, while 103,424 gives 101 and re-encodes.
     */
    private static final int MAX_COMPRESS_SIZE_KB = 100;

    private int index;

    /**
     * Created at construction on the activity's thread. It only delays the player reload and is
     * cleared and nulled in onDestroy.
     */
    private Handler handler = new Handler();

    private int count = 0;

    /**
     * Grabs a key frame at coverBitmapIndex * 1000, shrinks its encoded size with compressImage
     * and writes it as JPEG to a date-named file in the cache directory. The path is then emitted
     * to the main thread, which either hands off in async mode or caches the cover and continues
     * to export.
     */
    private void extraCoverAndUpload() {
        Flow.startThumbnail();

        File cacheDir = getExternalCacheDir();
        String filePattern = getString(R.string.video_file_date_format_pattern);
        String dateString = new SimpleDateFormat(filePattern).format(new Date());
        File file = new File(FileUtils.getCacheDirectory(this,false), dateString + ".png");
        final String path = file.getAbsolutePath();
        ThumbnailRequest request = new ThumbnailRequest();
        request.sizeLimit = 80;
        request.timestampUs = 0;

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws IOException {
                try {
                    long requestTime = System.currentTimeMillis();
                    // The frame is kept in a field so setCover and later popups can show it.
                    coverBitmap = MediaMetadataSupport.getKeyFrame(videoInfo.getPath(), coverBitmapIndex * 1000, Integer.MAX_VALUE, 0);
                    long requestTime0 = System.currentTimeMillis();
                    // Sizes here are pixel counts divided by 1024: a 720x1280 frame gives 921,600
                    // / 1024 = 900.
                    PerformanceMonitor.recordMetrics("CreateCover", ratio, requestTime0 - requestTime, (double) videoInfo.getDuration(), coverBitmap.getWidth() * coverBitmap.getHeight() / 1024, coverBitmap.getWidth() * coverBitmap.getHeight() / 1024);
                    PerformanceMonitor.recordLog("CreateCover", UtTrackHelper.startBuilder("ratio is ").append(ratio).toString());
                    long requestTime1 = System.currentTimeMillis();
                    Bitmap compressedBitmap = compressImage(coverBitmap);
                    FileOutputStream fos = null;
                    try {
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        long requestTime2 = System.currentTimeMillis();
                        PerformanceMonitor.recordMetrics("CompressCover", ratio, requestTime2 - requestTime1, (double) videoInfo.getDuration(), coverBitmap.getWidth() * coverBitmap.getHeight() / 1024, compressedBitmap.getWidth() * compressedBitmap.getHeight() / 1024);
                        PerformanceMonitor.recordLog("CompressCover", "ratio is " + ratio);
                        // The path is emitted before the media scan broadcast, and onComplete
                        // comes after it.
                        emitter.onNext(path);
                        Uri uri = Uri.fromFile(file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onError(e);
                    } finally {
                        if (fos != null) {
                            // The stream is closed in finally whether writing succeeded or not; an
                            // exception from close goes to the outer catch.
                            fos.close();
                        }
                    }
                }
               catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String coverLocalPath) {
                Flow.stopThumbnail(coverLocalPath);
                if (videoParams.async){
                    PublisherVideoInfo publisherVideoInfo = new PublisherVideoInfo();
                    UploadOverEventMessage event = new UploadOverEventMessage();
                    publisherVideoInfo.videoLocalPath = videoInfo.getPath();
                    publisherVideoInfo.coverBitmapIndex = coverBitmapIndex;
                    publisherVideoInfo.coverLocalPath = coverLocalPath;
                    publisherVideoInfo.videoParams = videoParams;
                    publisherVideoInfo.duration = videoInfo.getDuration();
                    publisherVideoInfo.ratioType = videoInfo.getRatioType();
                    publisherVideoInfo.sticker = videoInfo.getSticker();
                    publisherVideoInfo.videoHeight = videoInfo.getHeight();
                    publisherVideoInfo.videoWidth = videoInfo.getWidth();
                    event.publisherVideoInfo = publisherVideoInfo;
                    event.videoParams = videoParams;
                    EventBus.getDefault().post(event);
                    progressPopup.dismiss();
                    if (TextUtils.equals("feed",videoParams.videoUsage)){
                        KolPostActivity.start(SimplePreviewUploadActivity.this,event);
                    }
                    finish();
                }else {
                    SimplePreviewUploadActivity.this.coverLocalPath = coverLocalPath;
                    setCover();
                    compressAndUploadVideo();
                }
            }

            @Override
            public void onError(Throwable t) {
                Objects.toString(t);
                progressPopup.dismiss();
                showErrorAlert();
                PerformanceMonitor.recordError("CreateCover", -1, UtTrackHelper.startBuilder("ratio is ").append(ratio).toString(), "");
            }



            @Override
            public void onComplete() {

            }
        });
    }

    private Bitmap coverBitmap;

    private int coverBitmapIndex;

    /**
     * cover exists only after the popup is inflated, and the bitmap may have been recycled, so
     * both are checked.
     */
    private void setCover() {
        if(cover != null && coverBitmap != null && !coverBitmap.isRecycled()){
            cover.setImageBitmap(coverBitmap);
        }
    }

    /**
     * Lowers JPEG quality until the encoded bytes fit MAX_COMPRESS_SIZE_KB, then decodes them back
     * into a bitmap of the same dimensions. Each pass encodes at the current quality before
     * lowering it by 10, so the first pass repeats quality 100 and the next uses 90.
     */
    private Bitmap compressImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // lower the JPEG quality step by step until the encoded image fits the size limit
        while (baos.size() / 1024 > MAX_COMPRESS_SIZE_KB) {
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(inputStream, null, null);
    }

    /**
     * Chooses the dialog by connectivity at failure time: offline gives the network error alert,
     * online without Wi-Fi gives the Wi-Fi alert, and otherwise the generic failure alert. Each
     * positive button re-enters onUploadClick, which resumes from the first stage not cached.
     */
    private void showErrorAlert() {
        VideoCommonDialog dialog;
        VideoCommonDialog.DialogCallback callback;
        if (!DeviceUtils.isNetworkAvailable(this)) {
            dialog = new NetworkErrorAlert();
            callback = new VideoCommonDialog.DialogCallback() {
                @Override
                public void onBtnClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onUploadClick(null);
                    }
                }
            };
        } else if (!DeviceUtils.isWifiConnected(this)) {
            dialog = new WifiDisconnectAlert();
            callback = new VideoCommonDialog.DialogCallback() {
                @Override
                public void onBtnClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onUploadClick(null);
                    }
                }
            };
        } else {
            dialog = new UploadFailedAlert();
            callback = new VideoCommonDialog.DialogCallback() {
                @Override
                public void onBtnClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onUploadClick(null);
                    }
                }
            };
        }
        dialog.setCallback(callback).show(getSupportFragmentManager(), null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever stage holds the disposable, so no callback touches views after
        // destroy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (player != null) {
            player.close();
        }

        // Removing the callbacks drops a pending player reload, and nulling the handler stops the
        // error callback from scheduling another.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Tracking arguments taken from videoInfo and videoParams, attached to the export trigger and
     * to the upload success and failure exposures.
     */
    public HashMap<String,String> getUtArgs(){
        HashMap<String,String> map = new HashMap<>();
        map.put("duration",String.valueOf(videoInfo.getDuration()));
        map.put("sticker",videoInfo.getSticker());
        map.put("ratio",String.valueOf(videoInfo.getRatioType()));
        map.put("ownerType",videoParams.ownerType);
        map.put("videoUsage",videoParams.videoUsage);
        return map;
    }

}
