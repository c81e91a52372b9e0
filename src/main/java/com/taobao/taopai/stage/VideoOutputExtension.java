/*
 * Forwards a capture output to the host by posting the call to the host's command queue, so the
 * host receives it on that queue's thread rather than on the caller's.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.mediafw.TextureOutputLink;

public final class VideoOutputExtension extends StageExtension {

    private ExtensionHost extensionHost;

    public VideoOutputExtension(ExtensionHost extensionHost) {
        this.extensionHost = extensionHost;
    }

    public final void setCaptureOutput(TextureOutputLink textureOutput) {
        extensionHost.getCommandQueue().post(() -> {
            extensionHost.setCaptureOutput(textureOutput);
        });
    }
}
