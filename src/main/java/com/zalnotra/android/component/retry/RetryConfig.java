package com.zalnotra.android.component.retry;

public class RetryConfig {
}
