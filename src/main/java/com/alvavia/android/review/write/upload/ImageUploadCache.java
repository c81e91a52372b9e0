/*
 * A lazily created singleton that maps local image paths to uploaded URLs and holds at most one
 * current ImageTask. markPending stores the EMPTY_URL placeholder when a picked image starts
 * uploading. cacheUploadedUrl replaces it once a URL arrives, and ImageTask reads the map to
 * decide whether to reuse an entry or upload again.
 */
package com.alvavia.android.review.write.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alvavia.android.review.utils.ReviewUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageUploadCache {
    private ConcurrentHashMap uploadedUrls = new ConcurrentHashMap();
    private ArrayList tasks = new ArrayList();
    private static ImageUploadCache instance;

    private ImageUploadCache() {

    }

    public static ImageUploadCache getInstance() {
        if (instance == null) {
            instance = new ImageUploadCache();
        }
        return instance;
    }

    /**
     * Replaces any earlier task, so the list never holds more than one.
     */
    public final void setTask(ImageTask imageTask) {
        tasks.clear();
        tasks.add(imageTask);
    }

    public final void markPending(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // A path that already has a real URL keeps it; a new path, or one still marked EMPTY_URL,
        // gets the placeholder.
        if (uploadedUrls.containsKey(path) && !TextUtils.equals((CharSequence) uploadedUrls.get(path), "EMPTY_URL")) {
            String url = (String) uploadedUrls.get(path);
            int i = ReviewUtils.defaultValue;
        } else {
            uploadedUrls.put(path, "EMPTY_URL");
        }

    }

    public final void clearTasks() {
        this.tasks.clear();
    }

    public final boolean hasTasks() {
        return !tasks.isEmpty();
    }

    public final ImageTask getCurrentTask() {
        if (!tasks.isEmpty()) {
            return (ImageTask) tasks.get(0);
        } else {
            return null;
        }

    }

    @NonNull
    public final String getUploadedUrl(String path) {
        return (String) uploadedUrls.get(path);
    }

    public final boolean hasUploadedUrl(String path) {
        return uploadedUrls.containsKey(path);
    }

    /**
     * Starts the current task, if any; see ImageTask.startUpload for when that returns early.
     */
    public final void startCurrentTask() {
        ArrayList taskList = tasks;
        if (taskList == null || taskList.isEmpty()) {
            return;
        }
        ((ImageTask) tasks.get(0)).startUpload();
    }

    public final void cacheUploadedUrl(String localPath, String uploadedUrl) {
        // Empty values are ignored, so an empty URL never overwrites the EMPTY_URL placeholder.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(uploadedUrl)) {
            return;
        }
        uploadedUrls.put(localPath, uploadedUrl);
    }
}
