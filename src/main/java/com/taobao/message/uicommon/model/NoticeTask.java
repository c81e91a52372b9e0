/*
 * Abstract base whose only state is a public priority starting at 5, the same default as
 * NoticeInfo.
 */
package com.taobao.message.uicommon.model;

public abstract class NoticeTask {
    public int priority = 5;
}
