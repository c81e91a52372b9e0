/*
 * Exposes the channel a syncer belongs to, which BaseSync uses for interception and naming.
 */
package com.zalnotra.android.nexp.collect.common.sync;

import com.zalnotra.android.nexp.collect.common.constants.NExpChannel;

import org.jetbrains.annotations.NotNull;

/**
 * 同步器所属渠道
 */
public interface SyncChannel {
    @NotNull NExpChannel getChannel();
}
