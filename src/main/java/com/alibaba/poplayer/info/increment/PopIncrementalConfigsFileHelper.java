/*
 * Persists and reloads incremental configs for the main process, and keeps the enable switch and
 * the maximum effect time in PoplayerInfoSharePreference. getInstance returns this class in the
 * main process and the forwarding adapter in other processes. putIncrementalConfigs writes the
 * configs' JSON strings as one JSON array from a background task. readAndSetup reads that file
 * back on another background task and hands the resulting set, or null, to
 * PopLayer.initCacheConfigIncrementalAsync on the main thread. Both tasks use the file of type 2.
 */
package com.alibaba.poplayer.info.increment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.PoplayerInfoSharePreference;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.page.PageTriggerRegistry;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alibaba.poplayer.utils.TaskExecutor2;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PopIncrementalConfigsFileHelper implements IPopIncrementalConfigsInfo {

    /**
     * The holder class is loaded, and its instance created, only on the first main-process call,
     * so other processes never build this helper through getInstance.
     */
    public static IPopIncrementalConfigsInfo getInstance() {
        if (PopLayer.getReference().isMainProcess()) {
            return InstanceHolder.instance;
        }
        return PopIncrementalConfigsInfoSubAdapter.InstanceHolder.instance;
    }

    @Override
    public final String getFilePath(int fileType) {
        // Only type 2 has a file, at <filesDir>/pop/pop_incremental_configs_page; any other type
        // yields an empty path.
        if (2 == fileType) {
            StringBuilder builder = new StringBuilder();
            builder.append(PopLayer.getReference().getApp().getFilesDir().getAbsolutePath());
            builder.append(File.separator);
            builder.append("pop");
            builder.append(File.separator);
            builder.append("pop_incremental_configs");
            return builder.append("_page").toString();
        }
        return "";
    }

    @Override
    public final boolean isIncrementEnable() {
        // 读取开关值
        // The stored switch decides whether incremental configs are enabled.
        return PoplayerInfoSharePreference.isIncrementEnable();
    }

    @Override
    public final void updateIncrementEnable(boolean enable) {
        PoplayerInfoSharePreference.setIncrementEnable(enable);
        // Disabling also clears the incremental configs held by the page trigger registry's config
        // manager; enabling only stores the switch.
        if (!enable) {
            // 关闭增量下发时，清除增量配置
            PageTriggerRegistry.getInstance().mConfigMgr.mConfigIncrementalManager.clearIncrementalConfigs();
        }
    }

    @Override
    public final void readAndSetup() {
        try {
            // Errors thrown while starting the task are logged, not rethrown. The read and the
            // handoff run asynchronously, so the caller returns before the configs are set up.
            new ReadJsonFileTask().execute();
        } catch (Throwable error) {
            MtopProvider.logException(false, "PopIncrementalConfigsFileHelper.readAndSetup.error.", error);
        }
    }

    @Override
    public long getIncrementMaxEffectTime() {
        return PoplayerInfoSharePreference.getIncrementMaxEffectTime();
    }

    @Override
    public void setIncrementMaxEffectTimeSec(long incrementMaxEffectTimeSec) {
        PoplayerInfoSharePreference.setIncrementMaxEffectTime(incrementMaxEffectTimeSec);
    }

    @Override
    public final void putIncrementalConfigs(List<BaseConfigItem> configs) {
        try {
            // An earlier write that has not finished is cancelled before a task for the new list
            // is started and remembered.
            if (pendingWriteTask != null && AsyncTask.Status.FINISHED != pendingWriteTask.getStatus()) {
                pendingWriteTask.cancel(true);
            }
            pendingWriteTask = new WriteJsonFileTask(configs);
            pendingWriteTask.execute();
        } catch (Throwable error) {
            MtopProvider.logException(false, "PopIncrementalConfigsFileHelper.putPersistentTimeTravelSec.error.", error);
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class WriteJsonFileTask extends AsyncTask<String, Void, Void> {

        private int fileType = 2;

        private List<BaseConfigItem> configs;

        WriteJsonFileTask(List<BaseConfigItem> configs) {
            this.configs = configs;
        }

        @Override
        protected final Void doInBackground(String... params) {
            try {
                // A null list writes nothing. Otherwise each non-null item with non-empty json
                // adds its string once, because the set collapses duplicates. Items with json "a",
                // "a" and "" produce the file ["a"]; an empty list writes []; the array order
                // follows the set, not the list.
                if (configs != null) {
                    Set<String> configSet = new HashSet<String>();
                    for (BaseConfigItem item : configs) {
                        if (item != null && !TextUtils.isEmpty(item.json)) {
                            configSet.add(item.json);
                        }
                    }
                    TaskExecutor2.writeStringToFile(getFilePath(fileType), JSON.toJSONString(configSet));
                }
            } catch (Throwable error) {
                MtopProvider.logException(false, "WriteJsonFileTask.saveStringToFile.error.", error);
            }
            return null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    final class ReadJsonFileTask extends AsyncTask<String, Void, Set<String>> {

        private int fileType = 2;

        @Override
        protected final Set<String> doInBackground(String... params) {
            try {
                String configListString = TaskExecutor2.readFileToString(getFilePath(fileType));
                // When the text read is empty, or reading or parsing throws, null is returned, and
                // onPostExecute still forwards it.
                if (!TextUtils.isEmpty(configListString)) {
                    return JSON.parseObject(configListString, new HashSetTypeToken().getType());
                }
            } catch (Throwable error) {
                MtopProvider.logException(false, "ReadJsonFileTask.doInBackground.error.", error);
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Set<String> configListString) {
            super.onPostExecute(configListString);
            PopLayer.getReference().initCacheConfigIncrementalAsync(fileType, configListString);
        }
    }

    private static final class InstanceHolder {
        private static PopIncrementalConfigsFileHelper instance = new PopIncrementalConfigsFileHelper();
    }

    /**
     * Latest write task, kept so the next putIncrementalConfigs can cancel it while it is still
     * running.
     */
    private WriteJsonFileTask pendingWriteTask;
}
