package com.zalnotra.android.share.analytics;

public class ShareTracker {
}
