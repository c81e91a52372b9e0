package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;

/**
 * Provides the memory state recorded with an ANR (the config's memoryStateProvider).
 */
public interface ANRMarker {
    MemoryState getMemoryState();
}
