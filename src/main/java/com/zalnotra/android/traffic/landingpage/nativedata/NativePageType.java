/*
 * Pairs an integer page type with its NativeDataConfig, and the three shared constants 1, 2 and 3
 * each hold their own config instance. The fields are public and mutable, so a change to a
 * constant's config is seen by every holder of that constant.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import org.jetbrains.annotations.NotNull;

public class NativePageType {
    public static final NativePageType TYPE_ONE = new NativePageType(1, new NativeDataConfig());
    public static final NativePageType TYPE_TWO = new NativePageType(2, new NativeDataConfig());
    public static final NativePageType TYPE_THREE = new NativePageType(3, new NativeDataConfig());
    public int type;
    public NativeDataConfig config;

    @Override
    @NotNull
    public final String toString() {
        return com.ali.ha.fulltrace.a_2.a("NativePageType{type=").append(this.type).append(", config=").append(this.config)
                .append('}').toString();
    }

    NativePageType(int type, NativeDataConfig config) {
        this.type = type;
        this.config = config;
    }
}
