// Stands in for com.taobao.message.sync.executor.inter.SyncTaskFactory of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.sync.executor.inter;

public interface SyncTaskFactory {
}
