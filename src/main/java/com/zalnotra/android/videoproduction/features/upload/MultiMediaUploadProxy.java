/*
 * Wraps a bound MultiMediaUploadService so screens can queue, pause, resume, retry and delete
 * upload tasks and receive their progress. bindService connects through serviceConnection, which
 * stores the service, notifies the caller's IUploadServiceConnection and hands over any listener
 * registered earlier. Until then every task method returns without effect; addTask returns -1 and
 * getUploadSuccessTask returns null. destroy drops both references and unbinds.
 */
package com.zalnotra.android.videoproduction.features.upload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalnotra.android.videoenable.module.savevideo.SaveVideoModel;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.service.MediaUploadInfo;
import com.zalnotra.android.videoproduction.service.MultiMediaUploadService;
import com.zalnotra.android.videoproduction.service.UploadTask;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.uploader.export.TaskError;

import java.util.List;

public class MultiMediaUploadProxy {
  /**
   * Null until the binding connects and again after a disconnect or destroy; every forwarding
   * method below checks it first.
   */
  private MultiMediaUploadService multiMediaUploadService;
  /**
   * Last listener given to registProcessListener, replayed onto the service when the binding
   * connects.
   */
  private IMediaUploadProcessListener mediaUploadProcessListener;
  private IUploadServiceConnection uploadServiceConnection = null;
  /**
   * Set true on connect and by toggleUnCompletedTask; nothing in this class sets it back to false.
   */
  private boolean isToggleService = false;

  public interface IMediaUploadProcessListener {
    void onStart(int type, long taskId);

    void onProgress(int type, long taskId, int progress);

    void onSuccess(int type, long taskId, SaveVideoModel result);

    void onFailure(int type, long taskId, TaskError error);
  }

  public interface IUploadServiceConnection {
    void onServiceConnected(ComponentName name);

    void onServiceDisconnected(ComponentName name);
  }

