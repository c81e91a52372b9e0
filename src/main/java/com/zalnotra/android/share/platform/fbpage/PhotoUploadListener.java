package com.zalnotra.android.share.platform.fbpage;

public interface PhotoUploadListener {

    public java.lang.Object params;

    public java.lang.Object page;

    public java.lang.Object sharer;
}
