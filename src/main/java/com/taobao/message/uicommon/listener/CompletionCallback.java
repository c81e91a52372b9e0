/*
 * Declares a completion callback; its type parameters T and V appear in no method signature.
 */
package com.taobao.message.uicommon.listener;

public interface CompletionCallback<T,V> {
    void onComplete();
}
