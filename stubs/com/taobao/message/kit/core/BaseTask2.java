// Stands in for com.taobao.message.kit.core.BaseTask2 of the message SDK: a task that the Coordinator runs;
// subclasses put their work in run() (or execute(), which run() calls).
package com.taobao.message.kit.core;

public class BaseTask2 implements Runnable {
    public BaseTask2() {
    }

    public void execute() {
    }

    @Override
    public void run() {
        execute();
    }
}
