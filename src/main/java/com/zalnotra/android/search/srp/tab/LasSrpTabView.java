/*
 * Renders the search result tab strip for LasSrpTabPresenter. createTabLayout inflates the strip
 * and caches colors and a tab height, and setupWithViewPager sizes tabs from the pager adapter's
 * tab count. refreshTabViews gives every tab a fresh CustomTabHolder, stored as the tab's tag,
 * which onTabSelected and onTabUnselected later restyle. Tabs show text, an icon loaded through
 * Phenix, or both, plus a per-tab indicator view that replaces the TabLayout's own indicator.
 * setTabsQuietly and setTabs let the presenter swap in tabs from a later response.
 */
package com.zalnotra.android.search.srp.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.taobao.windvane.util.ConfigHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabView;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabWidget;
import com.taobao.android.searchbaseframe.business.srp.tab.TabView2;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.List;

public final class LasSrpTabView extends BaseSrpTabView {

    public static final Creator<Void, TabView2> CREATOR = new Creator() {
        @Override
        @NonNull
        public final Object create(Object obj) {
            Void param = (Void) obj;
            return new LasSrpTabView();
        }
    };
    /**
     * Set by setupWithViewPager from the pager's adapter. setTabs and setTabsQuietly leave the
     * adapter untouched until it is set.
     */
    private SearchPagerAdapter pagerAdapter;
    /**
     * Pixel height from las_search_ui_adapt_55dp, applied to the strip and the tab cell once an
     * icon loads. It stays 0 when the unusedSrpTab switch builds a bare TabLayout.
     */
    private int tabHeight;

    @Override
    public final TabLayout createTabLayout(Context context, ViewGroup viewGroup) {
        // With the unusedSrpTab switch set, a bare TabLayout is built and no colors or tab height
        // are cached. Otherwise the built-in indicator gets zero height because each tab draws its
        // own indicator view.
        if (ConfigHelper.isOrangeConfigEqual("search", "unusedSrpTab", "true")) {
            this.tabLayout = new TabLayout(context, null);
        } else {
            this.tabLayout = (TabLayout) LayoutInflater.from(context).inflate(R.layout.las_srp_tab, viewGroup, false);
            this.tabLayout.setSelectedTabIndicatorHeight(0);
            if (this.tabLayout != null) {
                this.selectedColor = this.tabLayout.getContext().getResources().getColor(R.color.las_search_theme_select_color);
                this.normalColor = this.tabLayout.getContext().getResources().getColor(R.color.las_search_theme_color_595f6d);
                this.tabHeight = getView().getResources().getDimensionPixelSize(R.dimen.las_search_ui_adapt_55dp);
            }
        }
        return this.tabLayout;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // While the strip is hidden or invisible, for example while tabs are pending, selections
        // are ignored completely, including tracking.
        if (getView().getVisibility() != View.VISIBLE) {
            return;
        }
        // Marks the bean selected, records its param as currentParam and shows the indicator.
        // "text" tabs only recolor their title, while every other show type goes through
        // bindTabHolder so both its title and its active icon update.
        TabBean tabBean = getPresenter().getTabBean(tab);
        if (tabBean == null) {
            getCore().log().error("MySrpTabView", "onTabSelected: fail to get tab bean");
        } else {
            tabBean.isSelected = true;
            this.currentParam = tabBean.param;
            String str = tabBean.bizName;
            if (!TextUtils.isEmpty(str)) {
            }
            CustomTabHolder customTabHolder = (CustomTabHolder) tab.getTag();
            if (customTabHolder != null) {
                if ("text".equals(tabBean.showType)) {
                    customTabHolder.setTitle(this.selectedColor, tabBean.showText);
                } else {
                    bindTabHolder(tabBean, customTabHolder);
                }
                customTabHolder.setIndicatorColor("#1B5EE2");
            }
        }
        // Tracking runs whether or not a tab bean was found. The clicked label is the tab text, or
        // an empty string when the tab or its text is null.
        if (getPresenter() instanceof LasSrpTabPresenter) {
            LasSrpTabPresenter tabPresenter = (LasSrpTabPresenter) getPresenter();
            if (tab != null) {
                BaseSrpTabWidget widget = tabPresenter.getWidget();
                String.valueOf(tab.getText());
                widget.postEvent(ScreenUtils2.createInstance());
            }
            SearchTrackHelper.clickTabBar((LasModelAdapter) tabPresenter.getWidget().getModel(),
                    tab != null && tab.getText() != null ? String.valueOf(tab.getText()) : "");
        }
    }