  /**
   * The same instance is passed to bindService and unbindService so Android can match the bind
   * with its unbind.
   */
  private ServiceConnection serviceConnection =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          // The cast holds only when the service's binder is a MediaUploadServiceBinder; any other
          // binder raises ClassCastException.
          MultiMediaUploadService.MediaUploadServiceBinder serviceBinder =
              (MultiMediaUploadService.MediaUploadServiceBinder) service;
          multiMediaUploadService = serviceBinder.getService();
          if (uploadServiceConnection != null) {
            uploadServiceConnection.onServiceConnected(name);
          }
          // A listener registered before the binding connected is handed to the service only here.
          // After connecting, registProcessListener forwards the listener to the service directly.
          if (mediaUploadProcessListener != null) {
            multiMediaUploadService.registProcessListener(mediaUploadProcessListener);
          }
          isToggleService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          multiMediaUploadService.unRegistProcessListener();
          multiMediaUploadService = null;
          if (uploadServiceConnection != null) {
            uploadServiceConnection.onServiceDisconnected(name);
          }
        }
      };

  /**
   * Stores the caller's callback before binding so onServiceConnected can reach it;
   * BIND_AUTO_CREATE creates the service if it is not running.
   */
  public void bindService(Context context, IUploadServiceConnection serviceConnection) {
    this.uploadServiceConnection = serviceConnection;
    Intent bindIntent = new Intent(context, MultiMediaUploadService.class);
    context.bindService(bindIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
  }

  public void unBindService(Context context, IUploadServiceConnection serviceConnection) {
    this.uploadServiceConnection = serviceConnection;
    context.unbindService(this.serviceConnection);
  }

  /**
   * Clears both references before unbinding, so the task methods become no-ops at once; Android
   * throws IllegalArgumentException if serviceConnection is not bound on this context.
   */
  public void destroy(Context context) {
    multiMediaUploadService = null;
    uploadServiceConnection = null;
    context.unbindService(serviceConnection);
  }

  public boolean isToggleService() {
    return isToggleService;
  }

  /**
   * Starts the service as a started service, which Android keeps running until stopped even when
   * no client stays bound, then records the toggle and a click event.
   */
  public void toggleUnCompletedTask(Context context) {
    Intent intent = new Intent(context, MultiMediaUploadService.class);
    context.startService(intent);
    isToggleService = true;
    SpmUtils.trackClickEvent(
        "uploadService",
        "/upload.video.service.toggle.uncompleted.task.click",
        "a2a4p.uploadService",
        null);
  }

  public void setCanvasSize(int width, int height) {
    if (multiMediaUploadService == null) {
      return;
    }
    multiMediaUploadService.setCanvasSize(width, height);
  }

  public void deleteTask(long taskId) {
    if (multiMediaUploadService == null) {
      return;
    }
    multiMediaUploadService.deleteTask(taskId);
    SpmUtils.trackClickEvent(
        "uploadService",
        "/upload.video.service.delete_task.click",
        "a2a4p.uploadService",
        null);
  }

  public void retryTask(long taskId) {
    if (multiMediaUploadService == null) {
      return;
    }
    multiMediaUploadService.retryTask(taskId);
    SpmUtils.trackClickEvent(
        "uploadService",
        "/upload.video.service.retry_task.click",
        "a2a4p.uploadService",
        null);
  }

  /**
   * Returns -1 when not connected, otherwise the id the service assigns. ownerType and videoUsage
   * fall back to BUYER and other when videoParams is null or the field is empty, so an ownerType
   * of "" yields BUYER. videoInfo must not be null because its size is read.
   */
  public long addTask(
      VideoInfo videoInfo,
      String videoCoverFilePath,
      String videoFilePath,
      VideoParams videoParams,
      UploadHelper.UploadCallback callback) {
    if (multiMediaUploadService == null) {
      return -1;
    }
    MediaUploadInfo mediaUploadInfo = new MediaUploadInfo();
    mediaUploadInfo.setCoverPath(videoCoverFilePath);
    String ownerType = videoParams != null ? videoParams.ownerType : null;
    if (TextUtils.isEmpty(ownerType)) {
      ownerType = "BUYER";
    }
    String videoUsage = videoParams != null ? videoParams.videoUsage : null;
    if (TextUtils.isEmpty(videoUsage)) {
      videoUsage = "other";
    }
    mediaUploadInfo.setOwnerType(ownerType);
    mediaUploadInfo.setVideoUsage(videoUsage);
    mediaUploadInfo.setVideoPath(videoFilePath);
    mediaUploadInfo.setVideoWidth(videoInfo.getWidth());
    mediaUploadInfo.setVideoHeight(videoInfo.getHeight());
    return multiMediaUploadService.addTask(mediaUploadInfo);
  }

  public void pauseTasks(List<Long> taskIds) {
    if (multiMediaUploadService == null) {
      return;
    }
    multiMediaUploadService.pauseTasks(taskIds);
  }

  public void resumeTasks(List<Long> taskIds) {
    if (multiMediaUploadService == null) {
      return;
    }
    multiMediaUploadService.resumeTasks(taskIds);
  }

  /**
   * Clears the stored listener as well, so a later reconnect does not reattach it.
   */
  public void unRegistProcessListener() {
    mediaUploadProcessListener = null;
    if (multiMediaUploadService != null) {
      multiMediaUploadService.unRegistProcessListener();
    }
  }

  /**
   * A null listener is ignored and leaves the current one in place; otherwise it is stored for
   * later connects and forwarded at once if connected.
   */
  public void registProcessListener(IMediaUploadProcessListener listener) {
    if (listener == null) {
      return;
    }
    this.mediaUploadProcessListener = listener;
    if (multiMediaUploadService != null) {
      multiMediaUploadService.registProcessListener(listener);
    }
  }

  /**
   * Returns null rather than an empty list when not connected, so callers must check for null.
   */
  public List<UploadTask> getUploadSuccessTask() {
    if (multiMediaUploadService == null) {
      return null;
    }
    return multiMediaUploadService.getUploadSuccessTask();
  }
}
