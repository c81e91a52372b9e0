package com.zalnotra.android.share.platform.fbpage;

public interface PhotoUploadListener {
}
