package com.zalnotra.android.chameleon.bridge;

public class ObserverEvent {
}
