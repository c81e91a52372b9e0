/*
 * View contract for the search bar, rendered in a LazToolbar. The presenter uses it to set text
 * and placeholders, request focus, signal readiness and read the current text back.
 */
package com.zalnotra.android.search.sap.searchbar;

import com.taobao.android.searchbaseframe.widget.IView;

public interface ILasSapSearchBarView extends IView<com.zalnotra.android.base.LazToolbar, ILasSapSearchBarPresenter> {
    void destroy();
    void setText(String text);

    void setPlaceholder(String hint, HintStyle hintStyle, boolean needAnimator);
    void requestFocus();
    void onReady();
    String getText();

    @Override
    com.zalnotra.android.base.LazToolbar getView();
}
