package com.zalnotra.android;

public interface IntentHandler {
}
