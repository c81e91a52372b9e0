/*
 * Actions the search bar view asks its presenter for: opening the search input page and navigating
 * back.
 */
package com.zalnotra.android.search.dx.searchbar;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface DxSearchBarActions extends IPresenter<DxSearchBarIView, DxSearchBarWidget> {

    void openSearchInput();

    void goBack();

}
