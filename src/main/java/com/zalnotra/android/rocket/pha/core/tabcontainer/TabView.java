/*
 * Shows a tab bar as a horizontal LinearLayout, built from the PHAContainerModel that render
 * stores as this view's tag. When the tab bar model has neither html nor url, render inflates one
 * TabItemView per item and wires each to a TabItemClickListener. That listener calls setSelected
 * to restyle the items and then notifies the OnTabChangeListener. Otherwise the bar is a
 * transparent web view from the PhaManager factory, setSelected does nothing, and destroy releases
 * the web view.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.android.rocket.pha.core.IImageLoader;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.phacontainer.IWebView;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerProvider;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAWebViewFactory;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.core.utils.LanguageUtils;
import com.zalnotra.android.rocket.pha.impl.RocketPHAWebViewImpl;
import com.zalnotra.android.rocket.pha.ui.phacontainer.PhenixImageLoader;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class TabView extends LinearLayout {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Layout mode: 1 by default, set to 2 by render when the tab bar position is absolute; render
     * never sets it back to 1.
     */
    public int mPosition = 1;
    /**
     * Item views in model order, holding null where the model item was null, so setSelected can
     * index it by model position; render only appends.
     */
    private ArrayList<TabItemView> tabItems = new ArrayList<>();
    /**
     * Set only when render builds the web-view form; while it is set, setSelected does nothing.
     * Cleared by destroy.
     */
    private RocketPHAWebViewImpl webView;
    /**
     * Last item given the selected style; the click listener compares against it to ignore repeat
     * taps. It is not cleared when setSelected matches no index.
     */
    TabItemView selectedItem;

    /**
     * Notified after each accepted tap; null until set, and null again after destroy.
     */
    OnTabChangeListener tabChangeListener;

    /**
     * Returns the model item at index, or null when no model or tab bar is present; an index
     * outside the list makes List.get throw.
     */
    static PHAContainerModel.TabBarItem getTabBarItem(TabView tabView, int index) {
        List<PHAContainerModel.TabBarItem> tabBarItemList = tabView.getTabBarItemsModel();
        if (tabBarItemList != null) {
            return tabBarItemList.get(index);
        }

        return null;
    }

    /**
     * Drops the listener so later taps notify no one, and destroys the web view if there is one; a
     * second call finds webView null and only clears fields.
     */
    public final void destroy() {
        tabChangeListener = null;
        if (webView != null) {
            webView.onDestroy();
        }
        webView = null;
    }

    /**
     * Horizontal, so tab items sit side by side and share the width by weight.
     */
    public TabView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Null before render, in native mode, and after destroy.
     */
    public IWebView getTabWebView() {
        return webView;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * The model is whatever render put in this view's tag; null before render.
     */
    private PHAContainerModel getContainerModel() {
        PHAContainerModel model = null;
        if (getTag() != null) {
            model = (PHAContainerModel) getTag();
        }
        return model;
    }

    /**
     * Returns null when the model or its tab bar is missing, and callers treat that as no items.
     */
    private List<PHAContainerModel.TabBarItem> getTabBarItemsModel() {

        PHAContainerModel.TabBar tabBarModel = getTabBarModel();
        if (tabBarModel != null) {
            return tabBarModel.items;
        }
        return null;
    }

    private PHAContainerModel.TabBar getTabBarModel() {
        PHAContainerModel containerModel = getContainerModel();
        if (containerModel != null) {
            return containerModel.tabBar;
        }
        return null;
    }

    public final void render(PHAContainerModel model) {
        // Must come before the getters below, which all read the model back from the tag.
        setTag(model);
        PHAContainerModel.TabBar tabBarModel = getTabBarModel();
        if (tabBarModel != null) {
            // Any other position value keeps the current mPosition.
            if (TextUtils.equals(tabBarModel.position, "absolute")) {
                mPosition = 2;
            }
            // Without html or url the tab bar is built from native item views
            if (TextUtils.isEmpty(tabBarModel.html) && TextUtils.isEmpty(tabBarModel.url)) {
                // The native form paints the bar background itself; the web form below sets it
                // transparent and leaves the drawing to the page.
                setBackgroundColor(CommonUtils.parseColor(tabBarModel.backgroundColor));
                List<PHAContainerModel.TabBarItem> tabBarItems = getTabBarItemsModel();
                if (tabBarItems != null) {
                    int count = tabBarItems.size();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            PHAContainerModel.TabBarItem tabModel = tabBarItems.get(i);
                            // Null items get no view but keep a null slot in tabItems, so tabItems
                            // stays aligned with the model list.
                            if (tabModel != null) {
                                TabItemView tabItemView = new TabItemView(getContext(), tabBarModel);
                                tabItemView.setData(tabModel, tabBarModel);
                                View tabView = tabItemView.getView();
                                // A weight of 1 on every item splits the width evenly; for
                                // example, four items each get a quarter.
                                addView(tabView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
                                // Each item gets its own listener bound to this TabView.
                                tabView.setOnClickListener(new TabItemClickListener(this));
                                // Two-slot tag array. Slot 0 gets the boxed index i on the next
                                // line, and TabItemClickListener reads it back. Slot 1 stays null
                                // here.
                                tabView.setTag(new Object[2]);
                                ((Object[]) tabView.getTag())[0] = i;
                                tabItems.add(tabItemView);
                            } else {
                                tabItems.add(null);
                            }
                        }
                    }
                }
            } else {
                setBackgroundColor(Color.TRANSPARENT);
                // The web form needs both the container factory and its web-view factory; if
                // either is null the bar stays empty.
                PHAContainerProvider containerFactory = PhaManager.getInstance().getContainerFactory();
                if (containerFactory != null) {
                    PHAWebViewFactory webViewFactory = containerFactory.getWebViewFactory();
                    if (webViewFactory != null) {
                        PHAContainerModel containerModel = getContainerModel();
                        PHAContainerModel.Page pageModel = null;
                        if (containerModel != null) {
                            // The page model passed to the factory carries only the container's
                            // offline resources.
                            pageModel = new PHAContainerModel.Page();
                            pageModel.offlineResources = containerModel.offlineResources;
                        }
                        webView = webViewFactory.create(pageModel);
                        webView.createWebView(getContext(), null, "TabBar", false);
                        if (webView != null) {
                            View view = webView.getWebView();
                            view.setBackgroundColor(Color.TRANSPARENT);
                            // The web view fills the bar with weight 1, like a single native item.
                            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

                            // html wins over url: when both are set, only html is used. It is
                            // passed to setCookie under the tab bar name, or under a fixed
                            // fallback address when the name is empty.
                            if (!TextUtils.isEmpty(tabBarModel.html)) {
                                String url = tabBarModel.name;
                                if (TextUtils.isEmpty(url)) {
                                    url = "https://pha_tabbar";
                                }
                                webView.setCookie(url, tabBarModel.html);
                            } else if (!TextUtils.isEmpty(tabBarModel.url)) {
                                // url is preloaded only when html is empty.
                                webView.preloadUrl(getContext(), tabBarModel.url);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the model position of the newly selected tab.
     */
    public interface OnTabChangeListener {
        void onTabSelected(int index);
    }

    /**
     * Restyles native items so only the one at index looks selected; for example, with three items
     * and index 1, items 0 and 2 get the unselected style. Returns at once in the web form, and
     * does nothing before render because the item list is then null. An index out of range styles
     * every item unselected and leaves selectedItem as it was.
     */
    public void setSelected(int index) {
        if (webView != null) {
            return;
        }
        List<PHAContainerModel.TabBarItem> tabBarItems = getTabBarItemsModel();
        PHAContainerModel.TabBar tabBarModel = getTabBarModel();
        int i = 0;
        // Relies on tabItems having at least as many entries as the model list, which a native
        // render provides; otherwise tabItems.get throws.
        while (tabBarItems != null && tabBarModel != null && i < tabBarItems.size()) {
            // Indexes tabItems by model position; render keeps a null slot for each skipped item.
            TabItemView tabItemView = tabItems.get(i);
            if (tabItemView != null) {
                PHAContainerModel.TabBarItem tabBarItem = tabBarItems.get(i);
                if (tabBarItem != null) {
                    if (index == i) {
                        tabItemView.applySelectedStyle(tabBarItem, tabBarModel);
                        selectedItem = tabItemView;
                    } else {
                        tabItemView.applyUnselectedStyle(tabBarItem, tabBarModel);
                    }
                }
            }
            i++;
        }
    }

    /**
     * One native tab: an inflated item layout with an icon and a name, styled from the tab bar
     * sizes captured at construction. setData must run before either style method, because those
     * methods use the views it looks up.
     */
    public class TabItemView {
        private View rootView;
        private ImageView iconView;
        private TextView nameView;
        private IImageLoader imageLoader;
        private int iconSize;
        private int fontSize;
        private int spacing;
        private int lineHeight;

        /**
         * Sizes are copied once here; in setData, a value of zero or less keeps the layout's own
         * size.
         */
        public TabItemView(Context context, PHAContainerModel.TabBar tabBar) {
            rootView = View.inflate(context, R.layout.layout_tab_item_view, null);
            imageLoader = PhaManager.getInstance().getImageLoader();
            fontSize = tabBar.fontSize;
            iconSize = tabBar.iconSize;
            spacing = tabBar.spacing;
            lineHeight = tabBar.lineHeight;
        }

        public View getView() {
            return rootView;
        }

        public void setData(PHAContainerModel.TabBarItem tabItemModel, PHAContainerModel.TabBar tabBarModel) {
            iconView = (ImageView) rootView.findViewById(R.id.pha_tab_image);
            if (iconSize > 0) {
                if (iconView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LayoutParams p = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    // Makes the icon square, iconSize pixels per side; other layout param types
                    // are left alone.
                    p.height = p.width = iconSize;
                }
            }
            // The loader must be a PhenixImageLoader or the cast throws; with no loader, no icon
            // is loaded.
            if (imageLoader != null) {
                ((PhenixImageLoader) imageLoader).load(iconView, tabItemModel.icon);
            }

            nameView = (TextView) rootView.findViewById(R.id.pha_tab_name);
            String languages = LanguageUtils.getLocalLanguage();
            // isEn is true when the language is empty or contains en anywhere. localName is shown
            // only for another language with a non-empty localName: zh-CN with localName set shows
            // localName, while en-US shows name.
            boolean isEn = !TextUtils.isEmpty(languages) && !languages.contains("en") ? false : true;
            if (isEn || TextUtils.isEmpty(tabItemModel.localName)) {
                nameView.setText(tabItemModel.name);
            } else {
                nameView.setText(tabItemModel.localName);
            }

            if (fontSize > 0) {
                // Font size is taken as raw pixels, not scaled units.
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }
            if (lineHeight > 0) {
                // Adds the gap between the wanted line height and the font's own line spacing as
                // extra spacing; lineHeight 40 with metrics 34 gives +6, and lineHeight 30 gives
                // -4.
                int fontMetricsInt = nameView.getPaint().getFontMetricsInt(null);
                if (lineHeight != fontMetricsInt) {
                    nameView.setLineSpacing(lineHeight - fontMetricsInt, 1);
                }
            }
            if (spacing > 0) {
                if (nameView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LayoutParams p = (LinearLayout.LayoutParams) nameView.getLayoutParams();
                    // spacing becomes the name view's top margin, in pixels.
                    p.topMargin = spacing;
                }
            }
            // Starts with the unselected text color; setSelected applies the selected look
            // afterwards.
            nameView.setTextColor(CommonUtils.parseColor(tabBarModel.textColor));
        }

        /**
         * Selected look: active icon, selectedColor text and fake bold.
         */
        final void applySelectedStyle(PHAContainerModel.TabBarItem tabItemModel, PHAContainerModel.TabBar tabBarModel) {
            if (imageLoader != null) {
                ((PhenixImageLoader) imageLoader).load(iconView, tabItemModel.activeIcon);
            }
            nameView.setTextColor(CommonUtils.parseColor(tabBarModel.selectedColor));
            nameView.getPaint().setFakeBoldText(true);
        }

        /**
         * Reverts to the same icon and text color that setData uses, with bold turned off.
         */
        final void applyUnselectedStyle(PHAContainerModel.TabBarItem tabItemModel, PHAContainerModel.TabBar tabBarModel) {
            if (imageLoader != null) {
                ((PhenixImageLoader) imageLoader).load(iconView, tabItemModel.icon);
            }
            nameView.setTextColor(CommonUtils.parseColor(tabBarModel.textColor));
            nameView.getPaint().setFakeBoldText(false);
        }
    }
}
