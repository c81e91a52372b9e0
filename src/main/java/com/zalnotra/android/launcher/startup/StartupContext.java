package com.zalnotra.android.launcher.startup;

import android.content.Intent;

/**
 * How this process was started: the intent of the first component launched and, when something
 * other than a user tap started it (a push, a notification), that source's name.
 */
public final class StartupContext {
    public final Intent intent;
    /**
     * Null when a user tap started the process.
     */
    public final String launchSource;

    public StartupContext(Intent intent, String launchSource) {
        this.intent = intent;
        this.launchSource = launchSource;
    }

    @Override
    public String toString() {
        // Intent.toString() shows no extra values, only their presence.
        return "StartupContext{intent=" + intent + ", launchSource=" + launchSource + "}";
    }
}
