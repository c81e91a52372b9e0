package com.zalnotra.android.provider.poplayer;

/**
 * Has no members of its own and serves only as the owner reference held by the listeners.
 */
public final class LazPopLayerDataSource {}
