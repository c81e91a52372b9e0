package com.zalnotra.msg.ui.video.cache;

/**
 * 代理缓存异常类
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ProxyCacheException extends Exception {

    /**
     * 构造代理缓存异常（带异常对象）
     * @param exception 异常对象
     */
    public ProxyCacheException(Throwable exception) {
        // Checked exception, so callers must handle or declare it.
        super(exception);
    }

    /**
     * 构造代理缓存异常（带消息）
     * @param message 异常消息
     */
    public ProxyCacheException(String message) {
        super(message);
    }

    /**
     * 构造代理缓存异常（带消息和异常对象）
     * @param message 异常消息
     * @param cause 异常对象
     */
    public ProxyCacheException(String message, Throwable cause) {
        // Message and cause are both passed to Exception unchanged.
        super(message, cause);
    }
}
