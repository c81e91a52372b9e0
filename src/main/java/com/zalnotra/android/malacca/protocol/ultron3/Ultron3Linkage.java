package com.zalnotra.android.malacca.protocol.ultron3;

/**
 * Ultron3Linkage
 */
public final class Ultron3Linkage {
}
