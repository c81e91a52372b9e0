/*
 * Variant of the history widget that differs only in the view it creates: the history view is
 * built with the string "false" instead of the "true" the base widget passes. Presenter creation,
 * the log tag and construction are inherited unchanged.
 */
package com.zalnotra.android.search.sap.history;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.SearchActivePageActivity;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class SearchHistoryFalseWidget extends SearchHistoryWidget {

    public SearchHistoryFalseWidget(@NonNull SearchActivePageActivity activity,
                               @NonNull LasSapPageWidget parent,
                               @Nullable LasSapModule model,
                               @Nullable ViewGroup viewGroup,
                               @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, viewGroup, viewSetter);
    }

    /**
     * The base widget's createIView is the one non-final factory, so this is the only step a
     * variant can change.
     */
    @Override
    protected final SearchHistoryView createIView() {
        return new SearchHistoryView("false");
    }

}
