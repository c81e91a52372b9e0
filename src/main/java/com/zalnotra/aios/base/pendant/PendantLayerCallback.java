package com.zalnotra.aios.base.pendant;

/**
 * PendantLayer 的回调
 * */
public interface PendantLayerCallback {
}
