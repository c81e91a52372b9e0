package com.taobao.message.sync.executor.inter;

// Stands in for com.taobao.message.sync.executor.inter.SyncTaskFactory of the message SDK, which the first commit uses but does not hold.
public interface SyncTaskFactory {
}
