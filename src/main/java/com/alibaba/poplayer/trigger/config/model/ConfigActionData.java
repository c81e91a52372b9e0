/*
 * Base payload for a pushed config action: an action name, which the constants give as insert or
 * delete, and a message sequence number; subclasses add the data each action needs.
 */
package com.alibaba.poplayer.trigger.config.model;

import java.io.Serializable;

public class ConfigActionData implements Serializable
{
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_INSERT = "insert";

    /**
     * insert 或者 delete
     */
    private String action;

    /**
     * 消息序号
     */
    private long sequence;

    public String getAction()
    {
        return this.action;
    }

    public long getSequence()
    {
        return this.sequence;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setSequence(long sequence)
    {
        this.sequence = sequence;
    }
}
