/*
 * Runs a queue of video uploads one at a time: each task's video is compressed on an IO thread,
 * then the cover image and compressed video are uploaded together, and finally a save request
 * registers them with the server. A main-thread Handler drives the queue: each FINISH_READ_LOCAL
 * message starts the next task from the manager only when isIdle is true, and every finish,
 * failure, skip or pause sets isIdle back to true and posts that message again. currentTask,
 * isIdle and toDeleteTask are shared by all callbacks, and each step reports start, progress,
 * success or failure to the listener with a step number. Task records move between the
 * uncompressed, not-yet-uploaded and completed lists, and each list is saved after every change.
 */
package com.zalnotra.android.videoproduction.service;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoModel;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoResponse;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoResponseModel;
import com.zalnotra.android.videoenable.module.upload.UploadCallback;
import com.zalnotra.android.videoenable.module.upload.UploadClient;
import com.zalnotra.android.videoenable.module.upload.UploadTaskError;
import com.zalnotra.android.videoenable.module.upload.UploadTaskResult;
import com.zalnotra.android.videoenable.network.Request;
import com.zalnotra.android.videoenable.network.SimpleRemoteListener;
import com.zalnotra.android.videoproduction.features.upload.MultiMediaUploadProxy;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.tracking.DefaultTrackerFactory;
import com.zalnotra.android.videoproduction.utils.FileUtils;
import com.zalnotra.android.videoproduction.utils.Flow;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.TaoPaiCompact;
import com.zalnotra.android.videosdk.monitor.PerformanceMonitor;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.taobao.taopai.business.media.DefaultCompositionExporter;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.uploader.export.TaskError;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class MultiMediaUploadTask {


    /**
     * Message code for the handler that tries to start the next queued task when nothing is
     * running.
     */
    public static final int FINISH_READ_LOCAL = 1;
    /**
     * Message code for the handler whose obj is a Set of file paths to delete.
     */
    public static final int MANAGER_COMPRESS_VIDEO = 2;
    private final static int RETRY_TIMES = 1;


    /**
     * Built once in init and later used to create an exporter for every compression.
     */
    private SessionBootstrap boostrap;
    private SessionClient session;
    /**
     * Editing project from the session; its document gets the canvas size, the video track and the
     * duration before each export.
     */
    private Project project;
    CompositionExporter exporter;

    private Context mContext;


    /**
     * The task being compressed, uploaded or saved; every listener call and queue update reads its
     * id, so it must be set before any step starts.
     */
    UploadTask currentTask;

    private MultiMediaUploadTaskManager taskManager;

    MultiMediaUploadProxy.IMediaUploadProcessListener mediaUploadProcessListener;

    //true 表示上传服务处于空闲状态，没有任务在上传
    private boolean isIdle;
    /**
     * Id of the latest task passed to deleteTask, checked after compression and before saving; it
     * starts at -1 and only one id is kept, so a second delete call replaces the first.
     */
    private long toDeleteTask;


    /**
     * Installs the process-wide RxJava error handler, which receives errors that no subscriber can
     * take.
     */
    private void initRxJava() {
        // The handler is global to RxJava, so each new instance of this class replaces the one set
        // by the previous instance.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                if (mediaUploadProcessListener != null) {
                    TaskError taskError = new TaskError() {
                    };
                    taskError.info = throwable.getMessage();

                    // With no task running, -1 is reported as the task id.
                    long taskId = -1;
                    if (currentTask != null) {
                        taskId = currentTask.getTaskID();
                    }
                    // Step 3 is the same number that the video upload callbacks report.
                    mediaUploadProcessListener.onFailure(
                            3
                            , taskId
                            , taskError);
                }
            }
        });
    }

    private Handler mHandler;

    /**
     * The constructor runs the whole setup, so the queue may start processing saved tasks as soon
     * as an instance exists.
     */
    public MultiMediaUploadTask(Context context) {
        mContext = context;
        init();
    }

    /**
     * Order matters here: the handler has to exist before initLocalDatas receives it, and the
     * session must load its document before its project is read.
     */
    private void init() {
        isIdle = true;
        initRxJava();
        taskManager = new MultiMediaUploadTaskManager();
        toDeleteTask = -1;
        // The handler runs on the main looper, so queue picks and isIdle changes happen on the
        // main thread, where the Rx observers below also deliver.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FINISH_READ_LOCAL:
                        // Extra FINISH_READ_LOCAL messages that arrive while a task is running do
                        // nothing, because isIdle is false then.
                        if (isIdle) {
                            UploadTask task = taskManager.getToUploadTask();
                            //上传视频
                            if (task != null) {
                                long taskId = task.getTaskID();
                                currentTask = task;
                                isIdle = false;
                                // Rebuilds the upload info from the stored JSON, so a resumed task
                                // uses the paths saved in its record.
                                MediaUploadInfo info = taskManager.buildTask(task.getContent());

                                // A task that is already compressed skips the export, and its
                                // stored videoPath is uploaded as the compressed file.
                                if (task.isComPressed()) {
                                    uploadCoverAndVideo(info, info.getVideoPath());
                                } else {
                                    compressAndUploadVideo(info);
                                }
                            }
                        }
                        break;
                    case MANAGER_COMPRESS_VIDEO:
                        //删除临时压缩视频
                        Set<String> tempVideoToDelete = (Set<String>) msg.obj;
                        managerCompressVideo(tempVideoToDelete);
                        break;
                    default:
                }
            }
        };

        //初始化数据
        taskManager.initLocalDatas(mHandler);


        // An empty Intent serves as the input both for the bootstrap and for loading the session
        // document.
        Intent mIntent = new Intent();

        boostrap = new DefaultSessionBootstrap(mContext, mIntent);
        DefaultTrackerFactory trackerFactory = new DefaultTrackerFactory(new VideoParams());

        boostrap.setTrackerFactory(trackerFactory);
        DefaultSessionClient client = boostrap.createSessionClient();
        session = client;
        // The project is read from the session only after loadDocument has run.
        client.loadDocument(mIntent);
        project = session.getProject();

    }

    /**
     * Sets the output frame size of the next export; it needs the project from init.
     */
    public void setCanvasSize(int width, int height) {
        project.getDocument().setCanvasSize(width, height);
    }

    /**
     * Compresses the task's video with the project exporter on an IO thread, then moves the task
     * from the uncompressed list to the not-yet-uploaded list and starts the uploads on the main
     * thread.
     */
    private void compressAndUploadVideo(final MediaUploadInfo mediaUploadInfo) {
        final File originVideoFile = new File(mediaUploadInfo.getVideoPath());
        //视频文件不存在，不做后续动作
        if (!originVideoFile.exists()) {
            //清楚任务
            taskManager.getUnCompressedTasks().remove();
            int size = taskManager.getUnCompressedTasks().size();
            taskManager.saveTaskData(taskManager.getUnCompressedTasks(), "laz_uncompress_video");

            if (mediaUploadProcessListener != null) {
                TaskError taskError = new TaskError() {
                };
                taskError.info = "there's no to compress video";
                taskError.code = String.valueOf(-80003);
                // The failure is reported as step 1 with code -80003, and the queue then moves on
                // to the next task.
                mediaUploadProcessListener.onFailure(1, currentTask.getTaskID(), taskError);
            }
            isIdle = true;
            mHandler.sendEmptyMessage(FINISH_READ_LOCAL);
            return;
        }

        exporter = null;

        //taopai自带的压缩
        long compressedStartTime = System.currentTimeMillis();
        File compressedFile = TaoPaiCompact.newCompressFile(mContext);
        // The canvas takes the source width and height, so the compressed output keeps the
        // recorded frame size.
        setCanvasSize(mediaUploadInfo.getVideoWidth(), mediaUploadInfo.getVideoHeight());

        // A new exporter is built for every compression; if createExporter throws, the exception
        // is swallowed and exporter stays null.
        if (exporter == null) {
            VideoTrack videoTrack = TaoPaiCompact.addTrack(project, VideoTrack.class, mediaUploadInfo.getVideoPath());
            videoTrack.setPath(mediaUploadInfo.getVideoPath());
            //设置时间
            project.getDocument().setDuration(videoTrack.getOutPoint());
            try {
                DefaultCompositionExporter compositionExporter = boostrap.createExporter(session);
                exporter = compositionExporter;
                compositionExporter.setOutputPath(compressedFile);
            } catch (Exception e) {
                e.getMessage();
            }
        }


        // The export work receives this task object, the upload info, the start time and both
        // files, and it emits the output path as a String.
        VideoExportOnSubscribe startExport = new VideoExportOnSubscribe(this, mediaUploadInfo,
                compressedStartTime, originVideoFile, compressedFile);

        // The export runs on an IO thread and its results are delivered on the main thread, where
        // the queue state is changed.
        RxJavaPlugins.onAssembly(new ObservableCreate<>(startExport))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String value) {
                        // 返回视频文件信息，告知压缩完成,进行下一步
                        if (mediaUploadProcessListener != null) {
                            // Step 2 progress 0 is reported once compression finishes, before the
                            // cover upload starts.
                            mediaUploadProcessListener.onProgress(2,
                                    currentTask.getTaskID(), 0);
                        }

                        // For a task deleted during compression, the compressed output is queued
                        // for deletion and the next task starts; both messages go to the same
                        // handler and are handled in the order they were sent.
                        if (currentTask.getTaskID() == toDeleteTask) {
                            isIdle = true;
                            mHandler.sendEmptyMessage(FINISH_READ_LOCAL);
                            Message deleteMsg = mHandler.obtainMessage();
                            deleteMsg.what = MANAGER_COMPRESS_VIDEO;
                            HashSet<String> hashSet = new HashSet<>();
                            hashSet.add(value);
                            deleteMsg.obj = hashSet;
                            mHandler.sendMessage(deleteMsg);
                            hashSet.toString();
                            return;
                        }

                        // The compressed path replaces videoPath in the stored record, so a paused
                        // or restarted task uploads the compressed file and later deletes that
                        // file.
                        currentTask.getContent().put("videoPath", value);
                        mediaUploadInfo.setVideoPath(value);

                        boolean isPause = currentTask.getContent().getBooleanValue("isPause");

                        // Moves the record from the head of the uncompressed list to the head of
                        // the not-yet-uploaded list; uploadCoverAndVideo and the save success path
                        // both remove the head of that second list.
                        taskManager.getUnCompressedTasks().remove();
                        int size = taskManager.getUnCompressedTasks().size();

                        taskManager.getUnUploadCompletedTasks().addFirst(currentTask.getContent());
                        taskManager.saveTaskData(taskManager.getUnCompressedTasks(),
                                "laz_uncompress_video");
                        taskManager.saveTaskData(taskManager.getUnUploadCompletedTasks(),
                                "laz_unupload_video");

                        // A task paused during compression stays at the head of the
                        // not-yet-uploaded list with its compressed path, and the queue goes idle.
                        if (isPauseTask()) {
                            isIdle = true;
                            mHandler.sendEmptyMessage(FINISH_READ_LOCAL);

                        } else {
                            uploadCoverAndVideo(mediaUploadInfo, value);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mediaUploadProcessListener != null) {
                            TaskError taskError = new TaskError() {
                            };
                            taskError.info = e.getMessage();
                            mediaUploadProcessListener.onFailure(1, currentTask.getTaskID(), taskError);
                        }
                        e.getMessage();

                        taskManager.addFailedTaskRecord(currentTask.getTaskID());
                        isIdle = true;
                        mHandler.sendEmptyMessage(FINISH_READ_LOCAL);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Returns true only when a task is running and its id is in the manager's pause set; a null or
     * empty set returns false.
     */
    private boolean isPauseTask() {
        if (currentTask == null) {
            return false;
        }
        Set<Long> pauseTasks = taskManager.getPauseTasks();
        if (pauseTasks == null || pauseTasks.size() == 0) {
            return false;
        }
        return pauseTasks.contains(currentTask.getTaskID());
    }

    /**
     * Deletes each path in the set; a null or empty set does nothing, and an exception stops any
     * remaining deletions without being reported.
     */
    private void managerCompressVideo(Set<String> tempVideoToDelete) {
        try {
            if (tempVideoToDelete == null || tempVideoToDelete.size() == 0) {
                return;
            }
            for (String s : tempVideoToDelete) {
                FileUtils.deleteFile(s);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Starts a new task at compression, which is the only entry used for tasks that have not been
     * compressed yet.
     */
    private void readyUploadVideo(final MediaUploadInfo info) {
        compressAndUploadVideo(info);
    }

    /**
     * Uploads the cover and the compressed video in parallel, waits for both results, then sends
     * the save request and records the finished task in the completed list.
     */
    private void uploadCoverAndVideo(final MediaUploadInfo mediaUploadInfo, final String compressedVideo) {
        final File compressedFile = new File(compressedVideo);
        if (!compressedFile.exists()) {
            // When the compressed file is missing, the head of the not-yet-uploaded list is
            // dropped and the failure is reported as step 3 with code -80004.
            taskManager.getUnUploadCompletedTasks().remove();
            taskManager.saveTaskData(taskManager.getUnUploadCompletedTasks(), "laz_unupload_video");

            if (mediaUploadProcessListener != null) {
                TaskError taskError = new TaskError() {
                };
                taskError.info = "there's no compressed video";
                taskError.code = String.valueOf(-80004);
                mediaUploadProcessListener.onFailure(3, currentTask.getTaskID(), taskError);
            }
            isIdle = true;
            mHandler.sendEmptyMessage(FINISH_READ_LOCAL);
            return;
        }


        // 单封面 和 单视频 上传
        UploadClient.UploadClientBuilder coverBuilder = new UploadClient.UploadClientBuilder();
        coverBuilder.setBizType("arise_buyer_common");
        coverBuilder.setFilePath(mediaUploadInfo.getCoverPath());
        coverBuilder.setFileType("image");
        coverBuilder.setCallback(new UploadCallback() {
            private long uploadCoverStartTime;
            private long uploadCoverEndTime;

            @Override
            public void onSuccess(UploadTaskResult result) {
                Flow.stopUploadThumbnail(result.getFileUrl());

                //get consume record
                uploadCoverEndTime = System.currentTimeMillis();
                File coverFile = new File(mediaUploadInfo.getCoverPath());
                // Size is passed in KB, e.g. a 51,200-byte cover gives 50.0, and the time is
                // measured from onStart to onSuccess.
                PerformanceMonitor.recordPerformance("UploadCoverService", mediaUploadInfo.getRatio(), uploadCoverEndTime -
                                uploadCoverStartTime,
                        mediaUploadInfo.getDuration(), coverFile.length() / 1024f, coverFile.length() / 1024f);
                PerformanceMonitor.recordMessage("UploadCoverService", "cover file: " + coverFile.length() / 1024f);
            }

            @Override
            public void onFailure(UploadTaskError error) {
                // The listener is told about the failure before the code is parsed; if the code is
                // not numeric, the parse throws, the exception is swallowed and no failure is
                // recorded.
                try {
                    String info = error.info;
                    if (mediaUploadProcessListener != null) {
                        mediaUploadProcessListener.onFailure(2, currentTask.getTaskID(), error);
                    }
                    //错误日志
                    PerformanceMonitor.recordFailure("UploadCoverService", Integer.parseInt(error.code), error.info, null);
                } catch (Exception exc) {
                }
            }

            @Override
            public void onProgress(int progress) {
                if (mediaUploadProcessListener != null) {
                    mediaUploadProcessListener.onProgress(2, currentTask
                            .getTaskID(), progress);
                }
            }

            @Override
            public void onStart() {
                uploadCoverStartTime = System.currentTimeMillis();
                if (mediaUploadProcessListener != null) {
                    mediaUploadProcessListener.onStart(2, currentTask.getTaskID());
                }
            }
        });
        // upload() returns an Observable, so the upload runs only when the zip below subscribes to
        // it.
        Observable<UploadTaskResult> uploadFileResultObservable = coverBuilder.build().upload();

        // Builds the video upload from the compressed path; its callback reports step 3.
        UploadClient.UploadClientBuilder videoBuilder = new UploadClient.UploadClientBuilder();
        videoBuilder.setBizType("arise_video_upload");
        videoBuilder.setFilePath(compressedVideo);
        videoBuilder.setFileType("video");
        videoBuilder.setCallback(new UploadCallback() {
            private long uploadVideoEndTime;
            private long uploadVideoStartTime;

            @Override
            public void onSuccess(UploadTaskResult result) {
                Flow.stopUploadVideo(result.getMediaCloudFileId());

                //get consume record
                uploadVideoEndTime = System.currentTimeMillis();
                PerformanceMonitor.recordPerformance("UploadVideoService", mediaUploadInfo.getRatio(), uploadVideoEndTime -
                                uploadVideoStartTime,
                        mediaUploadInfo.getDuration(), compressedFile.length() / 1024f, compressedFile.length()
                                / 1024f);
                PerformanceMonitor.recordMessage("UploadVideoService", "video file: " + compressedFile.length() / 1024f);

                HashMap<String, String> params = new HashMap<>();
                // consume is the upload time in milliseconds, measured from onStart to onSuccess.
                params.put("consume", (uploadVideoEndTime - uploadVideoStartTime) + "");
                params.put("duration", mediaUploadInfo.getDuration() + "");
                params.put("ratio", mediaUploadInfo.getRatio() + "");
                params.put("taskID", String.valueOf(currentTask.getTaskID()));
                SpmUtils.trackClickEvent("uploadService", "/upload.video.service.upload.success.click", "a2a4p" +
                        ".uploadService", params);
                compressedFile.length();
            }

            @Override
            public void onFailure(UploadTaskError error) {
                try {
                    String info = error.info;
                    if (mediaUploadProcessListener != null) {
                        mediaUploadProcessListener.onFailure(3, currentTask
                                .getTaskID(), error);
                    }
                    //错误记录
                    PerformanceMonitor.recordFailure("UploadVideoService", Integer.parseInt(error.code), error.info, null);
                    //tracking
                    HashMap<String, String> params = new HashMap<>();
                    params.put("duration", mediaUploadInfo.getDuration() + "");
                    params.put("ratio", mediaUploadInfo.getRatio() + "");
                    params.put("taskID", String.valueOf(currentTask.getTaskID()));
                    SpmUtils.trackClickEvent("uploadService", "/upload.video.service.upload.failed.click", "a2a4p" +
                            ".uploadService", params);
                } catch (Exception exc) {
                }
            }

            @Override
            public void onProgress(int progress) {
                if (mediaUploadProcessListener != null) {
                    mediaUploadProcessListener.onProgress(3, currentTask
                            .getTaskID(), progress);
                }
            }

            @Override
            public void onStart() {
                Flow.startUploadVideo();
                uploadVideoStartTime = System.currentTimeMillis();
                if (mediaUploadProcessListener != null) {
                    mediaUploadProcessListener.onStart(3, currentTask
                            .getTaskID());
                }
            }
        });
        Observable<UploadTaskResult> uploadCoverResultObservable = videoBuilder.build().upload();


        // zip waits for both uploads; the first argument is the cover result (its file URL is
        // used) and the second is the video result (its media cloud file id is used). If either
        // upload fails, the whole chain fails into the final onError.
        Observable.zip(uploadFileResultObservable
                , uploadCoverResultObservable,
                new BiFunction<UploadTaskResult, UploadTaskResult, SaveVideoModel>() {
                    private final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

                    @Override
                    public SaveVideoModel apply(final UploadTaskResult uploadFileResult, UploadTaskResult uploadCoverResult) {
                        String coverFileId = uploadFileResult.getFileUrl();
                        String videoFileId = uploadCoverResult.getMediaCloudFileId();


                        // The title is the current local time, e.g. 2024-03-05-14-30-00 for
                        // 2:30:00 PM.
                        String title = sSimpleDateFormat.format(new Date());
                        SaveVideoModel.SaveVideoModelBuilder builder = new SaveVideoModel.SaveVideoModelBuilder();

                        builder.setCoverUrl(coverFileId);
                        builder.setVideoFileId(videoFileId);
                        builder.setOwnerType(mediaUploadInfo.getOwnerType());
                        builder.setTitle(title);
                        builder.setVideoUsage(mediaUploadInfo.getVideoUsage());
                        builder.setUserId(SessionRuntime.getInstance().getUserInfo().getUserId());
                        builder.setUserName(SessionRuntime.getInstance().getUserInfo().getUserName());

                        // Seller id and shop id are set only when the session user is a seller.
                        if (SessionRuntime.getInstance().isSeller()) {
                            builder.setSellerId(SessionRuntime.getInstance().getUserInfo().getUserId());
                            builder.setShopId(SessionRuntime.getInstance().getUserInfo().getShopId());
                        }
                        return builder.build();
                    }
                }).flatMap(new Function<SaveVideoModel, Observable<SaveVideoModel>>() {

            @Override
            public Observable<SaveVideoModel> apply(final SaveVideoModel saveVideoModel) {

                // Step 4 progress 60 is reported once both uploads have finished.
                if (mediaUploadProcessListener != null) {
                    mediaUploadProcessListener.onProgress(4,
                            currentTask.getTaskID(), 60);
                }

                return Observable.create(new ObservableOnSubscribe<SaveVideoModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<SaveVideoModel> emitter) {

                        // A task deleted or paused during the uploads completes without emitting
                        // anything, so the final observer never calls onNext and no save request
                        // is sent; the queue moves on right here.
                        if (currentTask.getTaskID() == toDeleteTask) {
                            isIdle = true;
                            mHandler.sendEmptyMessage(FINISH_READ_LOCAL);
                            emitter.onComplete();
                            return;
                        }

                        if (isPauseTask()) {
                            isIdle = true;
                            mHandler.sendEmptyMessage(FINISH_READ_LOCAL);
                            emitter.onComplete();
                            return;
                        }
                        // The request method name depends on whether the session user is a seller
                        // or a buyer.
                        String task = SessionRuntime.getInstance().isSeller() ? "mtop.arise.video.seller.add" :
                                "mtop.arise.video.buyer.add";
                        Request.create(task).setResponseClass(SaveVideoResponse.class).setMethod(MethodEnum.POST).setRequestParams(saveVideoModel.toJSONObject())
                                .setListener(new SimpleRemoteListener() {
                                    @Override
                                    public void onSuccess(int responseId, MtopResponse response, BaseOutDo baseOutDo, Object tag) {
                                        if (mediaUploadProcessListener != null) {
                                            mediaUploadProcessListener.onProgress(4, currentTask.getTaskID(), 100);
                                        }
                                        // Only a SaveVideoResponse whose model is not a failure
                                        // emits; videoFileId is replaced with the server's videoId
                                        // before the model is passed on.
                                        if (baseOutDo instanceof SaveVideoResponse) {
                                            SaveVideoResponseModel model = ((SaveVideoResponse) baseOutDo).getData();
                                            if (!model.failure) {
                                                saveVideoModel.videoFileId = model.videoId;
                                                emitter.onNext(saveVideoModel);
                                                emitter.onComplete();
                                            } else {
                                                // The error text joins the return code and message
                                                // with a space.
                                                emitter.onError(new RuntimeException(response.getRetCode() + " " +
                                                        response.getRetMsg()));
                                            }
                                        } else {
                                            emitter.onError(new RuntimeException());
                                        }
                                    }

                                    @Override
                                    public void onError(int responseId, MtopResponse response, Object tag) {
                                        emitter.onError(new RuntimeException(response.toString()));
                                        response.toString();
                                        Objects.toString(tag);
                                    }
                                }).startRequest();
                    }
                });
            }
        }).onTerminateDetach().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SaveVideoModel>() {

            private long submitVideoStartTime;
            private long submitVideoEndTime;

            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs when the chain is subscribed, before the uploads begin, so the
                // submit time measured here covers both uploads plus the save request.
                submitVideoStartTime = System.currentTimeMillis();

                if (mediaUploadProcessListener != null) {
                    mediaUploadProcessListener.onStart(4,
                            currentTask.getTaskID());
                }
            }

            @Override
            public void onNext(SaveVideoModel value) {
                if (mediaUploadProcessListener != null) {
                    mediaUploadProcessListener.onSuccess(4,
                            currentTask.getTaskID(), value);
                }

                //数据存储处理 一次记录结束
                taskManager.getUnUploadCompletedTasks().remove();
                int remainLen2 = taskManager.getUnUploadCompletedTasks().size();

                addSaveVideoModelToTask(value);

                taskManager.getCompletedTasks().add(currentTask.getContent());

                taskManager.saveTaskData(taskManager.getUnUploadCompletedTasks(),
                        "laz_unupload_video");
                taskManager.saveTaskData(taskManager.getCompletedTasks()
                        , "laz_complete_task");
                int size = taskManager.getCompletedTasks().size();
                try {
                    // For a task compressed in this run, the info path was set to the compressed
                    // output, so the compressed file is deleted and the source file is left in
                    // place.
                    FileUtils.deleteFile(mediaUploadInfo.getVideoPath());
                    String path = mediaUploadInfo.getVideoPath();
                } catch (Exception exception) {
                    exception.toString();
                }

                // A successful save clears any earlier failure record for this task before the
                // queue moves on.
                taskManager.removeFailedTaskRecord(currentTask.getTaskID());
                isIdle = true;
                mHandler.sendEmptyMessage(FINISH_READ_LOCAL);


                //模块数据记录
                submitVideoEndTime = System.currentTimeMillis();
                PerformanceMonitor.recordPerformance("SubmitVideoService", mediaUploadInfo.getRatio(),
                        submitVideoEndTime - submitVideoStartTime,
                        mediaUploadInfo.getDuration(), 0.0, 0.0);
                PerformanceMonitor.recordMessage("SubmitVideoService", "duration:" + mediaUploadInfo.getDuration());

                HashMap<String, String> params = new HashMap<>();
                params.put("consume", (submitVideoEndTime - submitVideoStartTime) + "");
                params.put("duration", mediaUploadInfo.getDuration() + "");
                params.put("ratio", mediaUploadInfo.getRatio() + "");
                params.put("taskID", String.valueOf(currentTask.getTaskID()));
                int uncompressTask = taskManager.getUnCompressedTasks().size();
                int uploadUnCompleteTask = taskManager.getUnUploadCompletedTasks().size();
                params.put("todoSize", String.valueOf(uncompressTask + uploadUnCompleteTask));
                SpmUtils.trackClickEvent("uploadService", "/upload.video.service.submit.video.success.click", "a2a4p" +
                        ".uploadService", params);

            }

            @Override
            public void onError(Throwable e) {

                // Any upload or save error lands here and is reported as step 4; the task is
                // marked failed but stays in the not-yet-uploaded list.
                if (mediaUploadProcessListener != null) {
                    TaskError taskError = new TaskError() {
                    };
                    taskError.info = e.getMessage();
                    mediaUploadProcessListener.onFailure(4, currentTask.getTaskID(), taskError);
                }
                e.getMessage();

                taskManager.addFailedTaskRecord(currentTask.getTaskID());
                isIdle = true;
                mHandler.sendEmptyMessage(FINISH_READ_LOCAL);


                String funcName = SessionRuntime.getInstance().isSeller() ? "mtop.arise.video.seller.add" : "mtop.arise" +
                        ".video.buyer.add";
                PerformanceMonitor.recordFailure("SubmitVideoService", -1, e.getMessage(), funcName);
                HashMap<String, String> params = new HashMap<>();
                params.put("taskID", String.valueOf(currentTask.getTaskID()));
                int uncompressTask = taskManager.getUnCompressedTasks().size();
                int uploadUnCompleteTask = taskManager.getUnUploadCompletedTasks().size();
                params.put("todoSize", String.valueOf(uncompressTask + uploadUnCompleteTask));
                SpmUtils.trackClickEvent("uploadService", "/upload.video.service.submit.video.failed.click",
                        "a2a4p.uploadService", params);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Stores the saved model as JSON in the current task record, so the completed list keeps the
     * server result; it does nothing when either value is null.
     */
    private void addSaveVideoModelToTask(final SaveVideoModel saveVideoModel) {

        if (currentTask == null) {
            return;
        }

        if (saveVideoModel == null) {
            return;
        }

        currentTask.getContent().put("SaveVideoModel", saveVideoModel.toJSONObject());
    }

    /**
     * Creates a task from the info and returns its id; an idle queue puts it at the head of the
     * uncompressed list and starts it at once, otherwise it joins the tail to wait.
     */
    public long beginUploadCoverAndVideo(MediaUploadInfo info) {
        UploadTask task = taskManager.genetateNewTask(info);

        if (isIdle) {
            currentTask = task;
            isIdle = false;
            taskManager.getUnCompressedTasks().addFirst(currentTask.getContent());
            readyUploadVideo(info);
        } else {
            long taskId = currentTask.getTaskID();
            taskManager.getUnCompressedTasks().add(task.getContent());
        }

        // The uncompressed list is saved in both cases, so the new task is stored before this
        // method returns.
        taskManager.saveTaskData(taskManager.getUnCompressedTasks(), "laz_uncompress_video");

        return task.getTaskID();
    }

    /**
     * The manager gets the handler for the delete; the running task notices the id only after
     * compression or before the save request.
     */
    public void deleteTask(long taskId) {
        taskManager.deleteTask(taskId, mHandler);
        toDeleteTask = taskId;
    }

    public void destroy() {
        taskManager.destroy();
    }

    public int getUncompressTaskLength() {
        return taskManager.getUnCompressedTasks().size();
    }

    /**
     * Rebuilds a task from each completed JSON record, in list order, and leaves out records for
     * which the manager returns null.
     */
    public List<UploadTask> getUploadSuccessTask() {
        List<UploadTask> successTasks = new ArrayList<UploadTask>();
        List<JSONObject> completedTask = taskManager.getCompletedTasks();

        for (int i = 0; i < completedTask.size(); ++i) {
            JSONObject completedJsonObject = completedTask.get(i);
            UploadTask completeTask = taskManager.buildUploadSuccessTask(completedJsonObject);
            if (completeTask != null) {
                successTasks.add(completeTask);
            }
        }
        return successTasks;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Pausing does not post any message; the running task checks the pause set after compression
     * and before saving.
     */
    public void pauseTasks(List<Long> taskids) {
        Objects.toString(taskids);
        taskManager.pauseTasks(taskids);
    }

    /**
     * A message is posted after resuming, so an idle queue can pick up the resumed tasks.
     */
    public void resumeTasks(List<Long> taskids) {
        taskManager.resumeTasks(taskids);
        mHandler.sendEmptyMessage(FINISH_READ_LOCAL);
    }

    /**
     * The handler is woken only when the manager accepts the retry.
     */
    public void retryTask(long taskId) {
        if (taskManager.retryTask(taskId)) {
            mHandler.sendEmptyMessage(FINISH_READ_LOCAL);
        }
    }

    /**
     * The listener is read at every step, so setting it to null stops all notifications, including
     * those from the global RxJava error handler.
     */
    public void setMediaUploadProcessListener(MultiMediaUploadProxy.IMediaUploadProcessListener mediaUploadProcessListener) {
        this.mediaUploadProcessListener = mediaUploadProcessListener;
    }
}
