/*
 * Widget that places the search history block on the page: it pairs a SearchHistoryPresenter with
 * a SearchHistoryView and hands its constructor arguments straight to the framework base widget.
 * The view is built with the string "true". Subclasses can override only createIView, because the
 * presenter factory and log tag methods are final.
 */
package com.zalnotra.android.search.sap.history;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class SearchHistoryWidget extends BaseWidget{

    public SearchHistoryWidget(@NonNull final Activity activity,
                               @NonNull final LasSapPageWidget parent,
                               @Nullable final LasSapModule model,
                               @Nullable final ViewGroup viewGroup,
                               @Nullable final ViewSetter viewSetter) {
        super(activity, parent, model, viewGroup, viewSetter);
    }

    @Override
    protected final String getLogTag() {
        return "com.zalnotra.android.search.sap.history.j";
    }

    @Override
    protected final IPresenter createIPresenter() {
        return new SearchHistoryPresenter();
    }

    @Override
    protected SearchHistoryView createIView() {
        return new SearchHistoryView("true");
    }

}
