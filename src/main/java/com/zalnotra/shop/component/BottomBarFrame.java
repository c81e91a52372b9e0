/*
 * Drives a shop page's bottom bar. The tab list is filtered to drop null and "bubble"-action
 * entries, then a ViewStub is inflated into the bar layout. setUpView adds one equally weighted
 * view per tab to the tabs container, each with a TabClickListener. Views of "switchTab" tabs are
 * kept in tabViews so the selected look can be moved between them. Clicks flow back through
 * TabTriggerListener, while the frame itself opens the category screen or a PopupWindow menu.
 * inflateBottomBar must run before setUpView or updateTabVisibility, since both use the container
 * it finds.
 */
package com.zalnotra.shop.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.shop.ShopCategoryActivity;
import com.zalnotra.shop.adapters.BottomBarMenuAdapter;
import com.zalnotra.shop.entry.BottomTab;
import com.zalnotra.shop.entry.BubbleMenu;
import com.zalnotra.shop.entry.CategoryInfo;
import com.zalnotra.shop.entry.ShopStoreInfo;
import com.zalnotra.shop.views.BottomTabViews;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BottomBarFrame extends BaseComponent {
    private CategoryInfo categoryInfo;
    String pageName;
    private PopupWindow popupWindow;
    ShopStoreInfo storeInfo;
    private ArrayList<BottomTab> tabs;
    private ArrayList tabViews;
    private LinearLayout tabsContainer;
    /**
     * Read directly by TabClickListener, which checks it for null before each callback.
     */
    TabTriggerListener triggerListener;

    public interface TabTriggerListener {
        /**
         * Receives the negation of the clicked tab's hideShopTab flag.
         */
        void onShopTabToggled(boolean z);

        void onTabClicked(BottomTab bottomTab);

        void onPageSelected(String pageName);
    }

    /**
     * Shows the bar only when at least one tab view was added. With none it becomes INVISIBLE, so
     * its space is still taken in the layout.
     */
    public final void updateTabVisibility() {
        // setUpView appends to the container, so a rebuild clears it first, as setBottomBarList
        // does.
        setUpView();
        if (this.tabsContainer.getChildCount() > 0) {
            if (this.view != null) {
                this.view.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.view != null) {
                this.view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void openCategoryPage(BottomTab bottomTab) {
        HashMap<String, String> properties = new HashMap<>();
        // The next page's properties get a string built from the current page name followed by
        // ".bottombar.category".
        properties.put("", com.ali.ha.fulltrace.a_2.a("").append(this.pageName).append(".bottombar.category").toString());
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
        Intent intent = new Intent();
        intent.setClass(this.context, ShopCategoryActivity.class);
        // Without category info the category screen starts with no list or header extras, only the
        // seller key when a tab is given.
        if (this.categoryInfo != null) {
            intent.putParcelableArrayListExtra("category_info", this.categoryInfo.catList);
            intent.putExtra("store_header_info", (android.os.Parcelable) this.categoryInfo.storeInfo);
        }
        if (bottomTab != null) {
            intent.putExtra("seller_key", bottomTab.sellerKey);
        }
        this.context.startActivity(intent);
    }

    public void setUpView() {
        if (this.tabs != null && this.tabs.size() != 0) {
            this.tabViews = new ArrayList();
            // A lone tab gets renderType 2 before its view is created and is not added to
            // tabViews, so updateSelectedState never touches it.
            if (this.tabs.size() == 1) {
                BottomTab bottomTab = this.tabs.get(0);
                if (bottomTab == null) {
                    return;
                }
                bottomTab.renderType = 2;
                View createBottomTabView = BottomTabViews.createBottomTabView(this.context, bottomTab);
                setTabClickListener(bottomTab, createBottomTabView);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.gravity = Gravity.CENTER;
                this.tabsContainer.addView(createBottomTabView, layoutParams);
            } else {
                for (BottomTab tab : this.tabs) {
                    if (tab != null) {
                        View tabView = BottomTabViews.createBottomTabView(this.context, tab);
                        "store_feed".equals(tab.utButtonName);
                        // A tab whose view could not be created is skipped entirely and gets no
                        // listener.
                        if (tabView != null) {
                            if ("switchTab".equals(tab.action)) {
                                this.tabViews.add(tabView);
                            }
                            setTabClickListener(tab, tabView);
                            // Width 0 with weight 1 splits the bar's width equally across the
                            // added tabs.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            layoutParams.gravity = Gravity.CENTER;
                            this.tabsContainer.addView(tabView, layoutParams);
                        }
                    }
                }
            }
        }
    }

    public BottomBarFrame(Context context, ArrayList<BottomTab> arrayList, ShopStoreInfo shopStoreInfo) {
        super(context);
        this.storeInfo = shopStoreInfo;
        // Only the data is stored here; no view exists until inflateBottomBar is called.
        filterTabs(arrayList);
    }

    @Override
    public final void dismiss() {
        // The base class dismisses the children and hides the root view; the bubble popup is also
        // closed here, but only when it is showing.
        super.dismiss();
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Example: [chat, null, bubble, switchTab] becomes [chat, switchTab]. A null or empty input
     * leaves the previous tabs untouched.
     */
    public final void filterTabs(ArrayList<BottomTab> arrayList) {
        if (arrayList != null && arrayList.size() != 0) {
            this.tabs = new ArrayList<>();
            Iterator<BottomTab> it = arrayList.iterator();
            while (it.hasNext()) {
                BottomTab next = it.next();
                if (!(next == null || TextUtils.equals("bubble", next.action))) {
                    this.tabs.add(next);
                }
            }
        }
    }

    public final void inflateBottomBar(ViewStub viewStub) {
        if (viewStub != null) {
            // The bar layout must contain a LinearLayout with id bottom_tabs, which receives every
            // tab view.
            viewStub.setLayoutResource(R.layout.laz_shop_bottom_bar_layout);
            this.view = viewStub.inflate();
            this.tabsContainer = (LinearLayout) this.view.findViewById(R.id.bottom_tabs);
            updateTabVisibility();
        }
    }

    public CategoryInfo getCategoryInfo() {
        return this.categoryInfo;
    }

    /**
     * Wraps each switchTab view in a BottomTabHolder and marks selected only the one that is the
     * same object as the given view.
     */
    public final void updateSelectedState(View view) {
        if (view != null && this.tabViews != null) {
            Iterator it = this.tabViews.iterator();
            while (it.hasNext()) {
                View tabView = (View) it.next();
                BottomTabViews.BottomTabHolder bottomTabHolder = new BottomTabViews.BottomTabHolder(tabView);
                bottomTabHolder.setSelectedState(tabView == view);
            }
        }
    }

    public final void showBubbleMenu(ArrayList<BubbleMenu> menus, View view) {
        if (menus != null && menus.size() != 0) {
            // The popup is 216 dp wide; -2 is WRAP_CONTENT, so its height follows the menu
            // content.
            this.popupWindow = new PopupWindow(view, DeviceUtils2.dpToPx(216.0f), -2);
            this.popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.laz_shop_explore_menu_bg));
            this.popupWindow.setOutsideTouchable(true);
            // Focus and outside touch, together with the background set above, let a tap outside
            // the popup close it.
            this.popupWindow.setFocusable(true);
            this.popupWindow.setTouchable(true);
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this.context).inflate(R.layout.laz_shop_bottom_bar_menu_layout, (ViewGroup) null);
            recyclerView.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new BottomBarMenuAdapter(this.context, menus));
            this.popupWindow.setContentView(recyclerView);
            try {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Measuring with unspecified specs gives the list's natural height. Example:
                // anchor top at y=1500 px, list height 600 px and 16 dp = 48 px at 3x density give
                // y = 1500 - 600 - 48 = 852, with x fixed at 8 dp.
                recyclerView.measure(0, 0);
                // Show the menu just above the anchor view
                this.popupWindow.showAtLocation(view, 0, DeviceUtils2.dpToPx(8.0f), (location[1] - recyclerView.getMeasuredHeight()) - DeviceUtils2.dpToPx(16.0f));
            } catch (Exception unused) {
                // If positioning throws, the popup is still shown, at the screen origin.
                this.popupWindow.showAtLocation(view, 0, 0, 0);
            }
        }
    }

    /**
     * Views are rebuilt only once the bar is inflated; before that, the new tabs wait for
     * inflateBottomBar.
     */
    public void setBottomBarList(ArrayList<BottomTab> arrayList, ShopStoreInfo shopStoreInfo) {
        this.storeInfo = shopStoreInfo;
        filterTabs(arrayList);
        if (this.tabsContainer != null) {
            this.tabsContainer.removeAllViews();
            updateTabVisibility();
        }
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setCurrentPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Fires a real click on each switchTab view whose tab has the given page name. This runs the
     * full TabClickListener path, including callbacks and tracking.
     */
    public void setSelectedBottomBar(String pageName) {
        if (!TextUtils.isEmpty(pageName) && this.tabViews != null) {
            for (int i = 0; i < this.tabViews.size(); i++) {
                View view = (View) this.tabViews.get(i);
                BottomTab bottomTab = this.tabs.get(i);
                if (view != null && bottomTab != null && pageName.equals(bottomTab.pageName)) {
                    view.callOnClick();
                }
            }
        }
    }

    public void setTabClickListener(BottomTab bottomTab, View view) {
        if (!(bottomTab == null || view == null)) {
            // A null tab or view gets no listener.
            view.setOnClickListener(new TabClickListener(this, bottomTab, view));
        }
    }

    public void setTabTriggerListener(TabTriggerListener tabTriggerListener) {
        this.triggerListener = tabTriggerListener;
    }
}
