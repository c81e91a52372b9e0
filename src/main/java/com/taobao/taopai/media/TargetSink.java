/*
 * A pipeline step that passes its StepContext to MediaTranscoder2.buildPipeline and returns 0; an
 * IOException from building propagates out of execute.
 */
package com.taobao.taopai.media;

import com.taobao.taopai.mediafw.NodeStep;
import com.taobao.taopai.mediafw.PipelineHandle;
import com.taobao.taopai.mediafw.StepContext;

import java.io.IOException;

final class TargetSink implements NodeStep
{
    private final MediaTranscoder2 target;


    TargetSink(MediaTranscoder2 target)
    {
        this.target = target;
    }


    @Override
    public final int execute(PipelineHandle pipelineHandle, StepContext stepContext) throws IOException
    {
        target.buildPipeline(stepContext);

        return 0;
    }

}
