/*
 * One step that runs against a pipeline handle and step context, returning an int.
 */
package com.taobao.taopai.mediafw;

import java.io.IOException;

public interface NodeStep {

    int execute(PipelineHandle pipeline, StepContext context) throws IOException;

}
