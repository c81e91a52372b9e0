// Stand-in for the native stage's message queue (com.taobao.taopai.jni.MessageQueue): no native library here,
// so its handle is 0.
package com.taobao.taopai.jni;

public class MessageQueue {
    private boolean released;

    public long getNativeHandle() {
        return 0;
    }

    public void release() {
        released = true;
    }
}
