/*
 * Keeps three queues of upload tasks as fastjson objects: tasks whose video is not yet compressed,
 * tasks compressed but not yet uploaded, and finished tasks. Each queue is persisted under its own
 * key through a module cache. initLocalDatas must run first: it fills the lists on a background IO
 * thread from stored JSON and then messages the caller's handler. getToUploadTask picks the next
 * eligible task, preferring compressed ones and skipping paused tasks and tasks whose failure
 * count reached the retry limit. Pause, resume, delete and retry edit or reorder the lists in
 * memory, and changed lists are saved asynchronously.
 */
package com.zalnotra.android.videoproduction.service;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.d_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoModel;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.e_2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiMediaUploadTaskManager {
    public static final String COMPLETETASK_SAVE_KEY = "laz_complete_task";
    public static final int COMPRESS_VIDEO_STATE = 1;
    public static final int GET_VIDEO_ID = 4;
    private static final String MODULE_NAME = "laz_mutimedia__upload_module";
    /**
     * A task with this many recorded failures is skipped by getUploadAbleTask, and
     * addFailedTaskRecord stops counting here, so a stored count is always between 1 and 5.
     */
    private static final int RETRY_TIMES = 5;
    public static final String UNCOMPRESSE_SAVE_KAY = "laz_uncompress_video";
    public static final String UNUPLOAD_SAVE_KAY = "laz_unupload_video";
    public static final int UPLOAD_PIC_STATE = 2;
    public static final int UPLOAD_VIDEO_STATE = 3;
    /**
     * Static, yet reassigned to a new map by every constructor, so creating another manager
     * discards the counts all instances read.
     */
    private static Map<Long, Integer> failedTaskRecord;
    private e_2 avfsCache;
    /**
     * The three task lists stay null until initLocalDatas assigns them; the IO thread later swaps
     * in new list objects, so references taken earlier through the getters go stale.
     */
    private LinkedList<JSONObject> completedTasks;
    /**
     * Created lazily by resetPauseTasks, so getPauseTasks returns null until some task has been
     * paused or resumed.
     */
    private Set<Long> pauseTasks;
    private LinkedList<JSONObject> unCompressedTasks;
    private LinkedList<JSONObject> unUploadCompletedTasks;
    private LazIOHandler lazIOHandler;

    /**
     * Removes every entry with the given id, not just the first, and adds each removed videoPath
     * that passes d_2.b to paths when paths is non-null. The result tells callers whether the list
     * changed, so they save only lists that did; a null list gives false.
     */
    private boolean deleteTheTaskFrmList(List<JSONObject> list, long taskId, Set<String> paths) {
        if (list == null) {
            return false;
        } else {
            boolean delete = false;
            Iterator<JSONObject> iterator = list.iterator();
            while (iterator.hasNext()) {
                JSONObject task = iterator.next();
                if (taskId == task.getLongValue("taskID")) {
                    if (paths != null) {
                        String path = task.getString("videoPath");
                        if (d_2.b(path)) {
                            paths.add(path);
                        }
                    }
                    iterator.remove();
                    delete = true;
                }
            }
            return delete;
        }
    }

    /**
     * Sets isPause on each task whose id appears in list and mirrors the change into pauseTasks,
     * returning true if any task matched. tasks may be null (gives false), but list must not be.
     */
    private boolean dealPauseTasks(List<Long> list, LinkedList<JSONObject> tasks, boolean isPause) {
        if (tasks == null) {
            return false;
        } else {
            boolean stateChanged = false;
            for (int i = 0; i < tasks.size(); ++i) {
                JSONObject task = tasks.get(i);
                long taskID = task.getLongValue("taskID");
                a_2.c("whly", "waitDealPauseTasks: " + taskID + " " + isPause);
                a_2.c("PublisherImpl", "waitDealPauseTasks: " + taskID + " " + isPause);
                for (int j = 0; j < list.size(); ++j) {
                    if (taskID == list.get(j).longValue()) {
                        stateChanged = true;
                        task.put("isPause", isPause);
                        a_2.c("whly","dealPauseTasks: " + taskID + " " + isPause);
                        a_2.c("PublisherImpl","dealPauseTasks: " + taskID + " " + isPause);
                        resetPauseTasks(taskID, isPause);
                        break;
                    }
                }
            }
            return stateChanged;
        }
    }

    /**
     * Copies the non-null objects into a new list; a null or empty array gives an empty list.
     * Every stored object must carry taskID: fastjson's getLong returns null for a missing key,
     * and unboxing it throws, which ends the parse.
     */
    private LinkedList<JSONObject> genarateTaskWithJSon(JSONArray jsonArray) {
        LinkedList<JSONObject> jsontaskList = new LinkedList<>();
        if (jsonArray != null && jsonArray.size() != 0) {
            for (int i = 0; i < jsonArray.size(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    jsonObject.getLong("taskID").longValue();
                    jsontaskList.add(jsonObject);
                }
            }
            return jsontaskList;
        } else {
            return jsontaskList;
        }
    }

    /**
     * Collects the video paths of completed tasks whose file still exists. Any exception, such as
     * a task with no videoPath making new File throw, stops the scan and returns the paths
     * gathered so far.
     */
    private Set<String> getToDelFile() {
        HashSet<String> set = new HashSet<>();
        try {
            for (int i = 0; i < completedTasks.size(); ++i) {
                String path = completedTasks.get(i).getString("videoPath");
                if (new File(path).exists()) {
                    set.add(path);
                }
            }
        } catch (Exception exception) {
            exception.toString();
        }
        return set;
    }

    /**
     * Drains list with poll and returns the first task that is neither paused nor over the retry
     * limit, rebuilding the queue with that task moved to the front and the others in their old
     * order. For example, [A paused, B, C] returns B and leaves [B, A, C]. The chosen task stays
     * queued. When none qualifies, the rebuilt list keeps the original order and null is returned.
     * The new list replaces the field chosen by isUnComp, so callers must pass the matching field.
     */
    private JSONObject getUploadAbleTask(LinkedList<JSONObject> list, boolean isUnComp) {
        if (list == null) {
            return null;
        } else {
            JSONObject task = null;
            LinkedList<JSONObject> remainingTasks = new LinkedList<>();
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                if (task != null) {
                    // Once a task is chosen, the rest are moved over unchanged.
                    remainingTasks.add(list.poll());
                } else {
                    task = list.poll();
                    boolean isOverError = isOverErrorMax(task.getLongValue("taskID"));
                    // Paused tasks and tasks that failed too often are skipped
                    if (task.getBooleanValue("isPause") || isOverError) {
                        remainingTasks.add(task);
                        task = null;
                    }
                }
            }
            // Putting the chosen task back first keeps it at the head until it is deleted or moved
            // on.
            if (task != null) {
                remainingTasks.addFirst(task);
            }
            if (isUnComp) {
                unCompressedTasks = remainingTasks;
            } else {
                unUploadCompletedTasks = remainingTasks;
            }
            return task;
        }
    }

    /**
     * A task with no record has never failed and is eligible.
     */
    private boolean isOverErrorMax(long taskID) {
        if (!failedTaskRecord.containsKey(taskID)) {
            return false;
        } else {
            int failedTimes = failedTaskRecord.get(taskID);
            return failedTimes >= RETRY_TIMES;
        }
    }

    /**
     * pauseTasks only mirrors the isPause flags for callers; getUploadAbleTask reads the flag on
     * the JSON task instead.
     */
    private void resetPauseTasks(long taskID, boolean isPause) {
        if (pauseTasks == null) {
            pauseTasks = new HashSet<>();
        }
        if (isPause) {
            pauseTasks.add(taskID);
        } else {
            pauseTasks.remove(taskID);
        }
        pauseTasks.toString();
    }

    /**
     * Reuses the cache registered for MODULE_NAME when the manager's private getCaches map already
     * holds it, and otherwise asks for one with cacheForModule; any exception along the way falls
     * back to cacheForModule.
     */
    public MultiMediaUploadTaskManager() {
        try {
            lazIOHandler = new LazIOHandler();
            // Reuse the module cache if it is already registered with the cache manager
            Method method = AVFSCacheManager.getInstance().getClass().getDeclaredMethod("getCaches", new Class[0]);
            // getDeclaredMethod can return a non-public method, and invoking it needs this call.
            method.setAccessible(true);
            androidx.collection.LruCache cache = (androidx.collection.LruCache) method.invoke(AVFSCacheManager.getInstance(), new Object[0]);
            avfsCache = (e_2) cache.get(MODULE_NAME);
            if (avfsCache == null) {
                avfsCache = AVFSCacheManager.getInstance().cacheForModule(MODULE_NAME);
            }
            // Reached only when the steps above succeed.
            failedTaskRecord = new HashMap<>();
        } catch (Exception e) {
            e.toString();
            avfsCache = AVFSCacheManager.getInstance().cacheForModule(MODULE_NAME);
        }
    }

    /**
     * The first failure stores 1; later failures increment the count up to RETRY_TIMES and no
     * further. After seven calls the count is 5, and the task is skipped until
     * removeFailedTaskRecord clears it.
     */
    public void addFailedTaskRecord(long taskId) {
        if (!failedTaskRecord.containsKey(taskId)) {
            failedTaskRecord.put(taskId, 1);
        } else {
            int failedTimes = failedTaskRecord.get(taskId);
            if (failedTimes < RETRY_TIMES) {
                failedTaskRecord.put(taskId, failedTimes + 1);
            }
        }
    }

    /**
     * Reads back the fields genetateNewTask writes. duration must be present because its Long is
     * unboxed; the int fields read 0 when absent.
     */
    public MediaUploadInfo buildTask(JSONObject jsonObject) {
        MediaUploadInfo mediaUploadInfo = new MediaUploadInfo();
        mediaUploadInfo.setVideoUsage(jsonObject.getString("videoUsage"));
        mediaUploadInfo.setOwnerType(jsonObject.getString("ownerType"));
        mediaUploadInfo.setVideoPath(jsonObject.getString("videoPath"));
        mediaUploadInfo.setCoverPath(jsonObject.getString("coverPath"));
        mediaUploadInfo.setDuration(jsonObject.getLong("duration").longValue());
        mediaUploadInfo.setRatio(jsonObject.getIntValue("ratio"));
        mediaUploadInfo.setVideoHeight(jsonObject.getIntValue("videoHeight"));
        mediaUploadInfo.setVideoWidth(jsonObject.getIntValue("videoWidth"));
        return mediaUploadInfo;
    }

    /**
     * Marks the task as compressed. A SaveVideoModel is attached only when a nested
     * "SaveVideoModel" object exists; inside it, "fileId" feeds the video file id and "user" the
     * user name.
     */
    public UploadTask buildUploadSuccessTask(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        } else {
            UploadTask task = new UploadTask();
            task.setTaskID(jsonObject.getLongValue("taskID"));
            task.setContent(jsonObject);
            task.setComPressed(true);
            JSONObject saveVideoJson = jsonObject.getJSONObject("SaveVideoModel");
            if (saveVideoJson != null) {
                SaveVideoModel.SaveVideoModelBuilder builder = SaveVideoModel.newBuilder();
                builder.setCoverUrl(saveVideoJson.getString("coverUrl"));
                builder.setVideoFileId(saveVideoJson.getString("fileId"));
                builder.setOwnerType(saveVideoJson.getString("ownerType"));
                builder.setTitle(saveVideoJson.getString("title"));
                builder.setVideoUsage(saveVideoJson.getString("videoUsage"));
                builder.setUserId(saveVideoJson.getString("userId"));
                builder.setUserName(saveVideoJson.getString("user"));
                builder.setSellerId(saveVideoJson.getString("sellerId"));
                builder.setShopId(saveVideoJson.getLongValue("shopId"));
                task.setSaveVideoModel(builder.build());
            }
            return task;
        }
    }

    /**
     * Removes the task from all three lists and saves each list that changed. Video paths are
     * collected only from the completed and un-uploaded lists and sent as a what=2 message, even
     * when the set is empty, before the uncompressed list is handled. handler must be non-null.
     */
    public void deleteTask(long taskId, Handler handler) {
        HashSet<String> paths = new HashSet<>();
        if (deleteTheTaskFrmList(this.completedTasks, taskId, paths)) {
            saveTaskData(this.completedTasks, "laz_complete_task");
        }
        if (deleteTheTaskFrmList(this.unUploadCompletedTasks, taskId, paths)) {
            saveTaskData(this.unUploadCompletedTasks, "laz_unupload_video");
        }
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = paths;
        handler.sendMessage(message);
        paths.toString();
        if (deleteTheTaskFrmList(this.unCompressedTasks, taskId, null)) {
            saveTaskData(this.unCompressedTasks, "laz_uncompress_video");
        }
    }

    /**
     * The map is static, so this clears the failure counts for every instance.
     */
    public void destroy() {
        failedTaskRecord.clear();
    }

    /**
     * The id is the current wall-clock time in milliseconds, so tasks created in the same
     * millisecond share an id. The task is only built here; it is neither queued nor saved.
     */
    public UploadTask genetateNewTask(MediaUploadInfo mediaUploadInfo) {
        UploadTask task = new UploadTask();
        JSONObject task_json = new JSONObject();
        long task_id = System.currentTimeMillis();
        task_json.put("taskID", task_id);
        task_json.put("coverPath", mediaUploadInfo.getCoverPath());
        task_json.put("videoPath", mediaUploadInfo.getVideoPath());
        task_json.put("duration", mediaUploadInfo.getDuration());
        task_json.put("ownerType", mediaUploadInfo.getOwnerType());
        task_json.put("ratio", mediaUploadInfo.getRatio());
        task_json.put("videoUsage", mediaUploadInfo.getVideoUsage());
        task_json.put("videoWidth", mediaUploadInfo.getVideoWidth());
        task_json.put("videoHeight", mediaUploadInfo.getVideoHeight());
        task.setTaskID(task_id);
        task.setContent(task_json);
        return task;
    }

    public LinkedList<JSONObject> getCompletedTasks() {
        return completedTasks;
    }

    public Set<Long> getPauseTasks() {
        return pauseTasks;
    }

    /**
     * Tries the compressed-but-not-uploaded queue first and falls back to the uncompressed queue.
     * Each attempt reorders its queue through getUploadAbleTask. Returns null when neither queue
     * has an eligible task, including before initLocalDatas, while both lists are null.
     */
    public UploadTask getToUploadTask() {
        JSONObject jsonObject = getUploadAbleTask(this.unUploadCompletedTasks, false);
        if (jsonObject != null) {
            UploadTask task = new UploadTask();
            task.setComPressed(true);
            task.setContent(jsonObject);
            task.setTaskID(jsonObject.getLong("taskID"));
            this.unUploadCompletedTasks.size();
            jsonObject.toString();
            return task;
        } else {
            jsonObject = getUploadAbleTask(this.unCompressedTasks, true);
            UploadTask uncompressedTask;
            if (jsonObject != null) {
                uncompressedTask = new UploadTask();
                uncompressedTask.setContent(jsonObject);
                uncompressedTask.setComPressed(false);
                uncompressedTask.setTaskID(jsonObject.getLong("taskID"));
                this.unCompressedTasks.size();
                jsonObject.toString();
            } else {
                uncompressedTask = null;
            }
            return uncompressedTask;
        }
    }

    public LinkedList<JSONObject> getUnCompressedTasks() {
        return unCompressedTasks;
    }

    public LinkedList<JSONObject> getUnUploadCompletedTasks() {
        return unUploadCompletedTasks;
    }

    /**
     * Assigns empty lists at once, so callers never see null while the stored data loads on the IO
     * thread.
     */
    public void initLocalDatas(Handler handler) {
        this.unCompressedTasks = new LinkedList<>();
        this.unUploadCompletedTasks = new LinkedList<>();
        this.completedTasks = new LinkedList<>();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String unCompressedJson = (String) ((com.taobao.alivfssdk.cache.a_2) MultiMediaUploadTaskManager.this.avfsCache.p(false))
                        .c0(MultiMediaUploadTaskManager.UNCOMPRESSE_SAVE_KAY);
                String unUploadJson = (String) ((com.taobao.alivfssdk.cache.a_2) MultiMediaUploadTaskManager.this.avfsCache.p(false))
                        .c0(MultiMediaUploadTaskManager.UNUPLOAD_SAVE_KAY);
                String completedJson = (String) ((com.taobao.alivfssdk.cache.a_2) MultiMediaUploadTaskManager.this.avfsCache.p(false))
                        .c0(MultiMediaUploadTaskManager.COMPLETETASK_SAVE_KEY);
                Message message;
                // A missing or empty stored string keeps the empty list.
                if (!TextUtils.isEmpty(unCompressedJson)) {
                    MultiMediaUploadTaskManager.this.unCompressedTasks = MultiMediaUploadTaskManager.this.genarateTaskWithJSon(JSON.parseArray(unCompressedJson));
                }
                if (!TextUtils.isEmpty(unUploadJson)) {
                    MultiMediaUploadTaskManager.this.unUploadCompletedTasks = MultiMediaUploadTaskManager.this.genarateTaskWithJSon(JSON.parseArray(unUploadJson));
                }
                if (!TextUtils.isEmpty(completedJson)) {
                    MultiMediaUploadTaskManager.this.completedTasks = MultiMediaUploadTaskManager.this.genarateTaskWithJSon(JSON.parseArray(completedJson));
                }
                // what=1 reports that loading finished; it is sent before the what=2 message that
                // carries the completed tasks' existing video files.
                handler.sendEmptyMessage(1);
                Set set = MultiMediaUploadTaskManager.this.getToDelFile();
                message = handler.obtainMessage();
                message.what = 2;
                message.obj = set;
                handler.sendMessage(message);
            }
        };
        this.lazIOHandler.postIO(runnable);
    }

    /**
     * Only the two pending lists are searched; completed tasks are left alone. Each list is saved
     * only if one of its tasks changed.
     */
    public void pauseTasks(List<Long> list) {
        if (dealPauseTasks(list, unCompressedTasks, true)) {
            saveTaskData(unCompressedTasks, "laz_uncompress_video");
        }

        if (dealPauseTasks(list, unUploadCompletedTasks, true)) {
            saveTaskData(unUploadCompletedTasks, "laz_unupload_video");
        }
    }

    public void removeFailedTaskRecord(long taskId) {
        failedTaskRecord.remove(taskId);
    }

    /**
     * Clears isPause so getUploadAbleTask can pick these tasks again.
     */
    public void resumeTasks(List<Long> list) {
        if (dealPauseTasks(list, unCompressedTasks, false)) {
            saveTaskData(unCompressedTasks, "laz_uncompress_video");
        }
        if (dealPauseTasks(list, unUploadCompletedTasks, false)) {
            saveTaskData(unUploadCompletedTasks, "laz_unupload_video");
        }
    }

    /**
     * Moves the task to the head of its queue, searching the uncompressed list first, so a task in
     * both lists moves only there. Returns false if it is in neither. Its failure count, pause
     * flag and stored data are left as they are, so a task at the retry limit stays skipped until
     * removeFailedTaskRecord is called.
     */
    public boolean retryTask(long taskId) {
        JSONObject task = null;
        boolean foundInCompressTask = false;
        boolean foundInUploadTask = false;
        Iterator<JSONObject> iterator1 = unCompressedTasks.iterator();
        while (true) {
            if (!iterator1.hasNext()) {
                break;
            }
            task = iterator1.next();
            if (taskId == task.getLongValue("taskID")) {
                a_2.c("whly","retry unCompressedTasks:" + taskId);
                a_2.c("PublisherImpl","retry unCompressedTasks:" + taskId);
                foundInCompressTask = true;
                break;
            }
        }

        if (foundInCompressTask) {
            iterator1.remove();
            unCompressedTasks.addFirst(task);
            return true;
        }

        Iterator<JSONObject> iterator2 = unUploadCompletedTasks.iterator();
        while (true) {
            if (!iterator2.hasNext()) {
                break;
            }
            task = iterator2.next();
            if (taskId == task.getLongValue("taskID")) {
                a_2.c("whly", "retry unUploadCompletedTasks:" + taskId);
                a_2.c("PublisherImpl","retry unUploadCompletedTasks:" + taskId);
                foundInUploadTask = true;
                break;
            }
        }

        if (!foundInUploadTask) {
            return false;
        }

        iterator2.remove();
        unUploadCompletedTasks.addFirst(task);
        return true;
    }

    /**
     * The JSON array is built when the runnable runs on the IO thread, so it reflects the list at
     * that time, not at the call. Callers pass one of the three save-key strings as moduleName.
     */
    public void saveTaskData(LinkedList<JSONObject> tasks, String moduleName) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JSONArray saveArray = new JSONArray();
                for (int index = 0; index < tasks.size(); ++index) {
                    JSONObject task = tasks.get(index);
                    saveArray.add(task);
                }
                ((com.taobao.alivfssdk.cache.a_2) avfsCache.p(false)).p(saveArray.toJSONString(), moduleName);
                saveArray.toJSONString();
            }
        };
        this.lazIOHandler.postIO(runnable);
    }
}
