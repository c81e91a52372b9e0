/*
 * Queued work that sets every sampler slot of a RenderCommand to NEAREST_CLAMP when run.
 */
package com.taobao.taopai.opengl;

final
class SamplerUpdateTask implements Runnable
{
    private final RenderCommand target;

    private final Sampler sampler;

    SamplerUpdateTask(RenderCommand target)
    {
        this.target = target;
        this.sampler = Sampler.NEAREST_CLAMP;
    }

    @Override
    public void run()
    {
        target.setSamplers(sampler);
    }
}
