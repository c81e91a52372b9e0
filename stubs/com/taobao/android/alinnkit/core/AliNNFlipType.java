// Stands in for com.taobao.android.alinnkit.core.AliNNFlipType of an outside SDK.
package com.taobao.android.alinnkit.core;

public class AliNNFlipType {
    public AliNNFlipType() {
    }

    public static final String FLIP_NONE = "FLIP_NONE";
}
