/*
 * Empty type passed to NodeStep.execute alongside the pipeline handle.
 */
package com.taobao.taopai.mediafw;

public interface StepContext {
}
