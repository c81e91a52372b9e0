/*
 * Toolbar that shows only the menu items a ToolBarConfigBean names, optionally behind an overflow
 * button, plus a custom title view. The constructor maps lowercase menu names to fixed item ids;
 * setConfigInfo inflates the menu, resolves configured names through that map, hides the rest and
 * hands title settings to the title view. The package's listener classes read tracker and
 * navigationListener back from this bar on each event. Menu-based queries find nothing until
 * setConfigInfo has run with a non-null config.
 */
package com.zalnotra.aios.base.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AiosToolBar extends LazToolbar {

    /**
     * Keys are lowercase enum names such as "search" or "feedback"; More has no entry, so it never
     * resolves to an item and only switches on the overflow menu.
     */
    private final HashMap<String, Integer> menuIdMap = new HashMap<>(8); //  menu 名称和 menu id 的映射关系
    private ToolBarConfigBean toolBarConfig;
    private ToolBarTitleView titleView;
    /**
     * Package-private so NavListenerAdapter and the click listeners can read these at event time;
     * both may stay null.
     */
    OnNavClickListener navigationListener;
    ToolBarTracker tracker;
    private Activity activity;

    public AiosToolBar(Context context, @Nullable AttributeSet attr) {
        super(context, attr, 0);
        menuIdMap.put(EDefaultMenu.Search.name().toLowerCase(), R.id.laz_ui_item_search);
        menuIdMap.put(EDefaultMenu.Cart.name().toLowerCase(), R.id.laz_ui_item_cart);
        menuIdMap.put(EDefaultMenu.Home.name().toLowerCase(), R.id.laz_ui_item_home);
        menuIdMap.put(EDefaultMenu.Message.name().toLowerCase(), R.id.laz_ui_item_message);
        menuIdMap.put(EDefaultMenu.Account.name().toLowerCase(), R.id.laz_ui_item_account);
        menuIdMap.put(EDefaultMenu.Help.name().toLowerCase(), R.id.laz_ui_item_help);
        menuIdMap.put(EDefaultMenu.FEEDBACK.name().toLowerCase(), R.id.laz_ui_item_user_feedback);

        // Navigation clicks from the title view go through an adapter that reads
        // navigationListener when clicked, so setNavListener may be called after construction.
        titleView = new ToolBarTitleView(getContext());
        addView(titleView);
        titleView.setNavListener(new NavListenerAdapter(this));
        setNavigationIcon(null);
    }

    public void setConfigInfo(@NonNull Activity activity, ToolBarTracker tracker, ToolBarConfigBean configBean) {
        this.activity = activity;
        this.tracker = tracker;
        this.toolBarConfig = configBean;
        if (AiosLog.enabled) {
            AiosLog.log("AiosToolBar", "setConfigInfo, mToolBarConfigBean = " + toolBarConfig);
        }
        // With a null config, activity and tracker are still stored but no menu is inflated and
        // the title is left as it was.
        if (toolBarConfig == null) {
            return;
        }
        // Must come before any findMenuItem call, since lookups search getMenu().
        initWithMenu(new MenuItemClickListener(this, activity), R.menu.laz_aios_toolbar_menu);
        List<Integer> menuIdList = new ArrayList<>();
        if (hasQuickFunctions()) {
            // Names match case-insensitively; unknown names and "more" add nothing to the list.
            for (String menuKey : toolBarConfig.quickFunction.baseFunction) {
                MenuItem item = findMenuItem(menuKey);
                if (item != null) {
                    menuIdList.add(item.getItemId());
                }
            }
        }

        final boolean hasMoreMenu;
        boolean baseMenuContainsMore = false;
        if (hasQuickFunctions()) {
            for (String entry : toolBarConfig.quickFunction.baseFunction) {
                if (entry.equalsIgnoreCase(EDefaultMenu.More.name())) {
                    baseMenuContainsMore = true;
                    break;           //发现more菜单，就终止
                }
            }
        }
        // Overflow needs both a "more" entry in baseFunction and a non-empty moreFunction; e.g.
        // base ["cart","more"] with more ["home","help"] keeps cart, home and help.
        hasMoreMenu = baseMenuContainsMore && toolBarConfig.quickFunction.moreFunction != null &&
                !toolBarConfig.quickFunction.moreFunction.isEmpty();
        if (hasMoreMenu) {
            setOverflowIcon(getContext().getDrawable(R.drawable.laz_aios_ic_toolbar_overflow));
            //  修改 overflow menu item 的点击事件
            int childCount = getChildCount();
            // Takes the bar's last child, when it is an ActionMenuView, and that view's last child
            // as the overflow button, adding a touch listener that only records the tap.
            if (childCount > 0) {
                View target = getChildAt(childCount - 1);
                if (target instanceof ActionMenuView) {
                    ActionMenuView toolBar = (ActionMenuView) target;
                    childCount = toolBar.getChildCount();
                    if (childCount > 0) {
                        View target2 = toolBar.getChildAt(childCount - 1);
                        if (target2 != null) {
                            // 修改 overflow 按钮的点击事件
                            target2.setOnTouchListener(new OverflowTouchListener(this));
                        }
                    }
                }
            }
            for (String menuKey : toolBarConfig.quickFunction.moreFunction) {
                MenuItem item = findMenuItem(menuKey);
                if (item != null) {
                    menuIdList.add(item.getItemId());
                }
            }
        } else {
            // Without a configured overflow, the default menu set is applied before the visibility
            // pass below.
            ArrayList<EDefaultMenu> defaultMenu = new ArrayList<>();
            defaultMenu.add(EDefaultMenu.More);
            defaultMenu.add(EDefaultMenu.Home);
            defaultMenu.add(EDefaultMenu.Help);
            defaultMenu.add(EDefaultMenu.FEEDBACK);
            defaultMenu.add(EDefaultMenu.Message);
            defaultMenu.add(EDefaultMenu.Account);
            setDefaultMenus(defaultMenu);      // 未配置 more 菜单时使用默认菜单
        }

        // Items from index 1 onward whose id was not collected are hidden, while the item at index
        // 0 is never hidden here; this pass only switches visibility off, never back on.
        Menu menu = getMenu();
        //  仅显示 moreFunction 或者 QuickFunction 中配置的 function
        for (int i = 1; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item != null && !menuIdList.contains(item.getItemId())) {
                item.setVisible(false);
            }
        }

        // The top-level titleData is copied into titleConfig before the title view gets it; a null
        // titleConfig is still passed on.
        ToolBarConfigBean.TitleConfig titleConfig = toolBarConfig.titleConfig;
        if (titleConfig != null) {
            titleConfig.titleData = toolBarConfig.titleData;
        }
        titleView.updateTitle(titleConfig);
        setBackgroundColor(Color.TRANSPARENT);
        setNavigationIcon(null);
    }

    /**
     * Returns null for an empty name, a name absent from menuIdMap, or an id not present in the
     * current menu.
     */
    private MenuItem findMenuItem(String menuKey) {
        if (TextUtils.isEmpty(menuKey)) {
            return null;
        }
        Integer menuId = menuIdMap.get(menuKey.toLowerCase());
        if (menuId == null) {
            return null;
        }
        return getMenu().findItem(menuId);
    }

    /**
     * Once the map is cleared, findMenuItem and findMenuKeyById return null.
     */
    @Override
    public final void destroy() {
        super.destroy();
        menuIdMap.clear();
    }

    public final boolean hasQuickFunctions() {
        return toolBarConfig != null &&
                toolBarConfig.quickFunction != null &&
                toolBarConfig.quickFunction.baseFunction != null &&
                !toolBarConfig.quickFunction.baseFunction.isEmpty();
    }

    /**
     * Counts baseFunction entries that resolve to visible items; duplicates count each time, so
     * ["cart","cart","more"] gives 2 when cart is visible.
     */
    public int getAlwaysDisplayedMenuNum() {
        int count = 0;
        if (hasQuickFunctions()) {
            for (String menuKey : toolBarConfig.quickFunction.baseFunction) {
                MenuItem menuItem = findMenuItem(menuKey);
                if (menuItem != null && menuItem.isVisible()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Zero until the title view has been measured.
     */
    public int getTitleWidth() {
        return titleView.getMeasuredWidth();
    }

    /**
     * Only action views of base items that are currently VISIBLE get the alpha; overflow items are
     * left unchanged.
     */
    public void setAlwaysDisplayedMenuAlpha(float alpha) {
        if (hasQuickFunctions()) {
            for (String menuKey : toolBarConfig.quickFunction.baseFunction) {
                MenuItem menuItem = findMenuItem(menuKey);
                if (menuItem != null && menuItem.getActionView() != null &&
                        menuItem.getActionView().getVisibility() == View.VISIBLE) {
                    menuItem.getActionView().setAlpha(alpha);
                }
            }
        }
    }

    public void setNavListener(OnNavClickListener l) {
        this.navigationListener = l;
    }

    public void setTitleAlpha(float alpha) {
        titleView.setTitleAlpha(alpha);
    }

    /**
     * Linear reverse lookup returning the lowercase name for an item id, or null when no key maps
     * to it.
     */
    static String findMenuKeyById(AiosToolBar toolBar, int itemId) {
        if (toolBar.menuIdMap.containsValue(itemId)) {
            for (String key : toolBar.menuIdMap.keySet()) {
                Integer value = toolBar.menuIdMap.get(key);
                if (value != null && itemId == value) {
                    return key;
                }
            }
        }
        return null;
    }
}
