package com.zalnotra.android.chameleon;

/** Told of the Chameleon event-center events it registered for (name and arguments). */
public interface EventObserver {
    void onEvent(String event, Object[] args);
}
