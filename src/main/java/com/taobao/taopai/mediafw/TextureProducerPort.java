package com.taobao.taopai.mediafw;

/**
 * The texture provider port is used in a pull style workflow.
 */
public interface TextureProducerPort extends ProducerPort {

    /**
     * Advances to the next frame; the texture, timestamp and matrix getters then describe it.
     */
    boolean updateFrame();

    int getTexture();

    long getTimestamp();

    float[] getTransformMatrix();

}
