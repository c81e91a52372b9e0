/*
 * Captures the device screen through MediaProjection, either as an MP4 recording made by
 * MediaRecorder or as a PNG screenshot, writes the file under a DCIM directory and registers it
 * with the media store. Callers first hand over the projection consent result through refreshData.
 * startRecording and captureScreen refuse to run while a recording or capture is active or before
 * that result exists, and they request runtime permissions when these are missing. Recording setup
 * runs in a RecordingStartTask, which schedules an automatic stop on the main-looper handler.
 * stopRecording and release tear down the virtual display, recorder, projection and image reader,
 * and the context is held only weakly.
 */
package com.zalnotra.android.lazadarocket.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.m_2;
import android.taobao.windvane.runtimepermission.b_2;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Objects;

/**
 * MediaProjection and its virtual display APIs exist from API level 21, which this annotation
 * declares.
 */
@TargetApi(21)
public class ScreenRecorder implements Serializable {

    private MediaProjection mMediaProjection;
    private MediaRecorder mMediaRecorder;
    VirtualDisplay mVirtualDisplay;
    ImageReader mImageReader;
    private File mRecordOutputFile;

    /**
     * Read once in the constructor; they stay 0 if the context was gone or metrics could not be
     * read, and they then size both the image reader and the recording.
     */
    private int mScreenDensity;
    private int mScreenWidth;
    private int mScreenHeight;

    private WeakReference<Context> mContext;
    private Handler mHandler;

    /**
     * Consent result code and intent set by refreshData and passed together to getMediaProjection;
     * a null intent makes both entry points report "prepare wrong".
     */
    private int mMediaProjectionResultCode = 0;
    private Intent mMediaProjectionIntent;
    private boolean isRecording = false;
    private boolean isCapturing = false;
    private OnCaptureScreenFinishListener mOnCaptureScreenFinishListener;

    public interface OnCaptureScreenFinishListener {
        void onFinish(File saveScreenFile);
    }

