/*
 * A pipeline step that delegates building the recording pipeline to
 * MediaCodecRecorderAdapter.buildPipeline with the stored create info. It returns that method's
 * result unchanged and lets its IOException propagate.
 */
package com.taobao.taopai.media;

import com.taobao.taopai.mediafw.NodeStep;
import com.taobao.taopai.mediafw.PipelineHandle;
import com.taobao.taopai.mediafw.StepContext;
import com.taobao.tixel.api.media.RecorderCreateInfo;

import java.io.IOException;

final class RecorderNodeAdapter implements NodeStep {
    private final MediaCodecRecorderAdapter adapter;
    private final RecorderCreateInfo createInfo;

    RecorderNodeAdapter(MediaCodecRecorderAdapter adapter, RecorderCreateInfo createInfo) {
        this.adapter = adapter;
        this.createInfo = createInfo;
    }

    @Override
    public int execute(PipelineHandle handle, StepContext context) throws IOException {
        return this.adapter.buildPipeline(context, handle, this.createInfo);
    }
}
