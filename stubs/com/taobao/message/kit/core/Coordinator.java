package com.taobao.message.kit.core;

// Stands in for com.taobao.message.kit.core.Coordinator of the message SDK, which the first commit uses but does not hold.
public class Coordinator {
    public Coordinator() {
    }

    public static void doBackgroundTask(Object p0) {
    }

    public static void execute(Object p0) {
    }

    public static void post(Object p0) {
    }

    public static void runTask(Object p0) {
    }
}
