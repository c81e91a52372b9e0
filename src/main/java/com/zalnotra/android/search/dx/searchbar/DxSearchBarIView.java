/*
 * View contract for the search bar, backed by a LazToolbar and driven by DxSearchBarActions. The
 * presenter uses it to set the title and model and to release the toolbar.
 */
package com.zalnotra.android.search.dx.searchbar;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.widget.IView;

public interface DxSearchBarIView extends IView<LazToolbar, DxSearchBarActions> {

  void setTitle(String title);

  void setModule(LasModelAdapter module);

  void destroy();

}
