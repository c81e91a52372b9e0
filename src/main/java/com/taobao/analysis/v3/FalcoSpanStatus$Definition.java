package com.taobao.analysis.v3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Mark a type as FalcoSpanStatus Definition.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FalcoSpanStatus$Definition {
}
