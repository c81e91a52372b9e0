/*
 * Describes an exposed view through its View, index and expose time, and accepts a force-refresh
 * flag. The index and expose-time getters return zero.
 */
package com.taobao.android.dinamicx.videoc.adapter;

import android.view.View;

import androidx.annotation.Nullable;

public class ViewExposeData {

    public void setForceRefresh(boolean forceRefresh) {
    }

    @Nullable
    public View getView() {
        throw null;
    }

    public int getIndex() {
        return 0;
    }

    public long getExposeTime() {
        return 0;
    }
}
