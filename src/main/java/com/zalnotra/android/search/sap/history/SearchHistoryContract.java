package com.zalnotra.android.search.sap.history;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.taobao.android.searchbaseframe.widget.IView;

import java.util.List;

/**
 * View side of the history panel. It is driven by SearchHistoryPresenter and rooted in a
 * FrameLayout.
 */
public interface SearchHistoryContract extends IView<FrameLayout, SearchHistoryPresenter> {

    void setAdapter(RecyclerView.Adapter adapter);

    void setHistory(List<SearchHistoryBean> result);

    /** Not used by the history view, which clears through the presenter. */
    default void clearHistory() {
    }

    /** Not used by the history view. */
    default void fillKeyword(String item) {
    }

    /** The history changed (the list is set already). */
    void onHistoryChanged();

    /** The history as stored (a JSON text) for the dynamic history template. */
    void bindHistory(String history);

    void removeItem(int index);

    void show();

    void hide();
}
