/*
 * Exposes ArrayList's protected removeRange publicly through RangeRemovable, so a caller can drop
 * a span in one call.
 */
package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableArrayList;

public class ObservableArrayListEx<T> extends ObservableArrayList<T> implements RangeRemovable {
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }
}
