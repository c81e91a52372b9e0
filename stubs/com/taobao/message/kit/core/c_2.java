// Stands in for com.taobao.message.kit.core.c_2 of the message SDK: a background job whose work is a();
// Coordinator.b runs it.
package com.taobao.message.kit.core;

public abstract class c_2 implements Runnable {
    public abstract void a();

    @Override
    public void run() {
        a();
    }
}
