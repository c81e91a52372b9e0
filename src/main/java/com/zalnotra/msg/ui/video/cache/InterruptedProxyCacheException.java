package com.zalnotra.msg.ui.video.cache;

/**
 * 代理缓存中断异常类
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class InterruptedProxyCacheException extends ProxyCacheException {

    /**
     * 构造中断异常（带异常对象）
     * @param exception 异常对象
     */
    public InterruptedProxyCacheException(Throwable exception) {
        // Marks an interrupted cache operation, so callers catching ProxyCacheException also catch
        // this.
        super(exception);
    }

    /**
     * 构造中断异常（带消息）
     * @param message 异常消息
     */
    public InterruptedProxyCacheException(String message) {
        super(message);
    }

    /**
     * 构造中断异常（带消息和异常对象）
     * @param message 异常消息
     * @param cause 异常对象
     */
    public InterruptedProxyCacheException(String message, Throwable cause) {
        // Keeps both the message and the original cause for the stack trace.
        super(message, cause);
    }
}
