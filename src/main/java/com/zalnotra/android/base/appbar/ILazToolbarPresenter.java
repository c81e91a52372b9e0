/*
 * Navigation and menu operations that LazToolbar forwards to its presenter.
 */
package com.zalnotra.android.base.appbar;

import com.zalnotra.android.base.LazToolbar;

import java.util.List;

public interface ILazToolbarPresenter {

    void setNavigationColor(int color);

    LazToolbar.ENavIcon getNavigationIcon();

    void setNavigationIcon(LazToolbar.ENavIcon icon);

    void setMenus(List<LazMenuItem> items);

}
