package com.taobao.analysis.v3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the nested types that callers name as FalcoSpanLayer.X.
 */
public final class FalcoSpanLayer {
    /**
     * Not instantiable. The class only holds Definition, whose SOURCE retention keeps it out of
     * the built classes.
     */
    private FalcoSpanLayer() {
    }

    /**
     * Mark a type as FalcoSpanLayer Definition.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Definition {
    }
}
