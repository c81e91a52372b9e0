package com.taobao.taopai.mediafw;

import android.media.Image;

/**
 * An ImageProducerPort provides images to its consumer.
 */
public interface ImageProducerPort<T> extends ProducerPort {

    /**
     * Hands over the next image from the producer.
     */
    Image acquireImage();

}
