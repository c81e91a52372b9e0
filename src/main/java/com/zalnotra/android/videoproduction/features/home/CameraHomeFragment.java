/*
 * Runs a camera preview-and-record screen. onCreate builds a session from the hosting activity's
 * launch intent, then a vision compositor, a camera client and a recorder, and wires them
 * together: the compositor's video output feeds the recorder, and its surface texture and vision
 * buffer consumer receive the camera preview. The inner CameraViewModel is the camera state
 * listener and the recorder callback, and it resizes the SurfaceView when the preview
 * configuration or the display rotation changes. Lifecycle callbacks pass start, resume, pause and
 * stop on to the session, compositor and camera in mirrored order. onStart asks for camera and
 * audio permission every time the fragment starts.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentCatalog;
import com.zalnotra.android.videoproduction.tixel.spielplatz.Bootstrap;
import com.zalnotra.android.videoproduction.tixel.spielplatz.dlc.CatalogNavigation;
import com.taobao.taopai.business.session.CameraClientFactory;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceHolderExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.api.media.MediaRecorderBase;
import com.taobao.tixel.api.stage.VisionExtension;

import android.taobao.windvane.embed.WebStringUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class CameraHomeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "CameraHomeFragment";
    /**
     * Request code for the camera and audio permission request made in onStart.
     */
    private static final int REQUEST_CODE_PERMISSION = 0;

    /**
     * Created in onCreate with CameraViewModel as its state listener. The view model reads facing
     * and preview size from it, so it must exist before any view model call.
     */
    private CameraClient cameraClient;
    private ImageView back;
    private ImageView more;
    private ImageView ratio;
    private ImageView facing;
    private Button record;
    private SurfaceView svCamera;
    /**
     * Owns the preview pipeline extensions. Its SurfaceHolderExtension gets a holder only in
     * onCreateView, which runs after onCreate has created the compositor.
     */
    private Compositor compositor;
    /**
     * Created in onCreate before the camera client and the recorder, because both take it as their
     * listener or callback.
     */
    private CameraViewModel viewModel;

    private SessionClient session;
    private DownloadableContentCatalog catalog;
    private CatalogNavigation catalogNavigation;

    /**
     * Created from the same session as the compositor. The view model treats recorder state 0 as
     * ready and any other state as recording.
     */
    private MediaRecorderBase recorder;

    /**
     * Registered in onCreateView and removed in onDestroyView, so it is attached only while the
     * fragment's view exists.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {

        }
    };

    /**
     * Registered in onCreate on a Handler for the current thread's looper and unregistered in
     * onDestroy. Only display changes are handled, by passing the DisplayManager to the view model
     * so it can re-read the rotation.
     */
    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {

        }

        @Override
        public void onDisplayChanged(int displayId) {
            // The activity is looked up when the callback fires. The listener is removed in
            // onDestroy, while the activity is still attached.
            DisplayManager displayManager = (DisplayManager) getActivity().getSystemService(Context.DISPLAY_SERVICE);
            viewModel.onDisplayChanged(displayManager);
        }

        @Override
        public void onDisplayRemoved(int displayId) {

        }
    };

    /**
     * Built from the activity and its launch intent; the session, compositor and recorder all come
     * from it.
     */
    private SessionBootstrap bootstrap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here, not in onResume, means display changes are seen for the whole created
        // lifetime, not only while the fragment is visible.
        Activity activity = getActivity();
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, new Handler());

        // The session is set up from the activity's launch intent, and every object created below
        // depends on it.
        bootstrap = new DefaultSessionBootstrap(activity,activity.getIntent());
        session = bootstrap.createSessionClient();
        viewModel = new CameraViewModel();

        // Face authentication code from resources, passed to createVisionCompositor together with
        // the session.
        String authCode = getString(R.string.alinn_face_auth_code);
        compositor = bootstrap.createVisionCompositor(session,authCode);

        cameraClient = CameraClientFactory.createCameraClient(getContext(), viewModel);
        // Permission starts as not granted. onRequestPermissionsResult updates it after the
        // request made in onStart.
        cameraClient.setPermissionGranted(false);
        cameraClient.setVideoStrategy(new DefaultVideoStrategy());
        // Starts on facing 1, which getLensFacingFront reports as not front, because only 0 counts
        // as front there.
        cameraClient.setFacing(1);

        // 录制
        recorder = bootstrap.createRecorder(session);
        // The view model receives completion and error callbacks. Its onError shows a toast and
        // stops the recorder.
        recorder.setOnCompletionCallback(viewModel);
        recorder.setOnErrorCallback(viewModel);

        {
            // The compositor's video output becomes the recorder's frame source, so recordings
            // contain what the compositor renders.
            VideoOutputExtension extension = compositor.getExtension(VideoOutputExtension.class);
            recorder.setVideoSource(extension);
        }

        {
            // Camera preview frames are drawn into the compositor's surface texture, not straight
            // onto the SurfaceView.
            SurfaceTextureExtension extension = compositor.getExtension(SurfaceTextureExtension.class);
            cameraClient.setPreviewDisplay(extension.getSurfaceHolder());
        }

        {
            // Preview buffers also go to the vision extension's consumer, alongside the surface
            // texture.
            VisionExtension extension = compositor.getExtension(VisionExtension.class);
            cameraClient.setPreviewReceiver(extension.getBufferConsumer());
        }

        // The catalog navigation is driven by the view model's onCatalogNavigationBack.
        catalog = Bootstrap.newDownloadableContentCatalog(activity);
        catalogNavigation = new CatalogNavigation(catalog);

        // Seeds the view model with the current display rotation. The call returns early when the
        // converted value equals the stored one, which starts at 0.
        viewModel.onDisplayChanged(displayManager);
    }

    public static CameraHomeFragment newInstance() {
        return new CameraHomeFragment();
    }

    /**
     * Matches the SurfaceView to the camera preview size. The ConstraintLayout dimension ratio
     * keeps the aspect ratio (for example, 1280 and 720 give "1280:720"), and setFixedSize makes
     * the surface buffer exactly that size. It reads svCamera, so onCreateView must have run
     * first. The view is hidden in onCreateView and shown here.
     */
    private void onPreviewConfigurationChanged() {
        int previewDisplayWidth = cameraClient.getPreviewDisplayWidth();
        int previewDisplayHeight = cameraClient.getPreviewDisplayHeight();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) svCamera.getLayoutParams();
        layoutParams.dimensionRatio = previewDisplayWidth+":"+previewDisplayHeight;
        svCamera.setLayoutParams(layoutParams);
        svCamera.getHolder().setFixedSize(previewDisplayWidth, previewDisplayHeight);
        svCamera.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.more) {
        } else if (id == R.id.ratio) {
        } else if (id == R.id.facing) {
            int facing = cameraClient.getFacing() == 0 ? 1 : 0;
            cameraClient.setFacing(facing);
        } else if (R.id.record == id) {
            Toast.makeText(getActivity(), "Button", Toast.LENGTH_SHORT).show();
        } else if (R.id.back == id) {
            Intent data = new Intent();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the framework attaches the returned view.
        View view = inflater.inflate(R.layout.vp_fragment_camera_home, container, false);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        more = view.findViewById(R.id.more);
        more.setOnClickListener(this);
        ratio = view.findViewById(R.id.ratio);
        ratio.setOnClickListener(this);
        facing = view.findViewById(R.id.facing);
        facing.setOnClickListener(this);
        svCamera = view.findViewById(R.id.sv_camera);
        // Hidden until onPreviewConfigurationChanged has sized it to the preview.
        svCamera.setVisibility(View.GONE);

        // The compositor renders onto this SurfaceView's holder. This runs on every view creation
        // and relies on the compositor made in onCreate.
        SurfaceHolder surfaceHolder = svCamera.getHolder();
        SurfaceHolderExtension surfaceExtension = compositor.getExtension(SurfaceHolderExtension.class);
        surfaceExtension.setSurfaceHolder(surfaceHolder);

        record = view.findViewById(R.id.record);
        record.setOnClickListener(this);
        viewModel.addOnPropertyChangedCallback(onPropertyChanged);
        return view;
    }

    @Override
    public void onDestroy() {
        // Closes the compositor before the session it was created from, then unregisters the
        // display listener added in onCreate.
        compositor.close();
        session.close();

        DisplayManager displayManager = (DisplayManager) getActivity().getSystemService(Context.DISPLAY_SERVICE);
        displayManager.unregisterDisplayListener(displayListener);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        viewModel.removeOnPropertyChangedCallback(onPropertyChanged);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Runs in reverse order to onResume: the camera stops first so it no longer feeds the
        // compositor, then the compositor pauses, then the session.
        cameraClient.stop();
        compositor.onPause();
        session.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult (int requestCode,
            String[] permissions,
            int[] grantResults){
        // Granted only if every entry is PERMISSION_GRANTED. An empty array, as delivered when the
        // request is interrupted, leaves it true.
        boolean granted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }

        if (granted) {
            cameraClient.setPermissionGranted(true);
        }
        cameraClient.setPermissionGranted(true);
    }

    @Override
    public void onResume() {
        // The session resumes, then the compositor, then the camera, so the preview has a live
        // target by the time the camera starts.
        super.onResume();
        session.onResume();
        compositor.onResume();
        cameraClient.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        session.onStart();
        // Permission is requested on every start, and the result reaches the camera client in
        // onRequestPermissionsResult.
        this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onStop() {
        // Stops the session started in onStart, before the superclass call.
        session.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A non-static inner class that reads the fragment's cameraClient and recorder fields
     * directly, so it works only after onCreate has created them. It serves as the camera state
     * listener and the recorder callback, and it exposes bindable properties for facing, recording
     * state and display rotation.
     */
    public class CameraViewModel extends BaseObservable implements CameraClient.StateListener,
            MediaRecorder2.OnCompletionCallback, MediaRecorder2.OnErrorCallback{

        /**
         * Last display rotation as converted by TradeUtils.toDegrees. It starts at 0 and lets
         * onDisplayChanged skip unchanged values.
         */
        private int displayRotation;

        @Bindable
        public Object getPreviewConfiguration() {
            return null;
        }

        @Override
        public void onConfigure(CameraClient client) {
            onPreviewConfigurationChanged();
        }

        @Override
        public void onError(CameraClient client, int error, @NonNull Exception e) {

        }

        @Override
        public void onOpen(CameraClient client) {

        }

        @Override
        public void onPreviewStart(CameraClient client) {

        }

        @Override
        public void onStop(CameraClient client) {

        }

        @Bindable
        public String getDisplayRotationString() {
            // The stored rotation, rendered as a string for binding.
            return UtTrackHelper.startBuilder("").append(displayRotation).toString();
        }

        @Bindable
        public boolean getLensFacingFront() {
            return cameraClient.getFacing() == 0;
        }

        /**
         * true maps to facing 0 and false to 1. It returns early when the camera is already on
         * that facing, so the camera is not reconfigured without need.
         */
        public void setLensFacingFront(boolean enabled) {
            int facing = enabled ? 0 : 1;
            if (facing == cameraClient.getFacing()) {
                return;
            }
            cameraClient.setFacing(facing);
        }

        @Bindable
        public boolean getRecording() {
            // Any nonzero recorder state counts as recording, so this always returns the opposite
            // of getRecorderReady.
            return recorder.getState() != 0;
        }

        @Bindable
        public void setRecording(boolean enabled) {
            // Starting only prepares the recorder with a freshly built output description, and any
            // exception from prepare is reported with a toast. Stopping calls recorder.stop
            // directly.
            if (enabled) {
                RecorderCreateInfo info = newRecorderCreateInfo();
                try {
                    recorder.prepare(info);
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.error_recorder_start_failure, Toast.LENGTH_SHORT).show();
                }
            } else {
                recorder.stop();
            }
        }

        @Bindable
        public boolean getRecorderReady() {
            return recorder.getState() == 0;
        }

        @Override
        public void onError(MediaRecorder2 recorder, int what, Throwable throwable) {
            // The qualified name is needed because the parameter named recorder shadows the
            // fragment's field.
            Toast.makeText(getContext(), R.string.error_recorder, Toast.LENGTH_SHORT).show();
            CameraHomeFragment.this.recorder.stop();
        }

        @Override
        public void onCompletion(MediaRecorder2 recorder) {
        }

        /**
         * The output goes to the app's external cache directory, named by the current time
         * formatted with the resource date pattern followed by an empty extension. Output and
         * input video sizes both equal the preview display size, so a 1280x720 preview records at
         * 1280x720. Audio is fixed at 48000 Hz with one channel.
         */
        private RecorderCreateInfo newRecorderCreateInfo() {
            Context context = getContext();

            RecorderCreateInfo info = new RecorderCreateInfo();
            // recording destination
            File destination = context.getExternalCacheDir();
            // use the current date as the filename
            DateFormat dateFormat = new SimpleDateFormat(getString(R.string.video_file_date_format_pattern));
            String date = dateFormat.format(new Date());
            // extension
            String extension = "";
            // output file path
            info.path = new File(destination, WebStringUtils.concat(date, extension)).getAbsolutePath();
            // output video size
            info.videoWidth = cameraClient.getPreviewDisplayWidth();
            info.videoHeight = cameraClient.getPreviewDisplayHeight();

            {
                info.videoInputWidth = cameraClient.getPreviewDisplayWidth();
                info.videoInputHeight = cameraClient.getPreviewDisplayHeight();
            }

            info.audioSampleRate = 48000;
            info.audioChannels = 1;

            return info;
        }

        public void onCatalogNavigationBack(View view) {
            // Steps the downloadable content catalog navigation back.
            catalogNavigation.back();
        }

        public void onFacingClick(View view) {
            // Same toggle as the facing button in onClick: 0 becomes 1 and any other value becomes
            // 0.
            int facing = cameraClient.getFacing() == 0 ? 1 : 0;
            cameraClient.setFacing(facing);
        }

        void onDisplayChanged(DisplayManager displayManager) {
            // Reads the default display's rotation constant and converts it with
            // TradeUtils.toDegrees. Only a changed value is stored. The camera receives the raw
            // rotation constant, not the degrees, and then the SurfaceView is resized twice, once
            // through onConfigure and once directly.
            int displayRotation = displayManager.getDisplay(Display.DEFAULT_DISPLAY).getRotation();
            int degrees = TradeUtils.toDegrees(displayRotation);
            if (degrees == this.displayRotation) {
                return;
            }
            this.displayRotation = degrees;
            cameraClient.setDisplayRotation(displayRotation);
            onConfigure(cameraClient);
            onPreviewConfigurationChanged();
        }
    }

}
