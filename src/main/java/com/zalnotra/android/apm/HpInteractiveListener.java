package com.zalnotra.android.apm;

/** Hears that the home page became interactive (once per start). */
public interface HpInteractiveListener {
    void onFinish(boolean value);
}
