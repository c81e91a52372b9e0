/*
 * Callback taking no result, signalled when a detection completes.
 */
package com.alibaba.netspeed.network;

public interface DetectCallback {
    void complete();
}
