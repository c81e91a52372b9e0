package com.zalnotra.android.videopublisher;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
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

import io.reactivex.ObservableEmitter;

/**
 * The queue of video publishing tasks of the logged-in user: tasks by task id, upload ids mapped
 * back to task ids, and the list of tasks kept in a file per user (Post is Serializable for this).
 */
public class PublisherImpl {
    private static volatile PublisherImpl instance;

    private final Map<String, Post> publishingQueue = new LinkedHashMap<>();
    private final Map<Long, String> uploadIdMap = new HashMap<>();
    private String userId;

    public static PublisherImpl getInstance() {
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

    public static Map<String, Post> getPublishingQueue(PublisherImpl publisher) {
        return publisher.publishingQueue;
    }

    public static Map<Long, String> getUploadIdMap(PublisherImpl publisher) {
        return publisher.uploadIdMap;
    }

    /** Reads the cached tasks of the logged-in user and emits them as one List of Post. */
    public static void loadCachedTasks(PublisherImpl publisher, ObservableEmitter emitter) {
        publisher.userId = LazAccountProvider.getInstance().getUserId();
        List<Post> tasks = new ArrayList<>();
        File file = publisher.taskFile();
        if (file != null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                tasks.addAll((List<Post>) in.readObject());
            } catch (Exception e) {
                // An unreadable cache counts as no cached tasks.
            }
        }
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
        synchronized (publisher.publishingQueue) {
            tasks = new ArrayList<>(publisher.publishingQueue.values());
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(tasks);
        } catch (Exception e) {
            file.delete();
        }
    }

    private File taskFile() {
        Context context = LazGlobal.application;
        if (context == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        return new File(context.getFilesDir(), "video_publisher_tasks_" + userId);
    }
}
