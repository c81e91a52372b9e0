/*
 * Payload of an insert action: the config template strings pushed together and the task id of that
 * push; both stay null until their setters run.
 */
package com.alibaba.poplayer.trigger.config.model;

import java.util.List;

public class ConfigInsertActionData extends ConfigActionData
{
    /**
     * 一次推送的模板配置内容
     */
    private List<String> configs;
    /**
     * 本次推送的 Task-Id
     */
    private String taskID;

    public List<String> getConfigs()
    {
        return this.configs;
    }

    public String getTaskID()
    {
        return this.taskID;
    }

    public void setConfigs(List<String> configs)
    {
        this.configs = configs;
    }

    public void setTaskID(String taskID)
    {
        this.taskID = taskID;
    }
}
