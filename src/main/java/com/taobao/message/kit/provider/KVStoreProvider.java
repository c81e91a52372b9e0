package com.taobao.message.kit.provider;

/**
 * String key-value storage.
 */
public interface KVStoreProvider {
    String get(String str);

    void put(String str, String str2);
}
