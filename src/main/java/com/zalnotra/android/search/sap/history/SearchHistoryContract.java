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

    void clearHistory();

    void fillKeyword(String item);

    void removeItem(int index);

    void show();

    void hide();
}
