// Stands in for com.taobao.android.searchbaseframe.mod.ExposureAwareMod of the search base frame.
package com.taobao.android.searchbaseframe.mod;

public interface ExposureAwareMod {

    default void onAppear() {
    }

    default void onDisappear() {
    }
}
