package com.zalnotra.android.chameleon.bridge;

public class ObserverEvent {

    // CTOR(java.lang.String,java.lang.Object[])
    public ObserverEvent(java.lang.String p0, java.lang.Object[] p1) {
    }
}
