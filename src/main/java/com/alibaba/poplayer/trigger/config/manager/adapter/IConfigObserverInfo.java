package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;

import java.util.List;

/**
 * 配置的观察通道，主进程进行信息的存储，次级进程共享主进程内存
 */
@Monitor.TargetClass
public interface IConfigObserverInfo {
    /**
     * 是否脏了
     */
    boolean isDirty();

    /**
     * 当前是否在更新配置
     */
    boolean isUpdatingConfig();


    /**
     * 观察当前配置版本
     *
     * @return ConfigVersion
     */
    String getCurConfigVersion();

    /**
     * @return 观察的黑名单
     */
    List<String> getCurrentBlackList();

    /**
     * @return 观察的配置项
     */
    List<BaseConfigItem> getCurrentConfigItems();

    /**
     * @return 观察的配置项Set
     */
    List<String> getCurrentConfigSet();


    /**
     * 设置当前配置版本
     */
    void setCurConfigVersion(String curConfigVersion);


    /**
     * 当前配置的黑名单
     */
    void setCurrentBlackList(List<String> currentBlackList);

    /**
     * 当前配置的配置项
     */
    void setCurrentConfigItems(List<BaseConfigItem> currentConfigItems);

    /**
     * 当前配置的配置项Set
     */
    void setCurrentConfigSet(List<String> currentConfigSet);

    /**
     * 配置是否脏了
     */
    void setIsDirty(boolean isDirty);

    /**
     * 是否正在更新配置
     */
    void setIsUpdatingConfig(boolean isUpdatingConfig);
}
