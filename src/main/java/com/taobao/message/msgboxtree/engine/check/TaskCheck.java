/*
 * Predicate that decides whether a single task meets some condition.
 */
package com.taobao.message.msgboxtree.engine.check;

import com.taobao.message.msgboxtree.engine.Task;

public interface TaskCheck<T> {

    boolean matches(Task<T> task);
}
