/*
 * Receives the presenter's forwarded menu, navigation and badge calls. The presenter holds it as
 * the target until detach, which calls onDestroy and then drops it.
 */
package com.zalnotra.android.base.appbar;

import com.zalnotra.android.base.LazToolbar;

import java.util.ArrayList;
import java.util.List;

public interface ILazToolbarView {

    /**
     * Called from the presenter's onCartChanged with the cart manager's value.
     */
    void setCartCount(int count);

    /**
     * Sets the navigation color.
     *
     * @param color
     *     Color value.
     */
    void setNavigationColor(int color);

    void setListener(ILazToolbarClickListener listener);

    void setMenuFlags(int flags);

    void inflateMenu(int menuRes);

    LazToolbar.ENavIcon getNavigationIcon();

    void setNavigationIcon(LazToolbar.ENavIcon icon);

    void onDestroy();

    /**
     * @param menuId
     *     Menu item id.
     * @param badge
     *     Badge count.
     */
    void setMenuBadge(int menuId, int badge);

    void setMenuItems(ArrayList items);

    void setMenus(List<LazMenuItem> menus);

    /**
     * Backs the presenter's setMenuItemsForRes, pairing a menu resource with its items.
     */
    void addMenuItems(int menuRes, ArrayList items);

    void clearMenus();

    void setDefaultMenus(List<LazToolbar.EDefaultMenu> menuList);

}
