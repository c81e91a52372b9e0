package com.zalnotra.android.alarm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the nested types that callers name as LazAppAlarm.X.
 */
public final class LazAppAlarm {
    /**
     * Holds only the nested BizType annotation; no instances are made.
     */
    private LazAppAlarm() {
    }

    /**
     * App告警业务类型（按业务类型定义）。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizType {
    }
}
