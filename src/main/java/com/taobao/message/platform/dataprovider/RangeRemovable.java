package com.taobao.message.platform.dataprovider;

/**
 * A list that can drop a whole range of its items in one call (the list mirrors use it to pass a
 * range removal on as one change).
 */
public interface RangeRemovable {

    /** Removes the items from fromIndex (inclusive) to toIndex (exclusive). */
    void removeRange(int fromIndex, int toIndex);
}
