/*
 * Receiver for Log: level callbacks carry no arguments, and only onReport receives text.
 */
package com.alibaba.netspeed.network;

public interface Logger {
    void onDebug();

    void onInfo();

    void onWarn();

    void onError();

    void onReport(String log);
}
