/*
 * Pipeline step that has the exporter build its pipeline into the given step context and then
 * returns 0; the pipeline handle is not used.
 */
package com.taobao.taopai.business.media;

import com.taobao.taopai.mediafw.NodeStep;
import com.taobao.taopai.mediafw.PipelineHandle;
import com.taobao.taopai.mediafw.StepContext;

import java.io.IOException;

final class CompositionExportCallback implements NodeStep {
    private final DefaultCompositionExporter exporter;

    CompositionExportCallback(DefaultCompositionExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public final int execute(PipelineHandle handle, StepContext context) throws IOException {
        this.exporter.buildPipeline(context);
        return 0;
    }
}
