/*
 * Judges whether a permission is usable by exercising the feature rather than querying the grant,
 * and reports true or false through ResultCallback. Camera, storage and microphone are probed
 * synchronously: open and preview a front camera, write and delete a small DCIM file, or start a
 * recording into the cache. Screen recording runs asynchronously. A retained fragment launches the
 * system capture consent screen, and its onActivityResult hands the returned code and data to a
 * ScreenRecordTask thread. That thread records briefly through MediaProjection into a cache mp4
 * and reports whether a non-empty file appeared.
 */
package com.zalnotra.android.weex.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Objects;

/***
 *  判断指定权限是否可用
 *  不直接检测权限来获取授权结果
 *  而是通过调用功能的方式来检测权限是否可用
 */
public final class CompatPermissionUtil {

    public static final int requestCode = 0;

    /**
     * Runs one probe per entry, in array order. callback must be non-null, because the camera,
     * storage, microphone and fallback branches call it directly; only the screen path goes
     * through the null-safe notifyResult.
     */
    public static void checkPermissions(Context context, ResultCallback callback, String[] permissions) {
        // An empty array or a null context returns without any callback; a null array throws on
        // the length read.
        if (permissions.length <= 0 || context == null) {
            return;
        }
        for (String permission : permissions) {
            // Null or empty entries are skipped and produce no callback.
            if (!TextUtils.isEmpty(permission)) {
                // 全局录屏权限检测
                if (TextUtils.equals(permission, "com.taobao.taobao.ar.recordScreen") && context instanceof Activity) {
                    // The screen probe needs an Activity context. If the service or its consent
                    // intent is missing, control falls past the camera, storage and microphone
                    // tests to the final branch, which reports false.
                    MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    if (manager != null) {
                        Intent intent = manager.createScreenCaptureIntent();
                        if (intent != null) {
                            Activity activity = (Activity) context;
                            FragmentManager fm = activity.getFragmentManager();
                            // A fragment left under this tag by an earlier request is reused. Its
                            // callback is replaced and consent is launched directly, because its
                            // one-time launch in onCreateView has already run.
                            if (fm.findFragmentByTag("ForResultFragmentShuyi") != null) {
                                ForResultFragment fragment = (ForResultFragment) fm.findFragmentByTag("ForResultFragmentShuyi");
                                fragment.callback = callback;
                                fragment.launchIntent(ForResultFragment.RECORD_RESULT_CODE, intent);
                            } else {
                                // A new view-less fragment gets the intent and request code as
                                // arguments and launches them in onCreateView.
                                // commitAllowingStateLoss lets the add go through even after the
                                // activity has saved its state.
                                ForResultFragment fragment = new ForResultFragment();
                                fragment.callback = callback;
                                Bundle arguments = new Bundle();
                                arguments.putParcelable("for_result_intent", intent);
                                arguments.putInt("for_result_request_code", ForResultFragment.RECORD_RESULT_CODE);
                                fragment.setArguments(arguments);
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.add(fragment, "ForResultFragmentShuyi");
                                ft.commitAllowingStateLoss();
                            }
                            // 已拉起授权页，结果由 ForResultFragment 回调
                            continue;
                        }
                    }
                }
                // 检测照相机是否可用
                if (TextUtils.equals(permission, "android.permission.CAMERA")) {
                    // result stays false unless the preview actually starts; the finally block
                    // reports it whatever happens.
                    boolean result = false;
                    int cameraId = -1;
                    Camera camera = null;
                    try {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        // Picks the first front-facing camera. If none exists or enumeration
                        // throws, cameraId keeps -1 and that value goes to Camera.open.
                        int numberOfCameras = Camera.getNumberOfCameras();
                        for (int i = 0; i < numberOfCameras; i++) {
                            Camera.getCameraInfo(i, cameraInfo);
                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                cameraId = i;
                                break;
                            }
                        }
                    } catch (Throwable t) {
                    }
                    // A failure to open or preview is swallowed and leaves result false. The
                    // camera is released in finally so the device is not held after the probe.
                    try {
                        // 打开摄像头
                        camera = Camera.open(cameraId);
                        if (requestCode != 0) {
                            Objects.toString(camera);
                        }
                        // 启动预览
                        camera.startPreview();
                        // 预览启动成功即认为相机可用
                        result = true;
                    } catch (Throwable t) {
                        if (requestCode != 0) {
                            Objects.toString(camera);
                        }
                        //发生此类异常时，相机无法使用
                    } finally {
                        if (camera != null) {
                            camera.release();
                        }
                        // Reported after release, so the camera is free by the time the callback
                        // runs.
                        callback.onResult(result);
                    }
                }
                // 检测本地存储写入是否可用
                else if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")
                        || TextUtils.equals(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
                    // Read and write storage permissions are both judged by whether a small file
                    // can be written to the public DCIM directory.
                    InputStream is = null;
                    FileOutputStream fos = null;
                    File file = null;
                    boolean result = false;
                    try {
                        is = new ByteArrayInputStream("test".getBytes());
                        // The probe file sits directly in DCIM. The mkdirs result is not checked;
                        // a missing directory shows up as an exception from the stream
                        // constructor.
                        final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/";
                        final String fileName = DCIM + "test.jpg";
                        new File(DCIM).mkdirs();
                        file = new File(fileName);

                        // A leftover test.jpg is removed first, so the length check measures only
                        // what this run wrote.
                        if (file.exists())
                            file.delete();
                        fos = new FileOutputStream(fileName);
                        // The four bytes of "test" pass through a four-byte buffer, so the loop
                        // writes once and the next read returns -1.
                        byte[] bt = new byte[4];
                        int b = 0;
                        while ((b = is.read(bt)) != -1) {
                            fos.write(bt, 0, b);
                        }
                        fos.flush();

                        // 本地写入成功，任务才算成功
                        result = file.exists() && file.length() > 0;
                    } catch (Throwable t) {
                        //写入失败则认为存储不可用
                    } finally {
                        // The probe file is deleted in every case, both streams are closed
                        // quietly, and then the result is reported.
                        if (file != null) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        WebViewJsBridgeUtils.closeQuietly(fos);
                        WebViewJsBridgeUtils.closeQuietly(is);
                        callback.onResult(result);
                    }
                }
                // 检测麦克风是否可用
                else if (TextUtils.equals(permission, "android.permission.RECORD_AUDIO")) {
                    MediaRecorder mediaRecorder = null;
                    boolean result = false;
                    File audioFile = null;
                    try {
                        // Records from the microphone into cacheDir/micCheck. Source, format,
                        // encoder, output file, prepare and start follow the order MediaRecorder
                        // requires; any step that throws leaves result false.
                        mediaRecorder = new MediaRecorder();
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

                        audioFile = new File(context.getCacheDir(), "micCheck");
                        mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
                        //准备
                        mediaRecorder.prepare();
                        //录制
                        mediaRecorder.start();
                        // 录制成功，任务才算成功
                        result = audioFile.length() > 0;
                    } catch (Throwable t) {
                        //录制失败则认为麦克风不可用
                    } finally {
                        // Cleanup deletes the file and releases the recorder whether or not start
                        // succeeded, then the result reaches the callback.
                        if (audioFile != null) {
                            audioFile.delete();
                        }
                        if (mediaRecorder != null) {
                            mediaRecorder.release();
                        }
                        callback.onResult(result);
                    }
                }
                // 其他权限（以及未能拉起授权页的录屏权限）返回不可用
                else {
                    // Every other permission name, and a screen request that could not launch
                    // consent, reports false at once.
                    callback.onResult(false);
                }
            }
        }
    }

    /**
     * Null-safe delivery used by the screen path, where the callback may be absent.
     */
    static void notifyResult(boolean granted, ResultCallback callback) {
        if (callback != null) {
            callback.onResult(granted);
        }
    }

    /**
     * Gets true when the probed feature worked; for the screen probe it may be called on a worker
     * thread.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * Retained, view-less fragment registered under the tag "ForResultFragmentShuyi". It launches
     * the capture consent activity and turns the result into a ScreenRecordTask run.
     */
    public static class ForResultFragment extends Fragment {
        /**
         * Set by checkPermissions before the launch and not stored in the arguments, so it lives
         * only as long as this retained instance.
         */
        private ResultCallback callback;
        private int requestCode;
        // 保留实例中标记授权页是否已拉起，避免视图重建时重复拉起
        private boolean launched;

        /**
         * Nonzero request code for the consent activity; launchIntent refuses code 0.
         */
        private static final int RECORD_RESULT_CODE = 103;

        public final void launchIntent(int pRequestCode, Intent intent) {
            this.requestCode = pRequestCode;
            // A null intent or code 0 launches nothing and reports false, as does a launch that
            // throws.
            if (intent != null && this.requestCode != 0) {
                try {
                    startActivityForResult(intent, this.requestCode);
                } catch (Throwable throwable) {
                    notifyResult(false, callback);
                }
            } else {
                if (CompatPermissionUtil.requestCode != 0) {
                }
                notifyResult(false, callback);
            }
        }

        @Override
        public final void onCreate(@Nullable Bundle savedInstanceState) {
            // Retaining the instance keeps callback and launched across configuration changes, so
            // a rotation neither loses the callback nor relaunches consent.
            super.onCreate(savedInstanceState);
            //fragment不因设备旋转而重新创建
            setRetainInstance(true);
        }

        @Nullable
        @Override
        public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Only the first view creation launches; later recreations of the same retained
            // instance return the default view.
            if (launched) {
                return super.onCreateView(inflater, container, savedInstanceState);
            }
            launched = true;
            try {
                // Without an arguments bundle, getArguments is null and the exception is caught,
                // so nothing is launched and no callback follows.
                Intent intent = getArguments().getParcelable("for_result_intent");
                int requestCode = getArguments().getInt("for_result_request_code", 0);
                launchIntent(requestCode, intent);
            } catch (Throwable throwable) {
                throwable.getMessage();
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // 无论有没获取到结果,移除fragment
            try {
                // The fragment removes itself by tag before handling the result, so the next
                // request builds a fresh one. A null activity or a failing transaction just skips
                // the removal.
                Activity activity = getActivity();
                //存在getActivity返回为null情况
                if (activity != null) {
                    FragmentManager fm = activity.getFragmentManager();
                    ForResultFragment fragment = (ForResultFragment) fm.findFragmentByTag("ForResultFragmentShuyi");
                    Objects.toString(fragment);
                    if (fragment != null) {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(fragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            } catch (Throwable t) {
                if (CompatPermissionUtil.requestCode != 0) {
                }
            }

            // Other request codes are ignored. For this code, RESULT_CANCELED (0) with null data
            // reports false at once; any other mix goes to ScreenRecordTask, which itself gives
            // false for code 0 or null data.
            if (requestCode == this.requestCode) {
                if (data == null && resultCode != Activity.RESULT_OK) {
                    notifyResult(false, callback);
                } else {
                    // Recording blocks, so it runs on its own thread; getActivity supplies the
                    // context and display metrics.
                    ScreenRecordTask task = new ScreenRecordTask(resultCode, getActivity(), data, callback);
                    Thread thread = new Thread(task, "CompatPermissionUti_CheckRecordScreenTask");
                    thread.start();
                }
            }
        }
    }

    // 通过实际录屏检测是否有录屏权限
    static final class ScreenRecordTask implements Runnable {

        private ResultCallback callback;
        /**
         * Resources owned by the task; release frees whichever are still set and nulls them, so a
         * second call does nothing.
         */
        private MediaRecorder recorder;
        private MediaProjection projection;
        private VirtualDisplay virtualDisplay;
        private Intent resultData;
        /**
         * The consent result, later passed unchanged to getMediaProjection.
         */
        private int resultCode;
        private Context context;
        private int width;
        private int height;
        private int density;
        private File outputFile;

        /**
         * The metric fields start at 0, so the constructor always fills them from the activity's
         * display metrics. Density is truncated, e.g. 2.75 becomes 2. activity must be non-null.
         */
        ScreenRecordTask(int pResultCode, Activity activity, Intent data, ResultCallback tryHard) {
            this.resultCode = pResultCode;
            this.resultData = data;
            this.callback = tryHard;
            this.context = activity;
            if (width == 0 || height == 0 || density == 0) {
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                if (metrics != null) {
                    width = metrics.widthPixels;
                    height = metrics.heightPixels;
                    density = (int) metrics.density;
                }
            }
        }

        private boolean startRecording() {
            // With no context, resultCode 0 (canceled) or null data, no recording is set up and
            // false is returned.
            if ((context != null && resultCode != 0 && resultData != null)) {
                try {
                    // Builds the projection from the consent result, then configures the recorder.
                    // Any setup exception yields false, and release frees whatever was already
                    // created.
                    MediaProjectionManager projectionManager = (MediaProjectionManager) context.getSystemService
                            (Context.MEDIA_PROJECTION_SERVICE);
                    //创建mediaProjection对象
                    projection = projectionManager.getMediaProjection(resultCode, resultData);
                    // The timestamped name keeps the files of separate runs apart in the cache.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    String fileName = format.format(new Date(System.currentTimeMillis())).replace(" ", "");
                    recorder = new MediaRecorder();
                    //设置声音源
                    boolean withAudio = true;
                    // Audio is optional: if the CAMCORDER source cannot be set, the audio encoder
                    // call is skipped too, so prepare sees a consistent setup.
                    try {
                        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                    } catch (Throwable audioError) {
                        withAudio = false;
                    }
                    //设置视频源
                    recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                    //设置输出格式
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    // Output goes to cacheDir/record_screen_<timestamp>.mp4; outputFile is kept so
                    // finishRecording and run can inspect and delete it.
                    String outputVideoPath = context.getCacheDir() + File.separator + "record_screen_" + fileName + ".mp4";
                    outputFile = new File(outputVideoPath);
                    //设置输出路径
                    recorder.setOutputFile(outputVideoPath);
                    //设置视频分辨率
                    recorder.setVideoSize(width, height);
                    //设置视频编码格式
                    recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    //设置声音编码格式
                    if (withAudio) {
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    }
                    // Bit rate scales with pixel count, e.g. 1080 x 2340 gives 1080 * 5 * 2340 =
                    // 12,636,000 bits per second.
                    recorder.setVideoEncodingBitRate(width * 5 * height);
                    recorder.setVideoFrameRate(60);
                    recorder.setOnErrorListener(new ScreenRecordErrorListener());
                    //准备开始录制，如果以上设置不完整或者顺序不对，会抛出异常
                    recorder.prepare();
                    // Created only after prepare, because getSurface returns the recorder's input
                    // surface only after prepare. Auto-mirror renders the screen into that
                    // surface.
                    virtualDisplay = projection.createVirtualDisplay("CompatPermissionUtil",
                            width, height, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                            recorder.getSurface(), null, null);
                    return true;
                } catch (Throwable t) {
                    if (requestCode != 0) {
                    }
                }
            }
            return false;
        }

        /**
         * Releases the recorder at once and clears the field, so release skips it later. It
         * returns the file's absolute path, or "" on failure after deleting the file.
         */
        private String finishRecording() {
            String path = "";
            try {
                //释放录制器
                recorder.release();
                recorder = null;

                //通知媒体库扫描录制文件
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // A media-scan broadcast is sent for the file before its path is recorded.
                Uri contentUri = Uri.fromFile(outputFile.getAbsoluteFile());
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);

                //记录视频路径
                path = outputFile.getAbsolutePath();
            } catch (Throwable t) {
                if (CompatPermissionUtil.requestCode != 0) {
                }
                //出现异常表明录屏失败
                if (outputFile != null && outputFile.exists()) {
                    outputFile.delete();
                }
            }
            return path;
        }

        /**
         * Tears down the display, then the recorder (reset before release), then the projection.
         * One exception ends the remaining steps.
         */
        public final void release() {
            try {
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                    virtualDisplay = null;
                }
                if (recorder != null) {
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }
                if (projection != null) {
                    projection.stop();
                    projection = null;
                }
            } catch (Throwable t) {
                if (CompatPermissionUtil.requestCode != 0) {
                    t.getMessage();
                }
            }
        }

        @Override
        public final void run() {
            String filePath = null;
            try {
                // If setup fails, start is skipped, filePath stays null and the probe reports
                // false.
                if (startRecording()) {
                    recorder.start();
                    // Recording is started and finished right away, so success depends only on a
                    // file being created with some content.
                    filePath = finishRecording();
                } else {
                    if (requestCode != 0) {
                    }
                }
                //无论成功失败，callback会被调用
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    //录制文件存在且非空才表示有录屏权限
                    boolean success = file.exists();
                    // Success needs an existing, non-empty file, e.g. length 0 gives false; the
                    // mp4 is deleted after the callback.
                    if (success) {
                        success = success & file.length() > 0;
                    }
                    notifyResult(success, callback);
                    //删除mp4文件
                    file.delete();
                } else {
                    //录屏不成功
                    notifyResult(false, callback);
                }
            } catch (Throwable t) {
                // Any exception in the run reports false. release runs here and again in the outer
                // finally, which does no harm since it nulls each field.
                try {
                    if (requestCode != 0) {
                    }
                    notifyResult(false, callback);
                } finally {
                    //录屏时出错
                    release();
                }
            } finally {
                release();
            }
        }
    }
}
