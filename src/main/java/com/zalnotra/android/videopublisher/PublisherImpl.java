/*
 * Runs each user's video publishing tasks as a process-wide singleton. register follows login
 * broadcasts and reads the user's task file on a background thread, handing the result to
 * TaskQueueSubscriber on the main thread; sign-out pauses the uploads and empties the queue.
 * addTask queues a post and starts its upload through bindServiceAndRun. The upload callbacks
 * carry an upload id, which uploadIdMap turns back into a task id. publishTask sends the feed, and
 * finishTask or markFailed ends the task. Each change is saved through saveTasks and posted to the
 * listeners on the main thread.
 */
package com.zalnotra.android.videopublisher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.homepage.second.viewholder.DispatchRunnable;
import com.alvavia.android.login.user.fragment.VerifyPhoneDialogCallback;
import com.uploader.export.TaskError;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoModel;
import com.zalnotra.android.videoproduction.features.upload.MultiMediaUploadProxy;
import com.zalnotra.android.videoproduction.features.upload.UploadHelper;
import com.zalnotra.android.videoproduction.service.UploadTask;
import com.zalnotra.android.videopublisher.entity.Post;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The queue of video publishing tasks of the logged-in user: tasks by task id, upload ids mapped
 * back to task ids, and the list of tasks kept in a file per user (Post is Serializable for this).
 * A task first uploads its video through the upload service (innerStatus 0 not started, 4
 * uploading, 6 upload failed, 7 uploaded), then publishes the feed (8 publishing, 9 failed); a
 * published task leaves the queue. status: 1 running, 2 failed.
 */
public class PublisherImpl implements PostTaskQueue, MultiMediaUploadProxy.IMediaUploadProcessListener {
    private static final String TAG = "PublisherImpl";
    /**
     * Both actions arrive through LocalBroadcastManager, so only broadcasts sent inside this
     * process reach loginReceiver.
     */
    private static final String ACTION_AUTH_SUCCESS = "com.zalnotra.android.auth.AUTH_SUCCESS";
    private static final String ACTION_AUTH_SIGN_OUT = "com.zalnotra.android.auth.AUTH_SIGN_OUT";

    /**
     * volatile so that double-checked getInstance never hands a half-built instance to another
     * thread.
     */
    private static volatile PublisherImpl instance;

    /**
     * Keyed by taskId. Insertion order is kept, so snapshots, getTasksByChannel and the task file
     * list tasks in the order they were added. Writers hold this map's own monitor.
     */
    private final Map<String, Post> publishingQueue = new LinkedHashMap<>();
    /**
     * Maps upload id to task id. AddVideoUploadTaskAction fills it when an upload is enqueued, and
     * the upload callbacks read it through postByUploadId. Entries leave at removeTask and at
     * sign-out.
     */
    private final Map<Long, String> uploadIdMap = new HashMap<>();
    /**
     * Set by loadCachedTasks and cleared at sign-out. It names the task file, so while it is null
     * nothing is read or written.
     */
    private String userId;

    /** Run on the main thread when a feed is published. */
    private final List<Runnable> completionListeners = new CopyOnWriteArrayList<>();
    /** Run on the main thread when a task is added. */
    private final List<Runnable> addTaskListeners = new CopyOnWriteArrayList<>();
    /** Run on the main thread whenever a task's state or progress changes. */
    private final List<PublishTask> publishListeners = new CopyOnWriteArrayList<>();

    /**
     * Every listener and callback is posted here, so they run on the main thread whatever thread
     * changed the queue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Work waiting for the upload service to be bound; touched on the main thread only. */
    private final List<Function0<Unit>> pendingServiceWork = new ArrayList<>();
    /** The upload proxy that is bound to the service, null while not bound. */
    private MultiMediaUploadProxy boundProxy;
    /**
     * True from bindService until onServiceConnected, so later calls only queue their work instead
     * of binding again.
     */
    private boolean binding;
    /**
     * Checked and set under this object's monitor in register.
     */
    private boolean registered;