    /**
     * The handler is bound to the main looper, so the delayed stop posted from the background
     * setup task runs on the main thread.
     */
    public ScreenRecorder(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        mContext = new WeakReference<>(context);
        if (mContext.get() != null) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowService = (WindowManager) mContext.get().getSystemService(Context.WINDOW_SERVICE);
                if (windowService != null) {
                    windowService.getDefaultDisplay().getMetrics(metrics);
                    mScreenWidth = metrics.widthPixels;
                    mScreenHeight = metrics.heightPixels;
                    mScreenDensity = metrics.densityDpi;
                }
            } catch (Throwable e) {
                e.getMessage();
            }
        }
    }

    final void initMediaProjection() {
        try {
            // If the context has been collected or the manager refuses the pair, the failure is
            // swallowed and mMediaProjection keeps its previous value, which is null right after
            // release.
            mMediaProjection = ((MediaProjectionManager) mContext.get().getSystemService(Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(mMediaProjectionResultCode, mMediaProjectionIntent);
        } catch (Throwable ignored) {
            ignored.getMessage();
        }

    }

    // replaces any previous reader with a single-image reader sized to the screen
    final void initImageReader() {
        try {
            if (mImageReader != null) {
                mImageReader.close();
            }
            // Sized to the measured screen, with maxImages 1, so only one acquired image can be
            // held at a time.
            mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight, 42, 1);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Returns null on any failure, including a null projection, so callers must check the result.
     */
    final VirtualDisplay createVirtualDisplay(Surface surface, int flags) {
        VirtualDisplay virtualDisplay;
        try {
            virtualDisplay = mMediaProjection.createVirtualDisplay("ScreenRecorder", mScreenWidth, mScreenHeight, mScreenDensity, flags, surface, null, null);
        } catch (Throwable e) {
            e.getMessage();
            virtualDisplay = null;
        }
        return virtualDisplay;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * The second argument is stored as the projection result code, despite its name.
     */
    public void refreshData(Intent intent, int data) {
        mMediaProjectionIntent = intent;
        mMediaProjectionResultCode = data;
    }

    /**
     * The first argument is handed to RecordingStartTask, which uses it as the video frame rate;
     * the encoding bit rate is derived from screen size instead, and second becomes the auto-stop
     * duration.
     */
    public void startRecording(int bitrate, final int second, final WVCallBackContext callback) {
        try {
            if (!isRecording && !isCapturing && mContext != null && mContext.get() != null && mMediaProjectionIntent != null) {
                boolean hasPermission = ContextCompat.checkSelfPermission(mContext.get(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                boolean hasPermissionInternal = ContextCompat
                        .checkSelfPermission(mContext.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                // If either permission is missing, both are requested together.
                if (!hasPermission || !hasPermissionInternal) {
                    final b_2.a_2 requestBean = b_2.b(mContext.get(),
                            new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    // The request is set up through f, h with a runnable that starts the task, g
                    // with StartRecordingCancelRunnable, and c; this call then returns, leaving
                    // the start to that runnable.
                    requestBean.f();
                    requestBean.h(new Runnable() {
                        @Override
                        public void run() {
                            RecordingStartTask recordingStartTask = new RecordingStartTask(ScreenRecorder.this);
                            recordingStartTask.durationSeconds = second;
                            recordingStartTask.callback = callback;
                            recordingStartTask.execute(bitrate);
                        }
                    });
                    requestBean.g(new StartRecordingCancelRunnable(callback));
                    requestBean.c();
                    return;
                }
                RecordingStartTask recordingStartTask = new RecordingStartTask(this);
                recordingStartTask.durationSeconds = second;
                recordingStartTask.callback = callback;
                recordingStartTask.execute(bitrate);
                return;
            }

            // Reached when a recording or capture is active, the context is gone, or no consent
            // intent was given.
            if (callback != null) {
                m_2 errorResult = new m_2();
                errorResult.b("message", "startRecording prepare wrong");
                callback.d(errorResult);
            }
        } catch (Throwable e) {
            e.getMessage();
            if (callback != null) {
                m_2 errorResult = new m_2();
                // The reported text is "startRecording error=" followed by the exception message.
                errorResult.b("message", com.ali.ha.fulltrace.a_2.a("startRecording error=").append(e.getMessage()).toString());
                callback.d(errorResult);
            }
        }
    }

    public void captureScreen(final WVCallBackContext callback) {
        try {
            // Only storage permission is needed here, since a screenshot records no audio.
            if (isRecording || isCapturing || mContext == null || mContext.get() == null || mMediaProjectionIntent == null) {
                if (callback != null) {
                    m_2 errorResult = new m_2();
                    errorResult.b("message", "captureScreen prepare wrong");
                    callback.d(errorResult);
                }
                return;
            }

            boolean hasPermission = ContextCompat
                    .checkSelfPermission(mContext.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                final b_2.a_2 requestBean = b_2.b(mContext.get(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                requestBean.f();
                requestBean.h(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Capture work is driven by ScreenCaptureTimer; if starting it throws,
                            // release tears down whatever projection state exists, and no error
                            // reaches the callback.
                            new ScreenCaptureTimer(ScreenRecorder.this).start();
                        }catch (IllegalStateException e){
                            e.getMessage();
                            release();
                        } catch (Throwable e) {
                            e.getMessage();
                            release();
                        }
                    }
                });
                requestBean.g(new CaptureScreenCancelRunnable(callback));
                requestBean.c();
                return;
            }
            try{
                new ScreenCaptureTimer(this).start();
            }catch (IllegalStateException e){
                e.getMessage();
                release();
            } catch (Throwable e) {
                e.getMessage();
                release();
            }
        } catch (Throwable e) {
            e.getMessage();
            if (callback != null) {
                m_2 errorResult = new m_2();
                errorResult.b("message", com.ali.ha.fulltrace.a_2.a("captureScreen error=").append(e.getMessage()).toString());
                callback.d(errorResult);
            }
        }
    }

    // registers the file with the media store and asks the scanner to index it
    private void saveToMediaStore(File outputFile, String outputMimeType) {
        try {
            // Times are in different units: for example, dateTaken 12,345,678 ms gives date_added
            // and date_modified 12,345 s.
            long dateTaken = System.currentTimeMillis();
            long currentTimeMillis = dateTaken / 1000;
            ContentValues values = new ContentValues();
            ContentResolver contentResolver = mContext.get().getApplicationContext().getContentResolver();
            values.put("_data", outputFile.getAbsolutePath());
            values.put("title", outputFile.getName());
            values.put("_display_name", outputFile.getName());
            values.put("datetaken", dateTaken);
            values.put("date_added", currentTimeMillis);
            values.put("date_modified", currentTimeMillis);
            values.put("mime_type", outputMimeType);
            // The stored width and height are fixed at 750 and 1334, not the measured screen size.
            values.put("width", 750);
            values.put("height", 1334);
            values.put("_size", outputFile.length());
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            outputFile.length();
            Objects.toString(uri);
            String path = outputFile.getAbsolutePath();
            // The file is announced both by the scan broadcast and by a direct scanFile request,
            // each with the absolute path.
            mContext.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
            MediaScannerConnection.scanFile(mContext.get(), new String[]{outputFile.toString()}, null, new ScanCompletedListener());
        } catch (Throwable ignored) {
            ignored.getMessage();
        }

    }

    /**
     * Each resource is released in its own try block so one failure does not skip the rest, and
     * fields are nulled so repeated calls are harmless.
     */
    public void release() {
        try {
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        try {
            if (mMediaRecorder != null) {
                // reset before release returns the recorder to its idle state first.
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        try {
            if (mMediaProjection != null) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        try {
            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Writes a screenshot bitmap to a PNG file off the main thread; holding the recorder weakly
     * keeps the task from extending its lifetime.
     */
    static final class BitmapSaveTask extends AsyncTask<Bitmap, Void, File> {
        private WeakReference<ScreenRecorder> recorderRef;


        public BitmapSaveTask(ScreenRecorder recorder) {
            this.recorderRef = new WeakReference<>(recorder);
        }

        @Override
        protected File doInBackground(Bitmap... params) {
            ScreenRecorder recorder = recorderRef != null ? recorderRef.get() : null;
            File saveScreenFile = null;
            if (recorder != null) {
                // Only the first bitmap is used.
                Bitmap bitmap = params[0];
                if (bitmap != null) {
                    FileOutputStream fos = null;
                    try {
                        String imageName = "facetime_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis())).replace(" ", "") + ".png";

                        File folder = new File(UrlCheckUtil.getDcimDirPath(recorder.mContext.get()));
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        saveScreenFile = new File(folder, imageName);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 0 does not reduce image quality.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);

                        byte[] bitmapdata = bos.toByteArray();
                        fos = new FileOutputStream(saveScreenFile);
                        fos.write(bitmapdata);
                        fos.flush();
                        try {
                            fos.close();
                        } catch (Throwable ignored) {
                        }
                        // Nulling the stream keeps the finally block from closing it a second
                        // time.
                        fos = null;
                        // Media-store registration runs only after the file is fully written and
                        // closed.
                        recorder.saveToMediaStore(saveScreenFile, "image/png");
                    } catch (Throwable e) {
                        e.getMessage();
                        // A null file tells the finish listener that saving failed.
                        saveScreenFile = null;
                    } finally {
                        // The bitmap is recycled whether or not saving worked, so callers must not
                        // reuse it after passing it to this task.
                        bitmap.recycle();
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
            // Null when the recorder was collected, no bitmap was given, or writing failed.
            return saveScreenFile;
        }

        @Override
        protected void onPostExecute(File saveFile) {
            ScreenRecorder recorder = recorderRef != null ? recorderRef.get() : null;
            if (recorder != null) {
                recorder.isCapturing = false;
                if (recorder.mOnCaptureScreenFinishListener != null) {
                    recorder.mOnCaptureScreenFinishListener.onFinish(saveFile);
                }
            }
        }

    }

    public void setOnCaptureScreenFinishListener(OnCaptureScreenFinishListener listener) {
        this.mOnCaptureScreenFinishListener = listener;
    }

    /**
     * With useful true the file is registered and its absolute path returned; with false it is
     * deleted and "" returned. "" is also returned when no recording is active.
     */
    public String stopRecording(boolean useful) {
        try {
            if (isRecording) {
                String path = "";
                try {
                    mMediaRecorder.stop();
                    if (useful) {
                        saveToMediaStore(mRecordOutputFile, "video/mp4");
                        path = mRecordOutputFile.getAbsolutePath();
                    } else {
                        if (mRecordOutputFile != null) {
                            mRecordOutputFile.delete();
                        }
                    }
                } catch (Throwable e) {
                    // If stopping throws, for example when no frames were recorded, the partial
                    // file is removed and path stays "".
                    if (mRecordOutputFile != null && mRecordOutputFile.exists()) {
                        mRecordOutputFile.delete();
                    }
                } finally {
                    // Always tears down the projection and recorder and clears every pending
                    // message on the handler, including the scheduled auto-stop, so it cannot fire
                    // after a manual stop.
                    release();
                    mHandler.removeCallbacksAndMessages(null);
                    isRecording = false;
                }
                return path;
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        return "";
    }

    /**
     * Builds and starts a MediaRecorder on a background thread; durationSeconds defaults to 60
     * unless the caller sets it, and params[0] is the frame rate.
     */
    static final class RecordingStartTask extends AsyncTask<Integer, Void, Boolean> {

        private WeakReference<ScreenRecorder> recorderRef;
        int durationSeconds = 60;
        WVCallBackContext callback;


        public RecordingStartTask(ScreenRecorder recorder) {
            this.recorderRef = new WeakReference<>(recorder);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                ScreenRecorder recorder = recorderRef != null ? recorderRef.get() : null;
                if (recorder != null) {
                    boolean result = false;
                    // Releasing first drops any display, recorder or projection from an earlier
                    // attempt before a fresh projection is obtained.
                    recorder.release();
                    recorder.initMediaProjection();
                    try {
                        String timeStr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis())).replace(" ", "");
                        recorder.mMediaRecorder = new MediaRecorder();
                        // MediaRecorder requires sources before the output format, and the format
                        // before the file, size and encoders; reordering these calls throws an
                        // IllegalStateException.
                        recorder.mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                        recorder.mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                        recorder.mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        File folder = new File(UrlCheckUtil.getDcimDirPath(recorder.mContext.get()));
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        recorder.mRecordOutputFile = new File(folder, "facetime_" + timeStr + ".mp4");
                        recorder.mMediaRecorder.setOutputFile(recorder.mRecordOutputFile.getAbsolutePath());
                        recorder.mMediaRecorder.setVideoSize(recorder.mScreenWidth, recorder.mScreenHeight);
                        recorder.mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                        recorder.mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        // The bit rate scales with pixel count: for example, 1080 × 2340 gives 5 ×
                        // 2,527,200 = 12,636,000 bits per second.
                        recorder.mMediaRecorder.setVideoEncodingBitRate(5 * recorder.mScreenWidth * recorder.mScreenHeight);
                        recorder.mMediaRecorder.setVideoFrameRate(params[0]);
                        try{
                            MediaRecorder.OnErrorListener errorListener = new RecorderErrorListener();
                            recorder.mMediaRecorder.setOnErrorListener(errorListener);
                            recorder.mMediaRecorder.prepare();
                            // With a SURFACE video source the input surface exists only after
                            // prepare, so this must follow it.
                            Surface surface = recorder.mMediaRecorder.getSurface();
                            VirtualDisplay virtualDisplay = null;
                            try{
                                virtualDisplay = recorder.mMediaProjection.createVirtualDisplay("ScreenRecorder", recorder.mScreenWidth, recorder.mScreenHeight,  recorder.mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
                            }catch (Throwable e){
                                e.getMessage();
                            }
                            // May be null if display creation failed; recording then does not
                            // start.
                            recorder.mVirtualDisplay = virtualDisplay;
                            result = virtualDisplay != null;
                        }catch (IllegalStateException e){
                            e.getMessage();
                            result = false;
                        } catch (IOException e) {
                            e.getMessage();
                            result = false;
                        }

                    } catch (Throwable e) {
                        e.getMessage();
                        result = false;
                    }

                    // Recording starts only after the virtual display is mirroring into the
                    // recorder's surface.
                    if (result) {
                        recorder.mMediaRecorder.start();
                        recorder.isRecording = true;
                        // stop automatically once the requested duration has elapsed
                        recorder.mHandler.postDelayed(new StopRecordingTask(recorder), durationSeconds * 1000);
                        return Boolean.TRUE;
                    }

                    // Any failure releases the partly built recorder, display and projection so a
                    // later attempt starts clean.
                    recorder.release();
                    return Boolean.FALSE;
                }
            } catch (Throwable e) {
                e.getMessage();
            }

            return Boolean.FALSE;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (callback != null) {
                if (Boolean.TRUE.equals(result)) {
                    callback.h();
                } else {
                    m_2 errorResult = new m_2();
                    errorResult.b("message", "startRecording prepare wrong");
                    callback.d(errorResult);
                }
            }
        }

    }
}
