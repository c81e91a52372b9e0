/*
 * String key-value store with one get and one put operation.
 */
package com.taobao.message.kit.provider;

public interface KVStoreProvider {
    String get(String key);

    void put(String key, String value);
}
