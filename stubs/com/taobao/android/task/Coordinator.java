// Stands in for com.taobao.android.task.Coordinator of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.task;

public class Coordinator {
    public Coordinator() {
    }

    public static class TaggedRunnable {
    }

    public static Object a(int p0, Object p1) {
        return null;
    }

    public static Object b(Object p0, java.lang.Integer p1) {
        return null;
    }
}
