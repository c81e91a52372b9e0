/*
 * Generic notice holder with an int type, typed content and a priority that starts at 5; Type is a
 * source-retention annotation with no members.
 */
package com.taobao.message.uicommon.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NoticeInfo<T> {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public int type;
    public T content;

    public int priority = 5;
}
