package com.zalnotra.android.lazadarocket.dynamic;

public class DynamicEventHandler {
    public interface Callback {
    }
}
