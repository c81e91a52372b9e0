/*
 * Runs on the UI executor after FeedbackCellHolder schedules it, and reads the holder's bean and
 * model adapter only when it runs.
 */
package com.zalnotra.android.search.srp.cell.feedback;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;

// Shows the thank-you toast and removes the answered feedback cell from the list.
final class FeedbackDismissTask implements Runnable {

    final FeedbackCellHolder
        holder;

    FeedbackDismissTask(FeedbackCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {

        FeedbackCellHolder.showResponseToast(holder);

        // The adapter is cast without a null check; a missing datasource skips only the removal,
        // and the toast has already been shown.
        BaseSearchDatasource datasource =
                ((LasModelAdapter) holder.getModelAdapter()).getScopeDatasource();
        if (datasource != null) {
            datasource.removeCellFromTotal(holder.bean);
        }
    }
}
