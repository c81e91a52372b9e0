package com.zalnotra.android.malacca.protocol.ultron.linkage;

/**
 * UltronSyncSubmit linkage node
 */
public final class UltronSyncSubmit {
}
