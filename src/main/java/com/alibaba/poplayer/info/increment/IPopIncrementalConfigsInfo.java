package com.alibaba.poplayer.info.increment;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

/**
 * Stores incremental popup configs; main process keeps them in a file, other processes forward
 * calls across the process boundary.
 */
public interface IPopIncrementalConfigsInfo {

    void readAndSetup();

    /**
     * 获取文件存储路径
     *
     * @param fileType 文件类型：2-增量配置信息
     * @return 文件的绝对路径
     */
    String getFilePath(int fileType);

    /** The text of the incremental config file of a type ("" when there is none). */
    default String getFileContent(int fileType) {
        return com.alibaba.poplayer.utils.TaskExecutor2.readFileToString(getFilePath(fileType));
    }

    long getIncrementMaxEffectTime();

    boolean isIncrementEnable();

    void putIncrementalConfigs(List<BaseConfigItem> configs);

    void setIncrementMaxEffectTimeSec(long incrementMaxEffectTimeSec);

    /**
     * @param isEnable true 使用增量下发，false 关闭增量下发
     */
    void updateIncrementEnable(boolean isEnable);

}
