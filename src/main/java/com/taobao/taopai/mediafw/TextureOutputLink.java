package com.taobao.taopai.mediafw;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;

/**
 * Receives textures provided by a producer.
 */
public interface TextureOutputLink {
    /**
     * Notify the consumer of a new available texture that the producer has provided.
     *
     * @param queue the command queue which provides the texture
     * @param texture the texture resource
     * @param stamp timestamp of the texture
     */
    void onTextureAvailable(DefaultCommandQueue queue, @PassRef AtomicRefCounted<Texture> texture, long stamp);

}
