/*
 * Camera recording screen built on a session from DefaultSessionBootstrap. onCreate wires the
 * pipeline: the camera client sends preview frames to the compositor's surface texture and to its
 * vision extension's buffer consumer. The recorder takes video from the compositor's video output,
 * so what gets recorded is composited output. The inner ViewModel serves as camera state listener,
 * recorder completion and error callback, and bindable state for the layout, while a display
 * listener keeps the camera's display rotation current. Lifecycle calls are paired: the session
 * starts and stops, session, compositor and camera resume in that order and pause in reverse, and
 * what onCreate builds is released in onDestroy.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentCatalog;
import com.zalnotra.android.videoproduction.tixel.spielplatz.dlc.CatalogNavigation;
import com.zalnotra.android.videoproduction.tixel.spielplatz.dlc.DownloadableContentAdapter;
import com.taobao.taopai.business.session.CameraClientFactory;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.media.MediaRecorder2;
import com.taobao.tixel.api.media.MediaRecorderBase;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.api.stage.VisionExtension;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.taobao.windvane.embed.WebStringUtils;

public class CameraFragment extends Fragment {

    private static final int REQUEST_CODE_PERMISSION = 0;

    private SessionClient session;
    private SessionBootstrap bootstrap;
    private Compositor compositor;
    private ViewModel viewModel;
    private CameraClient cameraClient;
    private MediaRecorderBase recorder;
    private DownloadableContentCatalog catalog;
    private CatalogNavigation catalogNavigation;
    private DownloadableContentAdapter catalogAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();

        DisplayManager displayManager = (DisplayManager)activity.getSystemService(Context.DISPLAY_SERVICE);
        // Registered here and unregistered in onDestroy; the Handler is bound to the looper of the
        // thread running onCreate.
        displayManager.registerDisplayListener(displayListener, new Handler());

        // Built from the activity and its launching intent, it then creates the session,
        // compositor and recorder.
        bootstrap = new DefaultSessionBootstrap(activity, activity.getIntent());

        session = bootstrap.createSessionClient();
        viewModel = new ViewModel();

        String faceAuthCode = getString(R.string.alinn_face_auth_code);
        // The compositor needs the session and an auth code read from string resources.
        compositor = bootstrap.createVisionCompositor(session, faceAuthCode);

        // The view model is passed as the camera client's state listener.
        cameraClient = CameraClientFactory.createCameraClient(getContext(), viewModel);
        // Starts unpermitted; onRequestPermissionsResult sets it to true.
        cameraClient.setPermissionGranted(false);
        cameraClient.setVideoStrategy(new DefaultVideoStrategy());
        // facing 0 is the front lens, 1 the back lens
        cameraClient.setFacing(0);

        recorder = bootstrap.createRecorder(session);
        recorder.setOnCompletionCallback(viewModel);
        recorder.setOnErrorCallback(viewModel);

        VideoOutputExtension videoOutputExtension = compositor.getExtension(VideoOutputExtension.class);
        // Feeding the recorder from the compositor's output means recorded video contains whatever
        // the compositor renders.
        recorder.setVideoSource(videoOutputExtension);

        SurfaceTextureExtension surfaceTextureExtension = compositor.getExtension(SurfaceTextureExtension.class);
        // Camera preview goes to the compositor's surface holder and, separately, to the vision
        // extension's buffer consumer.
        cameraClient.setPreviewDisplay(surfaceTextureExtension.getSurfaceHolder());

        VisionExtension visionExtension = compositor.getExtension(VisionExtension.class);
        cameraClient.setPreviewReceiver(visionExtension.getBufferConsumer());

        // The catalog comes from Bootstrap, with navigation layered over it for the back action.
        catalog = Bootstrap.newDownloadableContentCatalog(activity);
        catalogNavigation = new CatalogNavigation(catalog);

        // Seeds the rotation once at creation; later changes arrive through displayListener.
        viewModel.onDisplayChanged(displayManager);
    }

    @Override
    public void onDestroy() {
        // Releases the compositor and session created in onCreate.
        compositor.close();
        session.close();

        // The same listener instance must be passed to unregister it.
        DisplayManager displayManager = (DisplayManager)getActivity().getSystemService(Context.DISPLAY_SERVICE);
        displayManager.unregisterDisplayListener(displayListener);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        catalogAdapter.unbind();
        viewModel.removeOnPropertyChangedCallback(onPropertyChanged);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Reverse of onResume: the camera stops before the compositor and session pause.
        cameraClient.stop();

        compositor.onPause();

        session.onPause();

        super.onPause();
    }

    private void onPreviewConfigurationChanged() {
        cameraClient.getPreviewDisplayWidth();
        cameraClient.getPreviewDisplayHeight();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Called when the permission request returns; the camera client is then marked permitted.
        cameraClient.setPermissionGranted(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        session.onResume();

        compositor.onResume();

        cameraClient.start();
    }

    @Override
    public void onStart() {
        super.onStart();

        session.onStart();

        // Camera and microphone access are requested on every start.
        requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        }, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onStop() {
        session.onStop();

        super.onStop();
    }

    /**
     * An inner class, so its methods reach the fragment's camera client, recorder and catalog
     * navigation directly.
     */
    public class ViewModel extends BaseObservable implements CameraClient.StateListener,
            MediaRecorder2.OnCompletionCallback, MediaRecorder2.OnErrorCallback {

        /**
         * Last converted rotation that was applied; starts at 0.
         */
        private int displayRotation;

        /**
         * Builds recorder settings for a new clip, stored in the external cache directory. The
         * file name is the current time, formatted with a pattern from string resources and passed
         * through WebStringUtils.sanitize. Output and input video sizes both equal the preview
         * display size, so a 720 by 1280 preview records at 720 by 1280; audio is 48000 Hz mono.
         */
        private RecorderCreateInfo newRecorderCreateInfo() {
            Context context = getContext();

            RecorderCreateInfo recorderCreateInfo = new RecorderCreateInfo();

            File dir = context.getExternalCacheDir();
            String namePattern = getString(R.string.video_file_date_format_pattern);
            // SimpleDateFormat uses the default locale here.
            SimpleDateFormat format = new SimpleDateFormat(namePattern);
            String date = format.format(new Date());
            File file = new File(dir, WebStringUtils.sanitize(date, ""));
            recorderCreateInfo.path = file.getAbsolutePath();
            recorderCreateInfo.videoWidth = cameraClient.getPreviewDisplayWidth();
            recorderCreateInfo.videoHeight = cameraClient.getPreviewDisplayHeight();
            recorderCreateInfo.videoInputWidth = cameraClient.getPreviewDisplayWidth();
            recorderCreateInfo.videoInputHeight = cameraClient.getPreviewDisplayHeight();
            recorderCreateInfo.audioSampleRate = 48000;
            recorderCreateInfo.audioChannels = 1;

            return recorderCreateInfo;
        }

        @Bindable
        public String getDisplayRotationString() {
            return UtTrackHelper.startBuilder("")
                    .append(displayRotation)
                    .toString();
        }

        @Bindable
        public boolean getLensFacingFront() {
            return cameraClient.getFacing() == 0;
        }

        @Bindable
        public Object getPreviewConfiguration() {
            return null;
        }

        @Bindable
        public boolean getRecorderReady() {
            // State 0 counts as ready; getRecording is its exact complement.
            return recorder.getState() == 0;
        }

        @Bindable
        public boolean getRecording() {
            return recorder.getState() != 0;
        }

        public void onCatalogNavigationBack(View view) {
            catalogNavigation.back();
        }

        @Override
        public void onCompletion(MediaRecorder2 recorder) {

        }

        @Override
        public void onConfigure(CameraClient client) {

        }

        /**
         * Reads the default display's rotation constant and converts it with TradeUtils.toDegrees.
         * When the converted value equals displayRotation nothing happens, so a first call whose
         * value equals the initial 0 pushes nothing. Otherwise the converted value is stored, the
         * raw constant goes to the camera client, and onConfigure runs.
         */
        void onDisplayChanged(DisplayManager manager) {
            Display display = manager.getDisplay(Display.DEFAULT_DISPLAY);

            int rotation = display.getRotation();
            int degrees = TradeUtils.toDegrees(rotation);

            if (degrees == displayRotation) {
                return;
            }
            displayRotation = degrees;
            // The camera client gets the rotation constant, not the converted value.
            cameraClient.setDisplayRotation(rotation);

            onConfigure(cameraClient);
        }

        @Override
        public void onError(CameraClient client, int errno, @NonNull Exception e) {

        }

        @Override
        public void onError(MediaRecorder2 recorder, int errno, Throwable error) {
            Context context = getContext();

            Toast.makeText(context, R.string.error_recorder, Toast.LENGTH_SHORT).show();

            // Qualified with CameraFragment.this because the recorder parameter shadows the field.
            CameraFragment.this.recorder.stop();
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

        public void setLensFacingFront(boolean lensFacingFront) {
            // true maps to facing 0 and false to 1; setFacing is skipped when the lens already
            // matches.
            int facing = lensFacingFront ? 0 : 1;

            if (facing == cameraClient.getFacing()) {
                return;
            }

            cameraClient.setFacing(facing);
        }

        /**
         * true prepares the recorder with fresh settings, and a prepare failure only shows a
         * toast; false stops the recorder.
         */
        @Bindable
        public void setRecording(boolean value) {
            if (value) {
                RecorderCreateInfo recorderCreateInfo = newRecorderCreateInfo();
                try {
                    recorder.prepare(recorderCreateInfo);
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.error_recorder_start_failure, Toast.LENGTH_SHORT).show();
                }
            } else {
                recorder.stop();
            }
        }
    }

    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
        }
    };

    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {

        @Override
        public void onDisplayAdded(int displayId) {

        }

        @Override
        public void onDisplayChanged(int displayId) {
            // The displayId is ignored: any display change makes the view model re-read the
            // default display.
            DisplayManager displayManager = (DisplayManager)getActivity().getSystemService(Context.DISPLAY_SERVICE);
            viewModel.onDisplayChanged(displayManager);
        }

        @Override
        public void onDisplayRemoved(int displayId) {

        }
    };
}
