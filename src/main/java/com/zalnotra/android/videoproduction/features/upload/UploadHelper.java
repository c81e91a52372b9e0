/*
 * Uploads a cover image and a video file, then saves the pair through a remote request, reporting
 * combined progress and the saved model to an UploadCallback on the main thread.
 * uploadCoverAndVideo builds two UploadClient observables, zips their results into a
 * SaveVideoModel and flatMaps that into a seller or buyer save request chosen from the session.
 * Every stage feeds a ProgressCalculator that merges three percentages into one value, and static
 * timing fields supply durations for PerformanceMonitor reports. It also keeps one lazily created
 * MultiMediaUploadProxy behind static accessors.
 */
package com.zalnotra.android.videoproduction.features.upload;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.videoenable.module.savevideo.SaveVideoModel;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoResponse;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoResponseModel;
import com.zalnotra.android.videoenable.module.upload.UploadClient;
import com.zalnotra.android.videoenable.module.upload.UploadTaskError;
import com.zalnotra.android.videoenable.module.upload.UploadTaskResult;
import com.zalnotra.android.videoenable.network.Request;
import com.zalnotra.android.videoenable.network.SimpleRemoteListener;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.utils.Flow;
import com.zalnotra.android.videosdk.monitor.PerformanceMonitor;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class UploadHelper {

  private static final String TAG = "UploadHelper";

  private static final int RETRY_TIMES = 1;

  private static MultiMediaUploadProxy multiMediaUploadProxy;

  public interface UploadCallback {
    void onStart(Disposable disposable);

    void onProgress(int progress);

    void onSuccess(SaveVideoModel saveVideoModel);

    void onFailure(Throwable error);
  }

  /**
   * Holds the latest percentage of each stage; every setter recomputes and reports the total. With
   * cover 100, video 50 and save 0 the total is 10 + 42.5 + 0 = 52.5, rounded to 53. If each stage
   * stays within 0 to 100, so does the total, because the weights sum to 1.
   */
  private abstract static class ProgressCalculator {
    private int coverProgress;
    private int videoProgress;
    private int apiProgress;

    public void setCoverProgress(int coverProgress) {
      this.coverProgress = coverProgress;
      calculateTotalProgress();
    }

    public void setVideoProgress(int videoProgress) {
      this.videoProgress = videoProgress;
      calculateTotalProgress();
    }

    public void setApiProgress(int apiProgress) {
      this.apiProgress = apiProgress;
      calculateTotalProgress();
    }

    // Cover upload counts for 10%, video upload for 85% and the save request for 5%.
    private synchronized void calculateTotalProgress() {
      float progress = coverProgress * 0.1f;
      progress += videoProgress * 0.85f;
      progress += apiProgress * 0.05f;
      onProgressChanged(Math.round(progress));
    }

    protected abstract void onProgressChanged(int progress);
  }

  /**
   * Builds the saved video's title from the current time in the default time zone, as zero-padded
   * year, month, day, hour, minute and second joined by hyphens.
   */
  private static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

  /**
   * Returns at once; results arrive only through callback, which may be null to run without
   * notifications. Empty ownerType or videoUsage fall back to BUYER or other.
   */
  public static void uploadCoverAndVideo(VideoInfo videoInfo, String videoCoverFilePath, String videoFilePath, VideoParams videoParams, final UploadCallback callback) {
    String ownerType = videoParams != null ? videoParams.ownerType : null;
    if (TextUtils.isEmpty(ownerType)) {
      ownerType = "BUYER";
    }
    String videoUsage = videoParams != null ? videoParams.videoUsage : null;
    if (TextUtils.isEmpty(videoUsage)) {
      videoUsage = "other";
    }

    final String coverFilePath = videoCoverFilePath;
    final String videoFilePath_ = videoFilePath;
    // Shared by both upload callbacks and the save step, so all three stages report into one
    // total.
    final ProgressCalculator progressModel = new ProgressCalculator() {
      @Override
      protected void onProgressChanged(int progress) {
        if (callback != null) callback.onProgress(progress);
      }
    };
    UploadClient.UploadClientBuilder coverUploadClientBuilder = new UploadClient.UploadClientBuilder();
    coverUploadClientBuilder.setBizType("arise_buyer_common");
    coverUploadClientBuilder.setFilePath(coverFilePath);
    coverUploadClientBuilder.setFileType("image");
    coverUploadClientBuilder.setCallback(new DefaultCallback() {
      @Override
      public void onStart() {
        super.onStart();
        Flow.startUploadThumbnail(coverFilePath);
        uploadCoverStartTime = System.currentTimeMillis();
      }

      @Override
      public void onProgress(int progress) {
        progressModel.setCoverProgress(progress);
      }

      @Override
      public void onSuccess(UploadTaskResult uploadTaskResult) {
        super.onSuccess(uploadTaskResult);
        Flow.stopUploadThumbnail(uploadTaskResult.getOriTaskResult());
        uploadCoverEndTime = System.currentTimeMillis();
        File coverFile = new File(coverFilePath);
        // Reports elapsed milliseconds and the file size in KiB, the byte length divided by 1024,
        // in both size slots; 2048 bytes gives 2.0.
        PerformanceMonitor.reportSuccess("UploadCover",
            videoInfo.getRatioType(),
            uploadCoverEndTime - uploadCoverStartTime,
            videoInfo.getDuration(),
            coverFile.length() / 1024f,
            coverFile.length() / 1024f);

        PerformanceMonitor.reportLog("UploadCover",
                com.ali.ha.fulltrace.a_2
                        .a("cover file: ")
                        .append(coverFile.length() / 1024f)
                        .toString());
      }

      @Override
      public void onFailure(UploadTaskError error) {
        super.onFailure(error);
        // Integer.parseInt throws NumberFormatException for a non-numeric code; the catch keeps
        // that inside this callback, and a null error is reported as code -1.
        try {
          PerformanceMonitor.reportFailure("UploadCover", error != null ? Integer.parseInt(error.code) : -1, error != null ? error.info : "", null);
        } catch (Exception e) {
        }
      }
    });

    final Observable<UploadTaskResult> coverUpload = coverUploadClientBuilder.build().upload();

    UploadClient.UploadClientBuilder videoUploadClientBuilder = new UploadClient.UploadClientBuilder();
    videoUploadClientBuilder.setBizType("arise_video_upload");
    videoUploadClientBuilder.setFilePath(videoFilePath);
    videoUploadClientBuilder.setFileType("video");
    videoUploadClientBuilder.setCallback(new DefaultCallback() {
      @Override
      public void onStart() {
        super.onStart();
        Flow.startUploadVideo();
        uploadVideoStartTime = System.currentTimeMillis();
      }

      @Override
      public void onProgress(int progress) {
        progressModel.setVideoProgress(progress);
      }

      @Override
      public void onSuccess(UploadTaskResult uploadTaskResult) {
        super.onSuccess(uploadTaskResult);
        Flow.stopUploadVideo(uploadTaskResult.getMediaCloudFileId());
        uploadVideoEndTime = System.currentTimeMillis();
        File videoFile = new File(videoFilePath_);
        PerformanceMonitor.reportSuccess("UploadVideo",
            videoInfo.getRatioType(),
            uploadVideoEndTime - uploadVideoStartTime,
            videoInfo.getDuration(),
            videoFile.length() / 1024f,
            videoFile.length() / 1024f);
        PerformanceMonitor.reportLog("UploadVideo", com.ali.ha.fulltrace.a_2
            .a("video file: ")
            .append(videoFile.length() / 1024f)
            .toString());
        videoFile.length();
      }

      @Override
      public void onFailure(UploadTaskError error) {
        super.onFailure(error);
        try {
          PerformanceMonitor.reportFailure("UploadVideo", error != null ? Integer.parseInt(error.code) : -1, error != null ? error.info : "", null);
        } catch (Exception e) {
        }
      }
    });
    final Observable<UploadTaskResult> videoUpload = videoUploadClientBuilder.build().upload();

    final String ownerType_ = ownerType;
    final String videoUsage_ = videoUsage;
    // zip calls apply only once both uploads have emitted a result; an error from either upload
    // ends the chain in onError without building the model.
    Observable.zip(coverUpload, videoUpload, new BiFunction<UploadTaskResult, UploadTaskResult, SaveVideoModel>() {
      @Override
      public SaveVideoModel apply(UploadTaskResult coverUploadResult, UploadTaskResult videoUploadResult) {
        final String coverUrl = coverUploadResult.getFileUrl();
        // The cover is referenced by URL and the video by its media cloud file id, which the save
        // response later replaces with the server's video id.
        final String videoFileId = videoUploadResult.getMediaCloudFileId();
        final String timeStamp = sSimpleDateFormat.format(new Date());
        SaveVideoModel.SaveVideoModelBuilder saveVideoModelBuilder = new SaveVideoModel.SaveVideoModelBuilder();
        saveVideoModelBuilder.setCoverUrl(coverUrl);
        saveVideoModelBuilder.setVideoFileId(videoFileId);
        saveVideoModelBuilder.setOwnerType(ownerType_);
        saveVideoModelBuilder.setTitle(timeStamp);
        saveVideoModelBuilder.setVideoUsage(videoUsage_);
        saveVideoModelBuilder.setUserId(SessionRuntime.getInstance().getUserInfo().getUserId());
        saveVideoModelBuilder.setUserName(SessionRuntime.getInstance().getUserInfo().getUserName());
        // For sellers the user id also fills the seller id, along with the shop id; buyers leave
        // both unset.
        if (SessionRuntime.getInstance().isSeller()) {
          saveVideoModelBuilder.setSellerId(SessionRuntime.getInstance().getUserInfo().getUserId());
          saveVideoModelBuilder.setShopId(SessionRuntime.getInstance().getUserInfo().getShopId());
        }
        return saveVideoModelBuilder.build();
      }
    }).flatMap(new Function<SaveVideoModel, Observable<SaveVideoModel>>() {
      @Override
      public Observable<SaveVideoModel> apply(final SaveVideoModel saveVideoModel) {
        // Marks the save step as 60% before the request, so with both uploads done the total reads
        // 10 + 85 + 3 = 98 until the response sets 100.
        progressModel.setApiProgress(60);
        return Observable.create(new ObservableOnSubscribe<SaveVideoModel>() {
          @Override
          public void subscribe(final ObservableEmitter<SaveVideoModel> emitter) {
            Request.create(SessionRuntime.getInstance().isSeller() ? "mtop.arise.video.seller.add" : "mtop.arise.video.buyer.add")
                .setResponseClass(SaveVideoResponse.class)
                .setMethod(MethodEnum.POST)
                .setRequestParams(saveVideoModel.toJSONObject())
                .setListener(new SimpleRemoteListener() {
                  @Override
                  public void onSuccess(int requestId, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object tag) {
                    progressModel.setApiProgress(100);
                    if (baseOutDo instanceof SaveVideoResponse) {
                      SaveVideoResponse response = (SaveVideoResponse) baseOutDo;
                      SaveVideoResponseModel data = response.getData();
                      // data is read without a null check; a false failure flag emits the model
                      // with the server's videoId and completes, otherwise the ret code and
                      // message become the error.
                      if (!data.failure) {
                        saveVideoModel.videoFileId = data.videoId;
                        emitter.onNext(saveVideoModel);
                        emitter.onComplete();
                      } else {
                        emitter.onError(new RuntimeException(mtopResponse.getRetCode() + " " + mtopResponse.getRetMsg()));
                      }
                    } else {
                      // A response body of any other type fails the chain with a message-less
                      // exception.
                      emitter.onError(new RuntimeException());
                    }
                  }

                  @Override
                  public void onError(int requestId, MtopResponse mtopResponse, Object tag) {
                    emitter.onError(new RuntimeException(mtopResponse.toString()));
                    mtopResponse.toString();
                    Objects.toString(tag);
                  }
                })
                .startRequest();
          }
        });
      }
    }).onTerminateDetach().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<SaveVideoModel>() {
      // The chain subscribes on the io scheduler and delivers these callbacks on the main thread;
      // onTerminateDetach drops references once it ends or is disposed. The Disposable handed to
      // onStart lets the caller cancel every stage.
      @Override
      public void onSubscribe(Disposable disposable) {
        // Taken at subscribe time, so the SubmitVideo duration spans both uploads and the save
        // request, not the request alone.
        submitVideoStartTime = System.currentTimeMillis();
        if (callback != null) callback.onStart(disposable);
      }

      @Override
      public void onNext(SaveVideoModel saveVideoModel) {
        if (callback != null) callback.onSuccess(saveVideoModel);
        submitVideoEndTime = System.currentTimeMillis();
        PerformanceMonitor.reportSuccess("SubmitVideo",
            videoInfo.getRatioType(),
            submitVideoEndTime - submitVideoStartTime,
            videoInfo.getDuration(),
            0.0,
            0.0);
      }

      // Reached by a failure at any stage, including either upload, and reported with code -1 and
      // the endpoint for the current role.
      @Override
      public void onError(Throwable e) {
        if (callback != null) callback.onFailure(e);
        String apiName = SessionRuntime.getInstance().isSeller() ? "mtop.arise.video.seller.add" : "mtop.arise.video.buyer.add";
        PerformanceMonitor.reportFailure("SubmitVideo", -1, e != null ? e.getMessage() : "", apiName);
      }

      @Override
      public void onComplete() {

      }
    });
  }

  /**
   * No-op UploadCallback so the anonymous subclasses above override only the events they use;
   * their super calls do nothing.
   */
  private static class DefaultCallback implements com.zalnotra.android.videoenable.module.upload.UploadCallback {

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(UploadTaskResult uploadTaskResult) {

    }

    @Override
    public void onFailure(UploadTaskError error) {

    }
  }

  /**
   * Unbinds and clears the shared proxy so the next getMultiMediaUploadProxy builds a new one;
   * does nothing when none exists.
   */
  public static void destroyMultiMediaUploadProxy(Context context) {
    if (multiMediaUploadProxy == null) {
      return;
    }
    multiMediaUploadProxy.destroy(context);
    multiMediaUploadProxy = null;
  }

  /**
   * Returns the same instance until destroyMultiMediaUploadProxy clears it; the proxy stays
   * unbound until the caller calls bindService.
   */
  public static MultiMediaUploadProxy getMultiMediaUploadProxy() {
    if (multiMediaUploadProxy == null) {
      multiMediaUploadProxy = new MultiMediaUploadProxy();
    }
    return multiMediaUploadProxy;
  }

  /**
   * Static, so every call to uploadCoverAndVideo writes the same timestamps; each reported
   * duration is an end minus a start.
   */
  private static long uploadCoverStartTime;
  private static long uploadCoverEndTime;
  private static long uploadVideoStartTime;
  private static long uploadVideoEndTime;
  private static long submitVideoStartTime;
  private static long submitVideoEndTime;
}
