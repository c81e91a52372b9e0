// Stands in for com.taobao.message.kit.util.KvStoreAdapter of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.util;

public class KvStoreAdapter {
    public KvStoreAdapter() {
    }
}
