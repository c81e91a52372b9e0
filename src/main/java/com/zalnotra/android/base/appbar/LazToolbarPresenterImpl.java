/*
 * Sits between LazToolbar, its view and the two badge managers. Setter calls from the toolbar are
 * passed to the view. Clicks reported by the view go to the ToolbarListener, and cart and message
 * counts from the managers become view badges. Call order matters: the constructor wires itself as
 * the view's click listener and registers both managers, attach stores the listener, inflates the
 * menu and subscribes to count changes, and detach unsubscribes and nulls the view and listener.
 * After detach every view-backed call does nothing and getNavigationIcon returns null.
 */
package com.zalnotra.android.base.appbar;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.zalnotra.android.base.LazToolbar;

import java.util.ArrayList;
import java.util.List;

public class LazToolbarPresenterImpl implements ILazToolbarPresenter, ILazToolbarClickListener, CartBadgeManager.CartListener, MessageBadgeManager.MessageListener {

    private ILazToolbarView            view;
    private LazToolbar.ToolbarListener listener;

    public LazToolbarPresenterImpl(Context context, LazToolbarViewImpl view) {
        this.view = view;
        // Set before attach, so clicks arriving before attach find a null listener and are
        // dropped.
        view.setListener(this);
        CartBadgeManager.getInstance().register(context);
        MessageBadgeManager.getInstance().register(context);
    }

    @Override
    public final void onMessageChanged(int menuId, int count) {
        if (view != null) {
            view.setMenuBadge(menuId, count);
        }
    }

    @Override
    public final void onViewClick(View view) {
        if (listener != null) {
            listener.onViewClick(view);
        }
    }

    public final void setMenuItems(ArrayList stMenuItems) {
        if (view != null) {
            view.setMenuItems(stMenuItems);
        }
    }

    public final void clearMenus() {
        if (view != null) {
            view.clearMenus();
        }
    }

    /**
     * Dereferences view without a null check, so it must be called before detach.
     */
    public final void attach(LazToolbar.ToolbarListener listener, int menuId) {
        this.listener = listener;
        view.inflateMenu(menuId);
        CartBadgeManager.getInstance().addListener(this);
        MessageBadgeManager.getInstance().addListener(this);
    }

    /**
     * Manager listeners are removed first so no count change reaches the view after onDestroy.
     */
    public final void detach() {
        CartBadgeManager.getInstance().removeListener(this);
        MessageBadgeManager.getInstance().removeListener(this);
        if (view != null) {
            view.onDestroy();
            view = null;
            listener = null;
        }
    }

    public final void setMenuItemsForRes(int menuId, ArrayList menuItems) {
        if (view != null) {
            view.addMenuItems(menuId, menuItems);
        }
    }

    public final void setDefaultMenus(List<LazToolbar.EDefaultMenu> defaultMenus) {
        if (view != null) {
            view.setDefaultMenus(defaultMenus);
        }
    }

    public final void setMenuFlags(final int flags) {
        if (view != null) {
            view.setMenuFlags(flags);
        }
    }

    @Override
    public LazToolbar.ENavIcon getNavigationIcon() {
        return view == null ? null : view.getNavigationIcon();
    }

    @Override
    public final void onCartChanged(int value) {
        if (view != null) {
            view.setCartCount(value);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Yields false, meaning not handled, when no listener is attached.
        return listener != null && listener.onMenuItemClick(item);
    }

    @Override
    public final void onNavigationClick(View view) {
        if (listener != null) {
            listener.onNavigationClick(view);
        }
    }


    @Override
    public void setMenus(List<LazMenuItem> items) {
        if (view != null) {
            view.setMenus(items);
        }
    }

    @Override
    public void setNavigationColor(int color) {
        if (view != null) {
            view.setNavigationColor(color);
        }
    }

    @Override
    public void setNavigationIcon(LazToolbar.ENavIcon navIcons) {
        if (view != null) {
            view.setNavigationIcon(navIcons);
        }
    }
}
