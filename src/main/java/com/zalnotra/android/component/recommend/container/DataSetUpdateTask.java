/*
 * Defers a NestedRVAdapter list swap: run() installs the captured data and component lists, then
 * reports the inserted rows, so the adapter holds the new lists before RecyclerView asks for them.
 */
package com.zalnotra.android.component.recommend.container;

import java.util.ArrayList;
import java.util.List;

final class DataSetUpdateTask implements Runnable {

    final NestedRVAdapter adapter;
    final List dataSet;
    final List componentSet;
    final int fromPosition;
    final int toPosition;

    DataSetUpdateTask(NestedRVAdapter adapter,
                      List dataSet,
                      List componentSet,
                      int fromPosition,
                      int toPosition) {
        this.adapter = adapter;
        this.dataSet = dataSet;
        this.componentSet = componentSet;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    @Override
    public final void run() {
        adapter.dataSet = dataSet;
        adapter.componentSet = componentSet;
        // Insertion starts one after fromPosition: from 9 and to 14 give start 10 and count 6.
        adapter.notifyItemRangeInserted(fromPosition + 1, toPosition - fromPosition + 1);
    }
}
