package com.zalnotra.android.rocket.pha.core.utils;

public class WorkFlow {
    public interface Flowable {
    }
    public interface Function {
    }
    public static class IterationState {
    }
    public static class WorkFlowBuilder {
    }
    public interface WorkFlowCall {
    }
    public static class WorkFlowCallback {
    }
}
