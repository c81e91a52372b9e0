/*
 * Logging sink that takes a tag and a message string.
 */
package com.taobao.message.kit.provider;

public interface LogProvider {
    void log(String tag, String message);
}
