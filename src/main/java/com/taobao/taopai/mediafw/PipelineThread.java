/*
 * Marks methods or types that run on the pipeline thread; kept only in source, so nothing checks
 * it at runtime.
 */
package com.taobao.taopai.mediafw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface PipelineThread {
}
