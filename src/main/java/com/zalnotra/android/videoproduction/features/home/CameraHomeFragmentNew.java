/*
 * Runs the camera recording screen. initData builds a capture session from the activity intent and
 * wires the camera client, audio capture, vision compositor and recorder together; the recorder
 * takes video from the compositor and audio from the capture device. initViews then binds the
 * preview SurfaceView, overlay and controls to those objects, so initData must run first. A record
 * click goes through setRecording, and the recorder's state callbacks drive onRecordStateChanged,
 * which either deletes a too-short file or opens the preview-upload screen. The fragment lifecycle
 * and the shared ControllerViewModel life monitor both pause, stop, start and resume capture in
 * the same order.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.videoproduction.CameraOverlayBinding;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.features.album.LocalVideoThumbnailTask;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.features.connector.DLCConnector;
import com.zalnotra.android.videoproduction.features.connector.IConnector;
import com.zalnotra.android.videoproduction.features.connector.vm.DLCContentViewModel;
import com.zalnotra.android.videoproduction.features.upload.SimplePreviewUploadActivity;
import com.zalnotra.android.videoproduction.missing.ProjectCompat;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.ui.BreatheInterpolator;
import com.zalnotra.android.videoproduction.ui.RecordProgressView;
import com.zalnotra.android.videoproduction.utils.FileUtils;
import com.zalnotra.android.videoproduction.utils.Flow;
import com.zalnotra.android.videoproduction.utils.RomUtils;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videosdk.utils.SizeUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.CameraClientFactory;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.LegacyCompositorImpl;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.stage.SurfaceHolderExtension;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.api.media.MediaRecorderBase;
import com.taobao.tixel.api.stage.VisionExtension;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.StickerTrack;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives its own control clicks, recorder completion and error callbacks, and camera events such
 * as configuration, preview start and errors; three of these callbacks have empty bodies.
 */
