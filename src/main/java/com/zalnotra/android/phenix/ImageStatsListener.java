package com.zalnotra.android.phenix;

public interface ImageStatsListener {
}