    /** Reads the new user's tasks on login; pauses and drops the queue's uploads on sign-out. */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // AUTH_SUCCESS reloads the queue from the new user's file.
            if (ACTION_AUTH_SUCCESS.equals(intent.getAction())) {
                readUserPostTasks();
            } else if (ACTION_AUTH_SIGN_OUT.equals(intent.getAction())) {
                clearUserTasks();
            }
        }
    };

    public static PublisherImpl getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (PublisherImpl.class) {
                if (instance == null) {
                    instance = new PublisherImpl();
                }
            }
        }
        return instance;
    }

    public static String getUserId(PublisherImpl publisher) {
        return publisher.userId;
    }

    /**
     * Returns the live map, not a copy; writers elsewhere hold its monitor.
     */
    public static Map<String, Post> getPublishingQueue(PublisherImpl publisher) {
        return publisher.publishingQueue;
    }

    public static Map<Long, String> getUploadIdMap(PublisherImpl publisher) {
        return publisher.uploadIdMap;
    }

    /** Reads the cached tasks of the logged-in user and emits them as one List of Post. */
    public static void loadCachedTasks(PublisherImpl publisher, ObservableEmitter emitter) {
        // The account's user id is read on every load, so the file read belongs to whoever is
        // logged in now, and later saves go to the same file.
        publisher.userId = LazAccountProvider.getInstance().getUserId();
        List<Post> tasks = new ArrayList<>();
        File file = publisher.taskFile();
        if (file != null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // Only the outer cast to List is checked here; a stream holding anything else
                // throws and is caught below.
                tasks.addAll((List<Post>) in.readObject());
            } catch (Exception e) {
                // An unreadable cache counts as no cached tasks.
            }
        }
        // An empty list is emitted too (no user, no file, or an unreadable file), so the
        // subscriber always gets exactly one value before completion.
        emitter.onNext(tasks);
        emitter.onComplete();
    }

    /** Writes the current queue to the logged-in user's task file. */
    public static void persistTasks(PublisherImpl publisher) {
        File file = publisher.taskFile();
        if (file == null) {
            return;
        }
        ArrayList<Post> tasks;
        // Copied under the lock so that the file is written without holding it.
        synchronized (publisher.publishingQueue) {
            tasks = new ArrayList<>(publisher.publishingQueue.values());
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(tasks);
        } catch (Exception e) {
            // A failed write deletes the file, so the next load finds no file and starts empty
            // instead of reading a partial stream.
            file.delete();
        }
    }

    /** The code and message of a failed step, logged with the failed task. */
    public static class ErrorInfo {
        public final String errorCode;
        public final String errorMsg;

        public ErrorInfo(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return "ErrorInfo{errorCode='" + errorCode + "', errorMsg='" + errorMsg + "'}";
        }
    }

    /** Queues the post (a null post is ignored), tells the add-task listeners and starts its upload. */
    @Override
    public void addTask(Post post) {
        if (post == null) {
            return;
        }
        // A post without a taskId gets a random UUID, so every queued post has a non-empty key.
        if (TextUtils.isEmpty(post.taskId)) {
            post.taskId = UUID.randomUUID().toString();
        }
        post.status = 1;
        synchronized (publishingQueue) {
            // A post whose taskId is already queued replaces the earlier one.
            publishingQueue.put(post.taskId, post);
        }
        AppLogger.log(TAG, "add publish task, taskId=" + post.taskId);
        saveTasks(this);
        runOnMain(addTaskListeners);
        // The enqueue happens later on the main thread, once bindServiceAndRun has the service
        // bound; addTask returns before that.
        addVideoUploadTask(post, this);
    }

    public void addCompletionListener(Runnable listener) {
        // Null and already-added listeners are skipped, so one listener runs once per event; the
        // copy-on-write lists let listeners change while a notification loop iterates.
        if (listener != null && !completionListeners.contains(listener)) {
            completionListeners.add(listener);
        }
    }

    public void removeCompletionListener(Runnable listener) {
        completionListeners.remove(listener);
    }

    public void addAddTaskListener(Runnable listener) {
        if (listener != null && !addTaskListeners.contains(listener)) {
            addTaskListeners.add(listener);
        }
    }

    public void removeAddTaskListener(Runnable listener) {
        addTaskListeners.remove(listener);
    }

    public void addPublishListener(PublishTask listener) {
        if (listener != null && !publishListeners.contains(listener)) {
            publishListeners.add(listener);
        }
    }

    public void removePublishListener(PublishTask listener) {
        publishListeners.remove(listener);
    }

    /** Removes the task (and its upload); false when no task has this id. */
    public boolean deleteTask(String taskId) {
        // The action is only called for a queued post, so the reference stays false when the id is
        // unknown or null.
        AtomicReference<Boolean> result = new AtomicReference<>(false);
        currentPost(taskId, new DeleteTaskAction(result, this));
        return Boolean.TRUE.equals(result.get());
    }

    /** Runs the task again from the step it stopped at; false when there is no such task or no step to retry. */
    public boolean retryTask(String taskId) {
        AtomicReference<Boolean> result = new AtomicReference<>(false);
        currentPost(taskId, new RetryTaskAction(result, this));
        // The save and notify happen even when no task matched.
        saveTasks(this);
        notifyListenersStatic(this);
        return Boolean.TRUE.equals(result.get());
    }

    /** The queued tasks of the given channel, in the order they were added. */
    public List<Post> getTasksByChannel(String channel) {
        List<Post> tasks = new ArrayList<>();
        // Iterates a copy, so the lock is not held while filtering; a null channel matches posts
        // whose channel is null.
        for (Post post : snapshot()) {
            if (TextUtils.equals(channel, post.channel)) {
                tasks.add(post);
            }
        }
        return tasks;
    }

    /** Starts following login and sign-out (once) and reads the logged-in user's tasks. */
    public void register() {
        synchronized (this) {
            // The flag is set before the receiver is registered, so concurrent callers register it
            // only once.
            if (registered) {
                return;
            }
            registered = true;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_AUTH_SUCCESS);
        filter.addAction(ACTION_AUTH_SIGN_OUT);
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(loginReceiver, filter);
        // The receiver only hears later broadcasts, so for a user who is already logged in the
        // tasks are read now.
        if (LazAccountProvider.getInstance().isLoggedIn()) {
            readUserPostTasks();
        }
    }

    /** Writes the queue to the user's task file and tells the publish listeners. */
    public void refresh() {
        saveTasks(this);
        notifyListenersStatic(this);
    }

    /** Reads the logged-in user's task file into the queue, then resumes the tasks with the upload service. */
    private void readUserPostTasks() {
        // The work in the Observable.create source runs on an io thread; TaskQueueSubscriber and
        // ResumeUserPostTasksAction receive its result on the main thread.
        Observable.create(new VerifyPhoneDialogCallback(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskQueueSubscriber(this, new ResumeUserPostTasksAction(this)));
    }

    /** On sign-out: pauses the running uploads (resumed at the next login) and empties the queue. */
    private void clearUserTasks() {
        List<Long> uploadIds = new ArrayList<>();
        synchronized (publishingQueue) {
            for (Post post : publishingQueue.values()) {
                // Only posts mid-upload with a real upload id are paused; -1 means no upload was
                // enqueued.
                if (post.innerStatus == 4 && post.videoUploadId != -1) {
                    uploadIds.add(post.videoUploadId);
                }
            }
            publishingQueue.clear();
            // With userId null, taskFile returns null, so saves after sign-out leave the user's
            // file holding the tasks it had.
            userId = null;
        }
        uploadIdMap.clear();
        if (!uploadIds.isEmpty()) {
            // Paused rather than deleted, so resumePausedTasks can continue them later.
            UploadHelper.getMultiMediaUploadProxy().pauseTasks(uploadIds);
        }
        notifyListenersStatic(this);
    }

    private List<Post> snapshot() {
        synchronized (publishingQueue) {
            return new ArrayList<>(publishingQueue.values());
        }
    }

    /** Hands the queued post with this task id to run; nothing happens when there is none. */
    private void currentPost(String taskId, Function1<Post, Unit> run) {
        Post post;
        synchronized (publishingQueue) {
            // A null taskId finds nothing, which is how an unknown upload id ends up doing nothing
            // in postByUploadId.
            post = taskId == null ? null : publishingQueue.get(taskId);
        }
        if (post != null) {
            // The action runs after the lock is released, so it can call removeTask or markFailed
            // or start a request without holding the queue.
            new OptionalPostCallback(run).invoke(post);
        }
    }

    /** Hands the queued post whose upload has this id to run. */
    private void postByUploadId(long videoUploadId, Function1<Post, Unit> run) {
        // An upload id that is not in the map gives null, and nothing runs.
        currentPost(uploadIdMap.get(videoUploadId), run);
    }

    private void runOnMain(List<Runnable> listeners) {
        for (Runnable listener : listeners) {
            // Each listener is a separate message on the main looper and runs after the current
            // main-thread work.
            mainHandler.post(listener);
        }
    }

    /** Saves the queue to the user's task file on the single background thread, so writes keep their order. */
    public static void saveTasks(PublisherImpl publisher) {
        // Schedulers.single runs one task at a time in submission order, so saves run one after
        // another as scheduled.
        Schedulers.single().scheduleDirect(new DispatchRunnable(publisher, 1));
    }

    /** Runs every publish listener on the main thread. */
    public static void notifyListenersStatic(PublisherImpl publisher) {
        for (PublishTask listener : publisher.publishListeners) {
            publisher.mainHandler.post(listener::run);
        }
    }

    /** Marks the task failed (status 2) with the error, saves and notifies. */
    public static void markFailed(PublisherImpl publisher, Post post, ErrorInfo error) {
        // innerStatus is left as the caller set it, so it still records the failed step: 6 from
        // onFailure, or 9 from the feed action.
        post.status = 2;
        AppLogger.log(TAG, "task failed, taskId=" + post.taskId + ", innerStatus=" + post.innerStatus + ", " + error);
        saveTasks(publisher);
        notifyListenersStatic(publisher);
    }

    /** Drops the task and its upload id, asks the upload service to drop the upload, saves and notifies. */
    public static void removeTask(Post post, PublisherImpl publisher) {
        synchronized (publisher.publishingQueue) {
            publisher.publishingQueue.remove(post.taskId);
        }
        final long videoUploadId = post.videoUploadId;
        // -1 marks a post with no enqueued upload; only a real id is unmapped and deleted in the
        // service.
        if (videoUploadId != -1) {
            publisher.uploadIdMap.remove(videoUploadId);
            // The service call is posted to the main thread, while the post leaves the queue at
            // once on the caller's thread.
            publisher.mainHandler.post(() -> UploadHelper.getMultiMediaUploadProxy().deleteTask(videoUploadId));
        }
        AppLogger.log(TAG, "remove task, taskId=" + post.taskId);
        saveTasks(publisher);
        notifyListenersStatic(publisher);
    }

    /** The feed is published: the task is complete, leaves the queue and the completion listeners hear of it. */
    public static void finishTask(Post post, PublisherImpl publisher) {
        // Progress 100 is set before removeTask, so the publish listeners it notifies see the
        // finished value; the completion listeners are posted after that.
        post.progress = 100;
        removeTask(post, publisher);
        publisher.runOnMain(publisher.completionListeners);
    }

    /** Starts the post's video upload once the upload service is bound. */
    public static void addVideoUploadTask(Post post, PublisherImpl publisher) {
        bindServiceAndRun(publisher, new AddVideoUploadTaskAction(post, publisher));
    }

    /** Publishes the feed of the task whose video is uploaded. */
    public static void publishTask(String taskId, PublisherImpl publisher) {
        publisher.currentPost(taskId, new PublishFeedAction(taskId, publisher));
        // PublishFeedAction sets innerStatus 8 before returning, so this save records the
        // publishing step; the request's result comes later.
        saveTasks(publisher);
        notifyListenersStatic(publisher);
    }

    /**
     * Runs run on the main thread once the upload service is bound (at once when it is); binds it
     * first when needed. The publisher hears the upload progress from then on.
     */
    public static void bindServiceAndRun(final PublisherImpl publisher, final Function0<Unit> run) {
        // All of this runs on the main thread, which keeps boundProxy, binding and
        // pendingServiceWork consistent without locks.
        publisher.mainHandler.post(() -> {
            final MultiMediaUploadProxy proxy = UploadHelper.getMultiMediaUploadProxy();
            // Compared by identity: if UploadHelper hands out another proxy, the old binding no
            // longer counts and a new bind starts.
            if (publisher.boundProxy == proxy) {
                run.invoke();
                return;
            }
            publisher.pendingServiceWork.add(run);
            // Work queued during a bind that is still in progress runs when that bind connects.
            if (publisher.binding) {
                return;
            }
            publisher.binding = true;
            // The publisher is registered for upload events before binding, so callbacks keyed by
            // upload id reach it once the service connects.
            proxy.registProcessListener(publisher);
            proxy.bindService(LazGlobal.application, new MultiMediaUploadProxy.IUploadServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name) {
                    publisher.binding = false;
                    publisher.boundProxy = proxy;
                    // The list is copied and emptied before the items run, so each queued item
                    // runs once. Calls made meanwhile see boundProxy set and run directly.
                    List<Function0<Unit>> work = new ArrayList<>(publisher.pendingServiceWork);
                    publisher.pendingServiceWork.clear();
                    for (Function0<Unit> item : work) {
                        item.invoke();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Only a disconnect of the current proxy clears it; the next bindServiceAndRun
                    // then binds again, because binding is already false.
                    if (publisher.boundProxy == proxy) {
                        publisher.boundProxy = null;
                    }
                }
            });
        });
    }

    /** Takes over the uploads the service finished while nobody listened: their posts go to innerStatus 7. */
    public static void syncUploadedTasks(PublisherImpl publisher) {
        // Null means nothing has finished, and posts keep their state.
        List<UploadTask> uploaded = UploadHelper.getMultiMediaUploadProxy().getUploadSuccessTask();
        if (uploaded == null) {
            return;
        }
        for (UploadTask task : uploaded) {
            final SaveVideoModel model = task.getSaveVideoModel();
            if (model == null) {
                continue;
            }
            // Results whose upload id is not mapped to a queued post are ignored.
            publisher.postByUploadId(task.getTaskID(), post -> {
                // Only posts not yet past the upload are moved; a post already at 7, 8 or 9 keeps
                // its state.
                if (post.innerStatus == 0 || post.innerStatus == 4 || post.innerStatus == 6) {
                    try {
                        // A videoFileId that is not a number leaves the post unchanged at its
                        // current step.
                        post.videoInfo.videoId = Long.parseLong(model.videoFileId);
                    } catch (NumberFormatException e) {
                        return Unit.INSTANCE;
                    }
                    post.videoInfo.coverUrl = model.coverUrl;
                    // Progress stops at 95 here; finishTask sets 100 once the feed is published.
                    post.progress = 95;
                    post.innerStatus = 7;
                    post.status = 1;
                    AppLogger.log(TAG, "upload finished earlier, taskId=" + post.taskId);
                }
                return Unit.INSTANCE;
            });
        }
        // One save covers all the moved posts; the listeners are not notified here.
        saveTasks(publisher);
    }

    /** Resumes the uploads of the queued tasks (paused at sign-out). */
    public static void resumePausedTasks(PublisherImpl publisher) {
        List<Long> uploadIds = new ArrayList<>();
        for (Post post : publisher.snapshot()) {
            // This is the same selection clearUserTasks uses for pausing, so the paused uploads
            // are the ones resumed.
            if (post.innerStatus == 4 && post.videoUploadId != -1) {
                uploadIds.add(post.videoUploadId);
            }
        }
        if (!uploadIds.isEmpty()) {
            UploadHelper.getMultiMediaUploadProxy().resumeTasks(uploadIds);
        }
    }

    /** Continues every task that has not failed from the step it stopped at; failed ones wait for retryTask. */
    public static void retryAllTasks(PublisherImpl publisher) {
        for (Post post : publisher.snapshot()) {
            // Failed tasks (status 2) are skipped, and each action's result flag is discarded.
            if (post.status != 2) {
                new RetryTaskAction(new AtomicReference<>(false), publisher).invoke(post);
            }
        }
        saveTasks(publisher);
        notifyListenersStatic(publisher);
    }

    @Override
    public void onStart(int type, long taskId) {
        // Only logged; the post is not changed.
        AppLogger.log(TAG, "upload step started, type=" + type + ", videoUploadId=" + taskId);
    }

    @Override
    public void onProgress(int type, long taskId, int progress) {
        // Posted to the main thread, so the map lookup and the post update run there alongside the
        // other publisher work.
        mainHandler.post(() -> postByUploadId(taskId, new VideoUploadProgressAction(this, type, progress, taskId)));
    }

    @Override
    public void onSuccess(int type, long taskId, SaveVideoModel result) {
        mainHandler.post(() -> postByUploadId(taskId, new VideoUploadSuccessAction(result, this)));
    }

    /** A failed upload step: the post goes to innerStatus 6 (upload failed), retried by its upload id. */
    @Override
    public void onFailure(int type, long taskId, TaskError error) {
        // innerStatus 6 is set before markFailed, so its log and the saved file show that the
        // upload step failed; a null error gives an empty code and message.
        mainHandler.post(() -> postByUploadId(taskId, post -> {
            post.innerStatus = 6;
            markFailed(this, post, new ErrorInfo(error != null ? error.code : "", error != null ? error.info : ""));
            return Unit.INSTANCE;
        }));
    }

    private File taskFile() {
        Context context = LazGlobal.application;
        // With no application context or no user there is no file, and callers skip reading or
        // writing.
        if (context == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        // One file per user id, in the app's private files directory.
        return new File(context.getFilesDir(), "video_publisher_tasks_" + userId);
    }
}
