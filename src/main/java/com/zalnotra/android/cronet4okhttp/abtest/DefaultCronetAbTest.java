/*
 * Provides the single, eagerly created CronetAbTestBase instance; the private constructor blocks
 * other instances.
 */
package com.zalnotra.android.cronet4okhttp.abtest;

import org.jetbrains.annotations.NotNull;

public final class DefaultCronetAbTest extends CronetAbTestBase{
    private DefaultCronetAbTest(){};

    @NotNull
    public static final DefaultCronetAbTest INSTANCE = new DefaultCronetAbTest();
}
