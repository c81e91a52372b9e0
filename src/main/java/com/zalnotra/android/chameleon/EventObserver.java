package com.zalnotra.android.chameleon;

public interface EventObserver {
}
