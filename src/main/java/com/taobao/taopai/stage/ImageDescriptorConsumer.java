/*
 * Forwards each received ImageDescriptor to its SurfaceTextureExtension by posting the call onto
 * the host's command queue, so accept may be called from any thread while applyDescriptor runs on
 * the queue's thread, in posting order.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.media.ImageDescriptor;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.tixel.api.function.Consumer;

final class ImageDescriptorConsumer implements Consumer<ImageDescriptor> {
    private final SurfaceTextureExtension surfaceExtension;

    ImageDescriptorConsumer(final SurfaceTextureExtension host) {
        this.surfaceExtension = host;
    }

    @Override
    public final void accept(final ImageDescriptor descriptor) {
        final SurfaceTextureExtension surfaceExtension = this.surfaceExtension;
        final DefaultCommandQueue queue = surfaceExtension.extensionHost.getCommandQueue();

        queue.post(() -> surfaceExtension.applyDescriptor(descriptor));
    }
}
