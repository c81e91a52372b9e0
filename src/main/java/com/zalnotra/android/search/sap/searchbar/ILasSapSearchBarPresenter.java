/*
 * Presenter contract for the search bar, covering hint, query-change and submit actions, activity
 * exit, and reading or writing the bar's text.
 */
package com.zalnotra.android.search.sap.searchbar;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface ILasSapSearchBarPresenter extends IPresenter<ILasSapSearchBarView, LasSapSearchBarWidget> {
    void performHintSearch(String hintText);
    void notifyQueryChanged(String query);
    void submitQuery(String query);
    void finishActivity();

    void setText(String text);
    String getText();
}
