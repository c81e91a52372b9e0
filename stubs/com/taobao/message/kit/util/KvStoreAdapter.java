// Stands in for com.taobao.message.kit.util.KvStoreAdapter of the message SDK.
package com.taobao.message.kit.util;

public class KvStoreAdapter {
    public KvStoreAdapter() {
    }
}
