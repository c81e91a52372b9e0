/*
 * Single-method source of server time, returned as a long.
 */
package com.taobao.message.kit.provider;

public interface TimeProvider {
    long getServerTime();
}
