/*
 * No-op Runnable that QueueSignalCallback puts on an execution's queue to mark that the task has
 * finished.
 */
package com.taobao.message.msgboxtree.engine;

final class QueueSentinel implements Runnable {
    @Override
    final public void run() {
    }
}