public class CameraHomeFragmentNew extends Fragment implements View.OnClickListener,
        MediaRecorder2.OnCompletionCallback, MediaRecorder2.OnErrorCallback,
        CameraClient.StateListener {

    private static final int REQUEST_CODE_PERMISSION = 0;

    /**
     * Request code passed to SimplePreviewUploadActivity.start when a finished recording is handed
     * on for preview.
     */
    private static final int REQUEST_CODE_UPLOAD = 1;

    private static final int REQUEST_CODE_ALBUM_ALL = 2;

    private static final int REQUEST_CODE_LOCAL_VIDEO = 3;

    private static final int MSG_DISMISS_VIDEO_SHORT_ALERT = 0x457;

    private static final String TAG = "CameraHomeActivity";

    private final Map<String, String> deepLinkParams = new HashMap<String, String>();

    private ImageView lighting;

    private ImageView ratioView;

    private ImageView facing;

    private SurfaceView svCamera;

    private View overLayout;

    private ImageView record;

    private CameraOverlayBinding bindingCameraOverlay;

    private View recordBg;

    private RecordProgressView progressView;

    /**
     * Replaced by setRecording each time a recording is prepared; its path is read later to delete
     * a too-short file, to report the stop and to build the VideoInfo for preview.
     */
    private RecorderCreateInfo recorderCreateInfo;

    private AnimatorSet recordAnimator;

    /**
     * Uptime in ms taken at recorder state 1; state 0 subtracts it to get the clip length, e.g. a
     * start at 10000 and a stop at 13500 give 3500.
     */
    private long startTime;

    private Group topGroup;

    private View cameraOverlay;

    private ImageView back;

    private Project project;

    private LocalVideoThumbnailTask thumbnailTask;

    private View stickerText;

    private View stickerBtn;

    /**
     * Decides whether the next record click starts or stops a recording; set in setRecording and
     * cleared when a clip ends or the recorder fails to prepare.
     */
    boolean isRecording = false;
    private HomeViewModel viewModel;

    private ControllerViewModel controllerViewModel;

    private DLCContentViewModel dlcContentViewModel;

    private IConnector dlcConnect;

    private SessionBootstrap bootstrap;

    private SessionClient session;

    private Compositor compositor;

    private VisionExtension visionExtension;

    private CameraClient cameraClient;

    private AudioCaptureDevice audioCapture;

    private MediaRecorderBase recorder;

    /**
     * Built from the audio device, project and recorder; supplies the readiness check, the
     * recording state and the output width and height used in reports and VideoInfo.
     */
    private  RecorderModel modelRecorder;

    private View view;

    /**
     * Set on every facing switch; onConfigure clears it and skips that one reconfiguration, but
     * only on the ROMs that RomUtils detects.
     */
    private  boolean changedBySwitchingCamera;

    /**
     * Last display rotation in degrees as returned by TradeUtils.toDegrees; it starts at 0, so
     * handleDisplayChanged stops early when the first reading also gives 0.
     */
    private int displayRotation;


    /**
     * Creates every capture object and must finish before initViews, which reads compositor,
     * cameraClient, recorder and viewModel.params. The session bootstrap supplies the session,
     * compositor, audio device and recorder, while CameraClientFactory supplies the camera.
     */
    private void initData(Bundle savedInstanceState) {
        initRxJava();

        viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // VideoParams comes from newInstance under the same key; without arguments the
            // activity-scoped view model keeps whatever params it already held.
            viewModel.params = bundle.getParcelable("VideoParams");
        }

        controllerViewModel = ViewModelProviders.of(getActivity()).get(ControllerViewModel.class);
        // Camera and audio are created with permission off and are switched on only here; a false
        // value changes nothing.
        controllerViewModel.getPermissionGranted().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean permission) {
                if(permission){
                    cameraClient.setPermissionGranted(true);
                    audioCapture.setPermissionGranted(true);
                }
            }
        });

        dlcContentViewModel = ViewModelProviders.of(getActivity()).get(DLCContentViewModel.class);

        DisplayManager displayManager = (DisplayManager) getActivity().getSystemService(Context.DISPLAY_SERVICE);
        Activity activity = this.getActivity();

        // scaffolding
        bootstrap = new DefaultSessionBootstrap(activity, activity.getIntent());
        session = bootstrap.createSessionClient();
        project = session.getProject();
        session.initialize();

        ProjectCompat.reset(project);

        session.setSubMission(SubMission.RECORE);

        final String arkAuthCode = getString(R.string.alinn_face_auth_code);

        LegacyCompositorImpl vsync;
        vsync = bootstrap.createVisionCompositor(session, arkAuthCode);
        this.compositor = vsync;
        this.visionExtension = vsync.getExtension(VisionExtension.class);

        // The compositor's surface texture holder becomes the camera's preview display, so camera
        // frames go into the compositor; the visible svCamera is attached later in initViews
        // through SurfaceHolderExtension.
        SurfaceTextureExtension surfaceTextureExtension = vsync.getExtension(SurfaceTextureExtension.class);
        SurfaceHolder surfaceHolder = surfaceTextureExtension.getSurfaceHolder();
        // camera input
        this.cameraClient = CameraClientFactory.createCameraClient(getActivity(), this);
        // Starts without permission until the observer above reports a grant.
        this.cameraClient.setPermissionGranted(false);
        // Facing starts at 1; onClick toggles between 0 and 1, and while facing is 0 the flash is
        // forced off and the lighting button does nothing.
        this.cameraClient.setFacing(1);
        this.cameraClient.setPreviewDisplay(surfaceHolder);
        if (null != this.visionExtension) {
            // Frames also go to the vision extension's buffer consumer, but only when the
            // compositor provides that extension.
            this.cameraClient.setPreviewReceiver(this.visionExtension.getBufferConsumer());
        }

        this.audioCapture = bootstrap.createAudioCaptureDevice(new Handler());

        this.recorder = bootstrap.createRecorder(session);
        recorder.setOnCompletionCallback(this);
        recorder.setOnErrorCallback(this);
        // Recorder audio comes from the capture device and video from the compositor's
        // VideoOutputExtension below, so both streams pass through objects built in this method.
        recorder.setAudioSource(audioCapture.getAudioSource());
        recorder.setOnStateChangedCallback(new OnEventCallback<MediaRecorder2, Void>() {
            @Override
            public void onEvent(MediaRecorder2 recorder, Void event) {
                // Every recorder state change is passed on as an int; onRecordStateChanged acts
                // only on 1 and 0.
                onRecordStateChanged(recorder.getState());
            }
        });

        final VideoOutputExtension videoOutputExtension = vsync.getExtension(VideoOutputExtension.class);
        recorder.setVideoSource(videoOutputExtension);

        modelRecorder = new RecorderModel(this.getContext(), audioCapture, this.project, recorder);
        this.modelRecorder.setVideoAspectRatioMode(0);

        // Must run after cameraClient and modelRecorder exist, because a rotation change calls
        // onConfigure, which uses both; svCamera is still null here, so the layout step returns
        // early.
        handleDisplayChanged(displayManager);

        // Lets other parts of the activity pause or resume capture through ControllerViewModel in
        // the same order as the lifecycle: pause before stop, start before resume. Unlike the
        // permission observer, it uses the activity as lifecycle owner.
        controllerViewModel.getLifeMonitor().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean paused) {
                if(paused){
                    innerOnPause();
                    innerOnStop();
                } else {
                    innerOnStart();
                    innerOnResume();
                }
            }
        });
    }

    /**
     * Sets the ratio icon and places overLayout for the current ratio. The top band is half of the
     * screen height minus the width minus a 128dp bottom bar, with at least 58dp. Example: height
     * 2000, width 1080 and bottom 384 px give (2000-1080-384)/2 = 268, so with ratio 1 the
     * topMargin is 1348 and the height is 652.
     */
    private void changeRatio(boolean autoLoad) {

        if (getActivity() == null) {
            return;
        }
        int resId = R.drawable.icon_camera_ratio_1;
        int ratio = viewModel.params.ratio;
        if (ratio == 0) {
            resId = R.drawable.icon_camera_ratio_1;
        } else if (ratio == 1) {
            resId = R.drawable.icon_camera_ratio_2;
        }
        ratioView.setImageResource(resId);
        int bottomHeight = SizeUtil.dpToPxInt(getActivity(),  128.0F);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) overLayout.getLayoutParams();
        int cameraSurfacePaddingTop =
                (com.zalnotra.android.videosdk.utils.SizeUtil.getScreenHeight(getActivity())
                        - com.zalnotra.android.videosdk.utils.SizeUtil.getScreenWidth(getActivity())
                        - bottomHeight) / 2;

        cameraSurfacePaddingTop = Math.max(cameraSurfacePaddingTop, SizeUtil.dpToPxInt(getActivity(), 58.0F));
        if (viewModel.params.ratio == 1) {
            // With ratio 1 the overlay starts one screen width below the top band and fills the
            // rest of the screen, which leaves a screen-width-high area above it.
            layoutParams.topMargin = cameraSurfacePaddingTop
                    + com.zalnotra.android.videosdk.utils.SizeUtil.getScreenWidth(getActivity());
            layoutParams.width = com.zalnotra.android.videosdk.utils.SizeUtil.getScreenWidth(getActivity());
            layoutParams.height = com.zalnotra.android.videosdk.utils.SizeUtil.getScreenHeight(getActivity()) - layoutParams.topMargin;
            ((View) svCamera.getParent()).scrollBy(0, -cameraSurfacePaddingTop);
        } else if (viewModel.params.ratio == 0) {
            // With ratio 0 the overlay shrinks to 1 by 1 px instead of being hidden.
            layoutParams.width = 1;
            layoutParams.height = 1;
            // The first call from initViews has nothing to undo, so the reverse scroll runs only
            // when switching back from ratio 1.
            if (!autoLoad) {
                ((View) svCamera.getParent()).scrollBy(0, cameraSurfacePaddingTop);
            }
        }
        overLayout.setLayoutParams(layoutParams);
    }

    /**
     * Stops capture, packs the params and a VideoInfo for the recorded file into a bundle, reports
     * the clip, and starts SimplePreviewUploadActivity for a result with REQUEST_CODE_UPLOAD. Does
     * nothing once the fragment has no activity.
     */
    private void goToTaoPaiPreview(long duration) {
        if (getActivity() != null) {
            innerOnPause();
            innerOnStop();
            Bundle bundle = new Bundle();
            VideoParamsHelper.setVideoParamsToBundle(bundle, viewModel.params);
            // The recorded path is put under videoOriginPath only on API 33 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.putString("videoOriginPath", recorderCreateInfo.path);
            }

            VideoInfo videoInfo = new VideoInfo(recorderCreateInfo.path);
            videoInfo.setDuration(duration);
            videoInfo.setWidth(modelRecorder.getVideoOutputWidth());
            videoInfo.setHeight(modelRecorder.getVideoOutputHeight());
            videoInfo.setRatioType(viewModel.params.ratio);
            videoInfo.setSrcFrom(2);
            HashMap<String, String> param = new HashMap<>();
            param.put("duration", String.valueOf(duration));
            param.put("ratio", String.valueOf(videoInfo.getRatioType()));
            param.put("ownerType", viewModel.params.ownerType);
            param.put("videoUsage", viewModel.params.videoUsage);

            // report the id of the first sticker track in the recorded document
            NodeList children = session.getProject().getDocument().getDocumentElement().getChildNodes();
            // The loop breaks at the first StickerTrack even when that track has no extras, so the
            // tid of a later track is never used.
            if (children != null) {
                for (int i = 0; i < children.getLength(); ++i) {
                    if (children.item(i) instanceof StickerTrack) {
                        Map<String, String> map = ((StickerTrack) children.item(i)).getExtras();
                        if (map != null) {
                            param.put("sticker", map.get("tid"));
                            videoInfo.setSticker(map.get("tid"));
                        }
                        break;
                    }
                }
            }

            // Both reporting and the start call cast the host to CameraHomeActivity, so this path
            // assumes that host.
            SpmUtils.exposure(((CameraHomeActivity) getActivity()).getPageName(), "video_info", null, "sv_video_record_info", param);

            bundle.putSerializable("videoInfo", videoInfo);

            SimplePreviewUploadActivity.start(getActivity(), bundle, SpmUtils.buildSpm(((CameraHomeActivity) getActivity()).getPageSpmB(), "1", "1"), REQUEST_CODE_UPLOAD);
        }
    }

    /**
     * Replaces the process-wide RxJava error handler with one that discards every error it
     * receives.
     */
    private void initRxJava() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //ignore it
            }
        });
    }

    /**
     * Needs the view from onCreateView and the objects from initData. svCamera starts GONE and
     * becomes visible only in onPreviewConfigurationChanged, once the preview size is known.
     */
    private void initViews() {
        lighting = view.findViewById(R.id.lighting);
        lighting.setOnClickListener(this);

        ratioView = view.findViewById(R.id.ratio);
        ratioView.setOnClickListener(this);
        facing = view.findViewById(R.id.facing);
        facing.setOnClickListener(this);
        topGroup = view.findViewById(R.id.top_group);
        svCamera = view.findViewById(R.id.sv_camera);
        svCamera.setZOrderOnTop(false);
        overLayout = view.findViewById(R.id.overLayout);
        svCamera.setVisibility(View.GONE);

        SurfaceHolderExtension surfaceHolderExt = compositor.getExtension(SurfaceHolderExtension.class);
        // The compositor renders into the on-screen SurfaceView through this holder.
        surfaceHolderExt.setSurfaceHolder(svCamera.getHolder());
        cameraOverlay = view.findViewById(R.id.camera_overlay);
        bindingCameraOverlay = new CameraOverlayBinding(getActivity(), cameraOverlay, cameraClient);

        bindingCameraOverlay.interceptTouchEvent(false);
        bindingCameraOverlay.setOverlayListener(new CameraOverlayBinding.ICameraOverlayListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any finger lift on the overlay hides an open sticker panel; the mask removes the
                // pointer index bits from the action.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    if (dlcConnect != null) {
                        dlcConnect.hide();
                    }
                }
            }

            @Override
            public void updateFilter(int resId) {

            }
        });

        record = view.findViewById(R.id.record);
        record.setOnClickListener(this);
        recordBg = view.findViewById(R.id.record_bg);
        progressView = view.findViewById(R.id.recordProgress);
        // The limits come from VideoParams; minDuration is compared with uptime differences in
        // onRecordStateChanged, so both values are in milliseconds.
        progressView.setupDuration(viewModel.params.minDuration, viewModel.params.maxDuration);
        this.recorder.setOnProgressCallback(new MediaRecorder2.OnProgressCallback() {
            @Override
            public void onProgress(MediaRecorder2 recorder, int durationInMs) {

            }
        });
        // When the progress view reaches its end it stops the recording and runs the stop handling
        // at once, without waiting for the recorder's own state callback.
        progressView.setCallback(new RecordProgressView.Callback() {

            @Override
            public void onFinished(long duration) {
                setRecording(false);
                onRecordStateChanged(0);
            }
        });
        stickerBtn = view.findViewById(R.id.stickerBtn);
        stickerBtn.setVisibility(viewModel.params.isShowSticker ? View.VISIBLE : View.GONE);
        stickerBtn.setOnClickListener(this);
        stickerText = view.findViewById(R.id.sticker_text);
        stickerText.setVisibility(viewModel.params.isShowSticker ? View.VISIBLE : View.GONE);

        // true marks this as the first placement, so no reverse scroll is applied.
        changeRatio(true);
    }

    /**
     * Shuts down in the reverse order of innerOnResume: camera first, then compositor, session and
     * audio.
     */
    private void innerOnPause() {
        cameraClient.stop();
        this.compositor.onPause();
        this.session.onPause();
        if (null != this.audioCapture) {
            this.audioCapture.stop();
        }
    }

    /**
     * Reconfigures audio from the project's sample rate before anything starts, then resumes
     * session, compositor, camera and audio in that order.
     */
    private void innerOnResume() {
        onAudioConfigurationChange();
        try {
            // Blocks the calling thread for 50 ms; an interrupt only ends the wait early.
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            //ignore
        }
        this.session.onResume();
        this.compositor.onResume();

        this.cameraClient.start();
        if (null != this.audioCapture) {
            this.audioCapture.start();
        }

        // Refreshes the flash icon from the camera's actual flash state after restart.
        if(lighting != null && cameraClient != null) {
            lighting.setImageResource(cameraClient.getFlashlight() ?
                    R.drawable.vp_flash_enable :
                    R.drawable.vp_flash_disable);
        }
    }

    private void innerOnStart() {
        this.session.onStart();
    }

    private void innerOnStop() {
        this.session.onStop();
    }

    /**
     * Puts the params under the same "VideoParams" key that initData reads back.
     */
    public static CameraHomeFragmentNew newInstance(VideoParams videoParams) {
        CameraHomeFragmentNew fragment = new CameraHomeFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putParcelable("VideoParams", videoParams);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Configures mono, 16-bit PCM raw audio from the front input at the project's sample rate; it
     * runs on every resume before audioCapture.start.
     */
    private void onAudioConfigurationChange() {
        if (null == this.audioCapture) {
            return;
        }

        final int channelCount = 1;
        MediaFormat audioFormat = MediaFormat.createAudioFormat("audio/raw", session.getProject().getAudioSampleRate(), channelCount);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_FRONT);
        audioFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);

        audioCapture.configure(audioFormat);
    }

    /**
     * Sizes svCamera to the screen width and height with a constraint dimension ratio taken from
     * the preview size, e.g. 1280 by 720 gives "1280:720", fixes the surface buffer to that size
     * and shows the view. Returns early while svCamera is still null, before initViews.
     */
    private void onPreviewConfigurationChanged() {
        int previewWidth = cameraClient.getPreviewDisplayWidth();
        int previewHeight = cameraClient.getPreviewDisplayHeight();

        final SurfaceView cameraSurfaceView = svCamera;
        if (null == cameraSurfaceView) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cameraSurfaceView.getLayoutParams();
        int cameraHeight = com.zalnotra.android.videosdk.utils.SizeUtil.getScreenHeight(getActivity());
        layoutParams.width = com.zalnotra.android.videosdk.utils.SizeUtil.getScreenWidth(getActivity());
        layoutParams.height = cameraHeight;
        layoutParams.dimensionRatio = previewWidth + ":" + previewHeight;

        cameraSurfaceView.setLayoutParams(layoutParams);
        cameraSurfaceView.getHolder().setFixedSize(previewWidth, previewHeight);
        cameraSurfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * State 1 starts the timer, the pulse animation and the progress bar. State 0 measures the
     * clip, then deletes the file and shows an alert if it is shorter than minDuration, or else
     * opens preview; it reports the stop in both cases. Example: minDuration 3000 and a 2500 ms
     * clip delete the file.
     */
    private void onRecordStateChanged(int state) {
        if (1 == state) {
            Flow.startShoot();
            startTime = SystemClock.uptimeMillis();

            startScaleBreathAnimation();
            progressView.setVisibility(View.VISIBLE);
            progressView.startAnimation();
            recordBg.setVisibility(View.VISIBLE);
            record.setImageResource(R.drawable.vp_record_ing);
        } else if (0 == state) {
            long duration = SystemClock.uptimeMillis() - startTime;
            isRecording = false;
            try {
                // Blocks the calling thread for 200 ms before the file is deleted or handed to
                // preview.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                //ignore
            }
            if (duration < viewModel.params.minDuration) {
                FileUtils.deleteFile(recorderCreateInfo.path);
                showVideoTooShortAlert();
            } else {
                if (getActivity() != null) {
                    goToTaoPaiPreview(duration);
                }
            }

            // Runs for kept and deleted clips alike, with the same path.
            Flow.stopShoot(recorderCreateInfo.path);

            HashMap<String, String> param = new HashMap<>();
            param.put("duration", String.valueOf(duration));
            param.put("oWidth", String.valueOf(modelRecorder.getVideoOutputWidth()));
            param.put("oHeight", String.valueOf(modelRecorder.getVideoOutputHeight()));
            if (getActivity() != null) {
                SpmUtils.exposure(((CameraHomeActivity) getActivity()).getPageName(), "video_info", "duration", "video_duration", param);
            }
        }
    }

    private void showVideoTooShortAlert() {
        // Only a LazActivity host shows the alert; minDuration is divided by 1000 so the message
        // shows seconds.
        if (getActivity() != null && getActivity() instanceof LazActivity) {
            ((LazActivity) getActivity()).showTipsAlert(String.format(getString(R.string.vp_video_short), viewModel.params.minDuration / 1000));
        }
    }

    /**
     * Pulses recordBg from 1x to 1.83x on both axes, repeating without end in 2 s cycles shaped by
     * BreatheInterpolator. Each start builds a new set, and setRecording(false) cancels the latest
     * one through recordAnimator.
     */
    private void startScaleBreathAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(recordBg, View.SCALE_X, 1F, 1.83f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(recordBg, View.SCALE_Y, 1F, 1.83f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        recordAnimator = new AnimatorSet();
        recordAnimator.playTogether(scaleX, scaleY);
        recordAnimator.setDuration(2000);
        recordAnimator.setInterpolator(new BreatheInterpolator());
        recordAnimator.start();
    }

    /**
     * The camera gets the raw display rotation constant, while the field stores the degree value
     * used for the comparison; a change reconfigures the transform and the preview layout.
     */
    void handleDisplayChanged(DisplayManager displayManager) {

        Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        int displayRotation = display.getRotation();
        int degrees = TradeUtils.toDegrees(displayRotation);
        if (degrees == this.displayRotation) {
            return;
        }
        this.displayRotation = degrees;

        cameraClient.setDisplayRotation(displayRotation);
        onConfigure(cameraClient);
        onPreviewConfigurationChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any native load failure in either step relaunches the package's launch activity as a new
        // task and ends this process; with no activity attached, nothing happens.
        try {
            initData(savedInstanceState);
            initViews();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            // native libraries could not be loaded: relaunch the app and end this process
            if (getActivity() != null) {
                Intent intent = Intent.makeRestartActivityTask(getActivity()
                        .getPackageManager()
                        .getLaunchIntentForPackage(getActivity().getPackageName())
                        .getComponent());
                getActivity().startActivity(intent);
                if (android.os.Process.myPid() > 0) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the R.id.more branch is empty.
        int viewId = v.getId();
        if (viewId == R.id.more) {
        } else if (viewId == R.id.ratio) {
            // Toggles between 0 and 1; any other value stays as it is and the layout is only
            // applied again.
            if (viewModel.params.ratio == 0) {
                viewModel.params.ratio = 1;
            } else if (viewModel.params.ratio == 1) {
                viewModel.params.ratio = 0;
            }
            changeRatio(false);
        } else if (viewId == R.id.facing) {
            // Marks the next onConfigure as caused by this facing switch.
            changedBySwitchingCamera = true;

            int newFacing = this.cameraClient.getFacing() == 0 ? 1 : 0;
            this.cameraClient.setFacing(newFacing);
            // The icon shows flash off after any switch, but only for facing 0 is the flash itself
            // turned off.
            this.lighting.setImageResource(R.drawable.vp_flash_disable);
            if (newFacing == 0) {
                cameraClient.setFlashlight(false);
                lighting.setImageResource(cameraClient.getFlashlight() ? R.drawable.vp_flash_enable : R.drawable.vp_flash_disable);
            }
            try {
                // Blocks the calling thread for 150 ms after the switch.
                Thread.sleep(150);
            } catch (InterruptedException e) {

            }
        } else if (R.id.record == viewId) {
            setRecording(!isRecording);
        } else if (R.id.lighting == viewId) {
            // Flash toggling is ignored while facing is 0.
            if (cameraClient.getFacing() == 0) {
                return;
            }
            boolean flashlight = cameraClient.getFlashlight();
            cameraClient.setFlashlight(!flashlight);
            lighting.setImageResource(cameraClient.getFlashlight() ? R.drawable.vp_flash_enable : R.drawable.vp_flash_disable);
        } else if (R.id.stickerBtn == viewId) {
            if (getActivity() != null && session != null) {
                // The sticker panel is created once and reused; onDestroy destroys it.
                if (dlcConnect == null) {
                    dlcConnect = new DLCConnector(getActivity(), bootstrap, session, compositor, false);
                }
                dlcConnect.show(2);
            }
        }
    }

    @Override
    public void onCompletion(MediaRecorder2 recorder) {
    }

    /**
     * Gives the camera's buffer size, rotation, mirroring and display matrix to both the
     * compositor and the recorder model, so preview and recording share one transform, then
     * resizes the SurfaceView.
     */
    @Override
    public void onConfigure(CameraClient client) {
        // on Huawei ROMs, the reconfiguration caused by switching the camera is skipped once
        if (RomUtils.isHuawei() && changedBySwitchingCamera) {
            changedBySwitchingCamera = false;
            return;
        }
        int previewBufferWidth = client.getPreviewBufferWidth();
        int previewBufferHeight = client.getPreviewBufferHeight();
        int previewDisplayRotation = client.getPreviewDisplayRotation();
        boolean mirrored = client.isMirrored();
        float[] previewDisplayMatrix = client.getPreviewDisplayMatrix();
        compositor.setVideoTransform(previewBufferWidth, previewBufferHeight, previewDisplayRotation, mirrored,
                previewDisplayMatrix);
        modelRecorder.setInputVideo(previewBufferWidth, previewBufferHeight, previewDisplayRotation,
                previewDisplayMatrix);
        onPreviewConfigurationChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vp_fragment_camera_home_new, container, false);
        return view;
    }

    /**
     * Closes the compositor, session, audio device and vision extension, cancels the thumbnail
     * task and destroys the sticker panel, before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        this.compositor.close();
        this.session.close();

        if (null != this.audioCapture) {
            this.audioCapture.close();
        }
        if (null != this.visionExtension) {
            this.visionExtension.close();
            this.visionExtension = null;
        }

        if (thumbnailTask != null) {
            thumbnailTask.cancel(true);
            thumbnailTask = null;
        }

        if (dlcConnect != null) {
            dlcConnect.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onError(CameraClient client, int what, @NonNull Exception exception) {
        if (getContext() != null) {
            Toast.makeText(getContext(),  getString(com.zalnotra.android.videoproduction.R.string.vp_error_common), Toast.LENGTH_SHORT).show();
        }

        this.recorder.stop();
        HashMap<String, String> param = new HashMap<>();
        param.put("errorCode", String.valueOf(what));
        param.put("errorMsg", exception.getMessage());
        if (getActivity() != null && getActivity() instanceof CameraHomeActivity) {
            SpmUtils.exposure(((CameraHomeActivity) getActivity()).getPageName(), "camera", "error", "camera_client_error", param);
        }
    }

    @Override
    public void onError(MediaRecorder2 sender, int what, Throwable throwable) {
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.vp_error_common, Toast.LENGTH_SHORT).show();
        }
        this.recorder.stop();
        HashMap<String, String> param = new HashMap<>();
        param.put("errorCode", String.valueOf(what));
        param.put("errorMsg", throwable.getMessage());
        if (getActivity() != null && getActivity() instanceof CameraHomeActivity) {
            SpmUtils.exposure(((CameraHomeActivity) getActivity()).getPageName(), "recorder", "error", "recorder_error", param);
        }
    }

    @Override
    public void onOpen(CameraClient server) {
    }

    @Override
    public void onPause() {
        // Capture is paused before super.onPause and resumed after super.onResume.
        innerOnPause();
        super.onPause();

    }

    @Override
    public void onPreviewStart(CameraClient client){
        // Focuses at the center each time the preview starts.
        this.bindingCameraOverlay.focusInCenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        innerOnResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        innerOnStart();
    }

    @Override
    public void onStop() {
        // The session stops before super.onStop, mirroring onStart, which starts it after
        // super.onStart.
        innerOnStop();
        super.onStop();
    }

    @Override
    public void onStop(CameraClient server) {
    }

    /**
     * Starting needs the model to report ready and not already recording; when not ready, a toast
     * is shown. The recorder is then prepared with a new RecorderCreateInfo for the current ratio,
     * and the top controls and sticker entry are hidden. The timer and visuals start later, when
     * the recorder reports state 1. A stop is ignored unless the model reports recording; it then
     * restores the controls and stops the progress bar.
     */
    public void setRecording(boolean activate) {
        if (activate) {
            if (!modelRecorder.beforeStartRecord()) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), com.zalnotra.android.videoproduction.R.string.vp_record_not_ready, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (modelRecorder.isRecording()) {
                return;
            }
        }

        this.isRecording = activate;

        if (activate) {
            // Kept in the field so the stop handling can find the output path.
            final RecorderCreateInfo createInfo = recorderCreateInfo = RecorderCreateInfoCreator.create2(getActivity(), cameraClient, audioCapture, session, viewModel.params.ratio);

            try {
                this.recorder.prepare(createInfo);
                this.topGroup.setVisibility(View.GONE);
                this.stickerBtn.setVisibility(View.GONE);
                this.stickerText.setVisibility(View.GONE);
                // Publishes the recording flag through ControllerViewModel to the other observers.
                this.controllerViewModel.getIsRecording().setValue(true);
            } catch (Exception err) {

                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.error_recorder_start_failure, Toast.LENGTH_SHORT).show();
                }
                // A failed prepare clears the flag, and the controls stay visible because they
                // were not hidden yet.
                this.isRecording = false;

            }
        } else {
            if (!modelRecorder.isRecording()) {
                return;
            }
            this.recorder.stop();

            recordBg.setVisibility(View.GONE);
            if (recordAnimator != null) {
                recordAnimator.cancel();
            }
            this.topGroup.setVisibility(View.VISIBLE);
            this.stickerText.setVisibility(viewModel.params.isShowSticker ? View.VISIBLE : View.GONE);
            this.stickerBtn.setVisibility(viewModel.params.isShowSticker ? View.VISIBLE : View.GONE);
            this.controllerViewModel.getIsRecording().setValue(false);

            record.setImageResource(R.drawable.vp_record_btn);

            progressView.setVisibility(View.GONE);
            progressView.cancelAnimation();
        }
    }

}
