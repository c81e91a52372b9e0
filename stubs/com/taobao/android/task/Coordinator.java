package com.taobao.android.task;

// Stands in for com.taobao.android.task.Coordinator of an outside SDK, which the first commit uses but does not hold.
public class Coordinator {
    public Coordinator() {
    }

    public static class TaggedRunnable {
    }
}
