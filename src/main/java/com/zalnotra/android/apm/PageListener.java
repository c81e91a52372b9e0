package com.zalnotra.android.apm;

public interface PageListener {
}
