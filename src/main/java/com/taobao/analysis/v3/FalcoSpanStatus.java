package com.taobao.analysis.v3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the nested types that callers name as FalcoSpanStatus.X.
 */
public final class FalcoSpanStatus {
    /**
     * Not instantiable. The class only holds Definition, whose SOURCE retention keeps it out of
     * the built classes.
     */
    private FalcoSpanStatus() {
    }

    /**
     * Mark a type as FalcoSpanStatus Definition.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Definition {
    }
}
