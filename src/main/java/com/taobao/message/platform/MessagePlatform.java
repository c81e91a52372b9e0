/*
 * Holds one MessagePlatform, created when the holder class first loads. Each getPlatform call runs
 * SingletonBase's init on it and returns the cast result.
 */
package com.taobao.message.platform;

import com.taobao.message.kit.core.SingletonBase;

/**
 * MessagePlatform
 *
 */
public final class MessagePlatform extends SingletonBase {

    /**
     * get MessagePlaform singleton
     * @return singleton instance
     */
    public static MessagePlatform getPlatform() {
        return (MessagePlatform) PlatformHolder.instance.init();
    }

    private static final class PlatformHolder {
        private static MessagePlatform instance = new MessagePlatform();
    }
}
