package com.taobao.taopai.mediafw;

/**
 * A FrameConsumerPort is a consumer port that takes frames from its producer.
 */
public interface FrameConsumerPort extends ConsumerPort {
    /**
     * Pull-side frame access: check for a frame, release it, or flush pending ones.
     */
    void flush();

    boolean hasFrame();

    void release();
}
