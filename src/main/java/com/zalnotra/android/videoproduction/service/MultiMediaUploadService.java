package com.zalnotra.android.videoproduction.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zalnotra.android.videoproduction.features.upload.MultiMediaUploadProxy;

import java.util.List;

/**
 * Keeps video uploads (compress, upload cover and video, save) running in the background: it
 * hosts one {@link MultiMediaUploadTask} and hands its controls to clients that bind to it in
 * this process.
 */
public class MultiMediaUploadService extends Service {

    /** What a bound client gets: this service. */
    public class MediaUploadServiceBinder extends Binder {
        /**
         * Handing out the service object itself only works for clients in this same process.
         */
        public MultiMediaUploadService getService() {
            return MultiMediaUploadService.this;
        }
    }

    private final MediaUploadServiceBinder binder = new MediaUploadServiceBinder();
    private MultiMediaUploadTask uploadTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // One task host per service instance; every client call below goes through it.
        uploadTask = new MultiMediaUploadTask(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * START_NOT_STICKY: if the system kills the service, it is not restarted on its own, and
     * leftover tasks wait for the next start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // started to finish the tasks left over: the task list is read when the task host starts
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The task host is destroyed before the service's own teardown.
        uploadTask.destroy();
        super.onDestroy();
    }

    /**
     * The listener goes to the task host; unRegistProcessListener clears it by passing null.
     */
    public void registProcessListener(MultiMediaUploadProxy.IMediaUploadProcessListener listener) {
        uploadTask.setMediaUploadProcessListener(listener);
    }

    public void unRegistProcessListener() {
        uploadTask.setMediaUploadProcessListener(null);
    }

    public void setCanvasSize(int width, int height) {
        uploadTask.setCanvasSize(width, height);
    }

    /** Queues the upload and returns its task id. */
    public long addTask(MediaUploadInfo info) {
        return uploadTask.beginUploadCoverAndVideo(info);
    }

    public void deleteTask(long taskId) {
        uploadTask.deleteTask(taskId);
    }

    public void retryTask(long taskId) {
        uploadTask.retryTask(taskId);
    }

    public void pauseTasks(List<Long> taskIds) {
        uploadTask.pauseTasks(taskIds);
    }

    public void resumeTasks(List<Long> taskIds) {
        uploadTask.resumeTasks(taskIds);
    }

    public List<UploadTask> getUploadSuccessTask() {
        return uploadTask.getUploadSuccessTask();
    }
}