    @Override
    public final void refreshTabViews() {
        LayoutInflater inflater = LayoutInflater.from(this.tabLayout.getContext());
        if (inflater == null) {
            return;
        }
        // Each call inflates new holders and replaces every tab's tag and custom view, so earlier
        // holders are no longer reachable from the tabs.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab != null) {
                TabBean tabBean = getPresenter().getTabBean(tab);
                if (tabBean != null) {
                    CustomTabHolder customTabHolder = new CustomTabHolder(inflater);
                    tab.setTag(customTabHolder);
                    tab.setCustomView(customTabHolder.mCustomView);
                    customTabHolder.setIndicatorColor(tabBean.isSelected ? "#1B5EE2" : null);
                    // Only "img" and "img_text" tabs load an icon here. Any other show type,
                    // including null, gets just a title in the selected or normal color.
                    if ("img".equals(tabBean.showType) || "img_text".equals(tabBean.showType)) {
                        bindTabHolder(tabBean, customTabHolder);
                    } else {
                        String title = tabBean.showText;
                        int color;
                        if (tabBean.isSelected) {
                            color = this.selectedColor;
                        } else {
                            color = this.normalColor;
                        }
                        customTabHolder.setTitle(color, title);
                    }
                }
            }
        }
        this.tabLayout.setBackground(null);
    }

    @Override
    public final void setupWithViewPager(ViewPager viewPager, boolean z) {
        if (ConfigHelper.isOrangeConfigEqual("search", "unusedSrpTab", "true")) {
            return;
        }
        // A null pager returns before the base setup runs. An adapter that is not a
        // SearchPagerAdapter, or has no tabs, skips the sizing but still gets the base setup.
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof SearchPagerAdapter) {
            this.pagerAdapter = (SearchPagerAdapter) adapter;
            List<TabBean> tabs = this.pagerAdapter.getTabs();
            if (tabs != null && tabs.size() > 0) {
                if (this.tabLayout != null) {
                    this.tabLayout.setTabPaddingStart(0);
                    // Scrollable strips take end padding and a per-tab minimum width from
                    // dimension resources. Fixed strips share landscapeSize evenly, e.g. 1080 with
                    // four tabs gives each a minimum width of 270, and integer division drops any
                    // remainder.
                    if (z) {
                        this.tabLayout.setTabPaddingEnd(viewPager.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_5dp));
                        this.tabLayout.setTabMinWidth(viewPager.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_75dp));
                    } else {
                        this.tabLayout.setTabPaddingEnd(0);
                        this.tabLayout.setTabMinWidth(JsBridgeUtils.landscapeSize / tabs.size());
                    }
                }
            }
        }
        super.setupWithViewPager(viewPager, z);
    }

    /**
     * Title color follows the selection. The icon URL is activeImage when selected and normalImage
     * otherwise; an empty URL skips loading and leaves whatever icon the view already shows.
     */
    private void bindTabHolder(@NonNull TabBean tabBean, @NonNull CustomTabHolder customTabHolder) {
        String title = tabBean.showText;
        customTabHolder.setTitle(tabBean.isSelected ? this.selectedColor : this.normalColor, title);
        String iconUrl = "";
        if (tabBean.isSelected) {
            String activeImage = tabBean.activeImage;
            if (!TextUtils.isEmpty(activeImage)) {
                iconUrl = activeImage;
            }
        } else {
            String normalImage = tabBean.normalImage;
            if (!TextUtils.isEmpty(normalImage)) {
                iconUrl = normalImage;
            }
        }
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        customTabHolder.loadIcon(iconUrl);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Clears the bean's selection flag, restores the normal title color or the inactive icon,
        // and hides the indicator. A missing bean is only logged.
        TabBean tabBean = getPresenter().getTabBean(tab);
        if (tabBean == null) {
            getCore().log().error("MySrpTabView", "onTabUnselected: fail to get tab bean");
        } else {
            tabBean.isSelected = false;
            CustomTabHolder customTabHolder = (CustomTabHolder) tab.getTag();
            if (customTabHolder != null) {
                if ("text".equals(tabBean.showType)) {
                    customTabHolder.setTitle(this.normalColor, tabBean.showText);
                } else {
                    bindTabHolder(tabBean, customTabHolder);
                }
                customTabHolder.setIndicatorColor(null);
            }
        }
    }

    /**
     * Tab cell inflated from las_srp_tab_updown_item with title, icon and indicator views;
     * refreshTabViews makes one per tab.
     */
    public class CustomTabHolder extends BaseSrpTabView.CustomTabHolder {
        public AppCompatImageView mIndicator;
        /**
         * Last indicator color applied with setBackgroundColor. Because it starts at "#1B5EE2",
         * that color is not set explicitly until a different one has been applied, so the
         * indicator keeps whatever background the layout gave it.
         */
        public String mDefaultIndicatorColor;

        CustomTabHolder(LayoutInflater layoutInflater) {
            super(layoutInflater);
            this.mCustomView = (FrameLayout) layoutInflater.inflate(R.layout.las_srp_tab_updown_item, null);
            this.mCustomTitle = (TextView) this.mCustomView.findViewById(R.id.tab_text);
            this.mCustomIcon = (ImageView) this.mCustomView.findViewById(R.id.tab_icon);
            this.mIndicator = (AppCompatImageView) this.mCustomView.findViewById(R.id.indicator);
            this.mDefaultIndicatorColor = "#1B5EE2";
        }

        @Override
        public final void setTitle(int i, String str) {
            if (this.mCustomTitle != null) {
                this.mCustomTitle.setText(str);
                this.mCustomTitle.setTextColor(i);
                this.mCustomTitle.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void setIconDrawable(BitmapDrawable bitmapDrawable) {
            if (this.mCustomIcon != null) {
                this.mCustomIcon.setImageDrawable(bitmapDrawable);
                this.mCustomIcon.setVisibility(View.VISIBLE);
            }
            // Once an icon arrives, both the strip and this cell are forced to tabHeight. The
            // strip's requestLayout is skipped when the performance bucket is enabled, while the
            // cell is always laid out again.
            LasSrpTabView.this.tabLayout.getLayoutParams().height = LasSrpTabView.this.tabHeight;
            if (!SearchConstants.isPerformanceBucketEnabled()) {
                LasSrpTabView.this.tabLayout.requestLayout();
            }
            this.mCustomView.getLayoutParams().height = LasSrpTabView.this.tabHeight;
            this.mCustomView.requestLayout();
        }

        @Override
        public final void loadIcon(String str) {
            // Cancels a still-running earlier load before starting one for the new URL. Only a
            // success listener is registered, so a failed load leaves the current icon in place.
            PhenixTicket phenixTicket = this.mPhenixTicket;
            if (phenixTicket != null && !phenixTicket.isDone()) {
                this.mPhenixTicket.cancel();
            }
            PhenixCreator creator = Phenix.instance().load(str);
            creator.succListener(new IPhenixListener() {
                @Override
                public final boolean onHappen(PhenixEvent phenixEvent) {
                    SuccPhenixEvent succEvent = (SuccPhenixEvent) phenixEvent;
                    BitmapDrawable drawable = succEvent.getDrawable();
                    // Intermediate results are skipped, so only a final image is shown. The ticket
                    // is then marked done so a later loadIcon does not try to cancel it.
                    if (drawable != null && !succEvent.isIntermediate()) {
                        setIconDrawable(drawable);
                    }
                    PhenixTicket ticket = succEvent.getTicket();
                    if (!(ticket == null || ticket.isDone())) {
                        ticket.markDone();
                    }
                    return true;
                }
            });
            this.mPhenixTicket = creator.fetch();
        }

        final void setIndicatorColor(@Nullable String str) {
            AppCompatImageView indicator;
            int visibility;
            // Shown only with a non-empty color and both icon and indicator views present.
            // Otherwise it is hidden with INVISIBLE, which keeps its space. Color.parseColor
            // throws IllegalArgumentException on a malformed color.
            if (!TextUtils.isEmpty(str) && this.mCustomIcon != null && this.mIndicator != null) {
                // The background is set only when the color differs from the last one applied, so
                // an unchanged color is not parsed again.
                if (!str.equals(this.mDefaultIndicatorColor)) {
                    this.mIndicator.setBackgroundColor(Color.parseColor(str));
                    this.mDefaultIndicatorColor = str;
                }
                indicator = this.mIndicator;
                visibility = View.VISIBLE;
            } else {
                indicator = this.mIndicator;
                if (indicator == null) {
                    return;
                }
                visibility = View.INVISIBLE;
            }
            indicator.setVisibility(visibility);
        }
    }

    /**
     * Hands the list to the adapter, notifies it so pages rebuild, and asks the presenter to jump
     * to the default tab. Then one tab or fewer hides the strip, while more shows it with freshly
     * rebuilt tab views. The list must not be null, since its size is read whenever tabLayout
     * exists.
     */
    public final void setTabs(List<TabBean> list) {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setTabs(list);
            this.pagerAdapter.notifyDataSetChanged();
            if (getPresenter() instanceof LasSrpTabPresenter) {
                ((LasSrpTabPresenter) getPresenter()).selectDefaultTab();
            }
        }
        if (this.tabLayout != null) {
            if (list.size() <= 1) {
                hide();
            } else {
                show();
                refreshTabViews();
            }
        }
    }

    /**
     * Updates the adapter's list without notifying it, so neither pages nor strip are rebuilt.
     * LasSrpTabPresenter calls this before setupWithViewPager so that sizing sees the new tab
     * count.
     */
    public final void setTabsQuietly(List<TabBean> list) {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setTabs(list);
        }
    }
}
