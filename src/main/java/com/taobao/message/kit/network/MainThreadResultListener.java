/*
 * Marker type: BaseMtopExecutor.notifyListener defers calls to such listeners through
 * Coordinator.post.
 */
package com.taobao.message.kit.network;

public interface MainThreadResultListener extends ResultListener {
}
