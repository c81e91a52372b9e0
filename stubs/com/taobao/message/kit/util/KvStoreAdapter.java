package com.taobao.message.kit.util;

// Stands in for com.taobao.message.kit.util.KvStoreAdapter of the message SDK, which the first commit uses but does not hold.
public class KvStoreAdapter {
    public KvStoreAdapter() {
    }
}
