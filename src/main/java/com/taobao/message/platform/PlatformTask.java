/*
 * Declares a single unit of work, run by calling execute().
 */
package com.taobao.message.platform;

public interface PlatformTask {
    void execute();
}
