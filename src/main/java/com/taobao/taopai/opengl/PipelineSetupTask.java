/*
 * Holds a builder, a node, a pipeline and five name arrays until run, which passes all but the
 * builder to the static PipelineBuilder.setupProgram. The arrays are kept as given, not copied, so
 * changes made to them before run are seen.
 */
package com.taobao.taopai.opengl;

import com.alibaba.ut.abtest.pipeline.encoder.AbstractMediaNode;

/*
 * Missing class of the TaoPai OpenGL layer that names the project's types (PipelineBuilder, Pipeline).
 * The task a command queue runs on its GL thread to compile and link a pipeline's program from the
 * shader names the builder collected. A failure leaves the pipeline without a program, as when the
 * builder sets it up on the caller's thread.
 */
final class PipelineSetupTask implements Runnable {

    private final PipelineBuilder builder;
    private final AbstractMediaNode node;
    private final Pipeline pipeline;
    private final String[] vtxShaders;
    private final String[] fragShaders;
    private final String[] attribs;
    private final String[] samplers;
    private final String[] uniforms;

    PipelineSetupTask(PipelineBuilder builder, AbstractMediaNode node, Pipeline pipeline,
            String[] vtxShaders, String[] fragShaders, String[] attribs, String[] samplers,
            String[] uniforms) {
        this.builder = builder;
        this.node = node;
        this.pipeline = pipeline;
        this.vtxShaders = vtxShaders;
        this.fragShaders = fragShaders;
        this.attribs = attribs;
        this.samplers = samplers;
        this.uniforms = uniforms;
    }

    @Override
    public void run() {
        // Any Throwable, errors included, is caught and dropped, so a failed compile or link
        // cannot end the thread running this task.
        try {
            PipelineBuilder.setupProgram(node, pipeline, vtxShaders, fragShaders, attribs, samplers, uniforms);
        } catch (Throwable e) {
            // the pipeline stays without a program
        }
    }
}
