/*
 * Holds scheduled tasks built from a JSON config and finds them by URL. updateConfig parses each
 * top-level entry's "tasks" array through ScheduleTaskParser and files the list under the entry's
 * key, or under each of its "urlFilter" strings, in a new map that then replaces the shared one.
 * getTasksForUrl strips the scheme and query before reading that map, while removeTask edits it by
 * exact key.
 */
package com.zalnotra.android.compat.schedule.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.schedule.task.LazScheduleTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import taskparser.ScheduleTaskParser;

/**
 * Keeps the scheduled tasks parsed from the config json, keyed by url path.
 */

public final class TaskConfig {

    /**
     * Left unchanged when parsing throws, so the same input is parsed again on the next call;
     * equal input, including two nulls, is skipped.
     */
    private static String lastConfigJson;
    private static ConcurrentHashMap<String, List<LazScheduleTask>> tasksByUrl = new ConcurrentHashMap<String, List<LazScheduleTask>>();

    /**
     * 根据url 获取任务
     * @param targetUrl 目标 url
     * @return 针对该url 的任务列表
     */
    public static List<LazScheduleTask> getTasksForUrl(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }
        //拿到url 对应 key 的数组
        if (!TextUtils.isEmpty(targetUrl)) {
            int schemeIndex = targetUrl.indexOf(":") + 1;
            int qIndex = targetUrl.indexOf("?");
            // A '?' at index 0 or before the scheme end is not taken as a query, so only the
            // scheme is dropped; a URL with neither is used unchanged.
            if ((qIndex > 0) && qIndex >= schemeIndex) {
                //前去除schame 后去除query 参数 只保存path
                targetUrl = targetUrl.substring(schemeIndex, qIndex);
            } else if (schemeIndex > 0) {
                //只去scheme
                targetUrl = targetUrl.substring(schemeIndex);
            } //无scheme query
        }
        return tasksByUrl.get(targetUrl);
    }

    public synchronized static void updateConfig(String configJson) {
        if (TextUtils.equals(lastConfigJson, configJson)) {
            //if config are same, ignore
            return;
        }
        try {
            // Empty input, or JSON that parses to null or an empty object, clears the live map and
            // is remembered as the last config.
            if (TextUtils.isEmpty(configJson)) {
                tasksByUrl.clear();
                lastConfigJson = configJson;
                return;
            }
            JSONObject configs = JSON.parseObject(configJson);//解析
            if (configs == null || configs.isEmpty()) {
                tasksByUrl.clear();
                lastConfigJson = configJson;
                return;
            }
            // Filled aside and published at the end, so readers see the old map until parsing
            // finishes, and a thrown error leaves the old map in place.
            ConcurrentHashMap<String, List<LazScheduleTask>> holder = new ConcurrentHashMap<>();
            //配置
             for (String configKey : configs.keySet()) {
                if (null == configKey) {
                    continue;
                }
                JSONObject taskConfig = configs.getJSONObject(configKey);
                if (taskConfig == null || taskConfig.isEmpty()) {
                    continue;
                }

                JSONArray tasks = taskConfig.getJSONArray("tasks");
                if (tasks == null || tasks.isEmpty()) {
                    continue;
                }

                List<LazScheduleTask> rs = new ArrayList();
                for (Object task : tasks) {
                    // Non-object entries and tasks the parser returns as null are dropped.
                    if (!(task instanceof JSONObject)) {
                        continue;
                    }
                    LazScheduleTask t = ScheduleTaskParser.parseTask((JSONObject) task, configKey);
                    if (t != null) {
                        t.originConfig = (JSONObject) task;
                        rs.add(t);
                    }
                }
                // Without "urlFilter" the list goes under the config key; otherwise it goes under
                // each non-empty filter, all sharing one list instance, so an empty filter array
                // files it nowhere. A later entry with the same key replaces the earlier list.
                JSONArray filters = taskConfig.getJSONArray("urlFilter");
                Iterator<Object> iterator = filters == null ? null : filters.iterator();
                if (iterator == null) {
                    putTasks(holder, configKey, rs);
                } else {
                    String filter;
                    while (iterator.hasNext()) {
                        filter = iterator.next().toString();
                        if (TextUtils.isEmpty(filter)) {
                            continue;
                        }
                        putTasks(holder, filter, rs);
                    }
                }
            }
            tasksByUrl = holder;
            lastConfigJson = configJson;
        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazSchedule.TaskConfig", "calculate config error", e);
        }
    }

    private static void putTasks(ConcurrentHashMap<String, List<LazScheduleTask>> holder, String key, List<LazScheduleTask> tasks) {
        if (null == key || null == holder) {
            return;
        }
        holder.put(key, tasks);
    }

    /**
     * Looks up the url as given, without the trimming of getTasksForUrl, and removes the key once
     * its list is empty. Because filters share one list, the task disappears from every key
     * holding that list.
     */
    public static void removeTask(String url, LazScheduleTask task) {
        if (TextUtils.isEmpty(url) || null == task) {
            return;
        }
        List<LazScheduleTask> tasks = tasksByUrl.get(url);
        if (tasks != null) {
            tasks.remove(task);
        }
        if (tasks == null || tasks.isEmpty()) {
            tasksByUrl.remove(url);
        }
    }


}
