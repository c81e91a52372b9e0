package com.zalnotra.android.apm;

public class ApmTimer {
}
