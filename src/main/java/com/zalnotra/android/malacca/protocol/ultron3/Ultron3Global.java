package com.zalnotra.android.malacca.protocol.ultron3;

/**
 * Ultron3Global
 */
public final class Ultron3Global {
}
