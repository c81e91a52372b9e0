// Stand-in for com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabView of the search base frame: the
// result page's tab strip view (a TabLayout); tabs get CustomTabHolder views with a title and an icon, coloured by
// selection.
package com.taobao.android.searchbaseframe.business.srp.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;
import com.taobao.phenix.intf.PhenixTicket;

public class BaseSrpTabView extends BaseWidgetView<TabLayout, TabPresenter>
        implements TabView2, TabLayout.OnTabSelectedListener {
    protected TabLayout tabLayout;
    protected int selectedColor = Color.BLACK;
    protected int normalColor = Color.GRAY;
    protected String currentParam;

    public BaseSrpTabView() {
    }

    /** Makes the strip. */
    public TabLayout createTabLayout(Context context, ViewGroup parent) {
        tabLayout = new TabLayout(context);
        return tabLayout;
    }

    @Override
    public Object onCreateView(Activity activity, ViewGroup parent) {
        return createTabLayout(activity, parent);
    }

    @Override
    public TabLayout getView() {
        return tabLayout != null ? tabLayout : super.getView();
    }

    @Override
    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    public String getCurrentTabParam() {
        return currentParam == null ? "" : currentParam;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean scrollable) {
        TabLayout layout = getView();
        if (layout == null) {
            return;
        }
        layout.setTabMode(scrollable ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        layout.addOnTabSelectedListener(this);
        layout.setupWithViewPager(viewPager);
    }

    @Override
    public void refreshTabViews() {
        TabLayout layout = getView();
        if (layout == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        for (int i = 0; i < layout.getTabCount(); i++) {
            TabLayout.Tab tab = layout.getTabAt(i);
            TabBean bean = getPresenter() != null ? getPresenter().getTabBean(tab) : null;
            if (tab == null || bean == null) {
                continue;
            }
            CustomTabHolder holder = new CustomTabHolder(inflater);
            tab.setTag(holder);
            tab.setCustomView(holder.mCustomView);
            holder.setTitle(bean.isSelected ? selectedColor : normalColor, bean.showText);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabBean bean = getPresenter() != null ? getPresenter().getTabBean(tab) : null;
        if (bean == null) {
            return;
        }
        bean.isSelected = true;
        currentParam = bean.param;
        if (tab.getTag() instanceof CustomTabHolder) {
            ((CustomTabHolder) tab.getTag()).setTitle(selectedColor, bean.showText);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabBean bean = getPresenter() != null ? getPresenter().getTabBean(tab) : null;
        if (bean == null) {
            return;
        }
        bean.isSelected = false;
        if (tab.getTag() instanceof CustomTabHolder) {
            ((CustomTabHolder) tab.getTag()).setTitle(normalColor, bean.showText);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /** The views of one tab: a frame with a title and an icon, and the ticket of the icon being loaded. */
    public static class CustomTabHolder {
        public FrameLayout mCustomView;
        public TextView mCustomTitle;
        public ImageView mCustomIcon;
        public PhenixTicket mPhenixTicket;

        public CustomTabHolder(LayoutInflater inflater) {
            Context context = inflater.getContext();
            mCustomView = new FrameLayout(context);
            mCustomTitle = new TextView(context);
            mCustomIcon = new ImageView(context);
            mCustomIcon.setVisibility(View.GONE);
            mCustomView.addView(mCustomIcon);
            mCustomView.addView(mCustomTitle);
        }

        public void setTitle(int color, String text) {
            if (mCustomTitle != null) {
                mCustomTitle.setText(text);
                mCustomTitle.setTextColor(color);
                mCustomTitle.setVisibility(View.VISIBLE);
            }
        }

        public void setIconDrawable(BitmapDrawable drawable) {
            if (mCustomIcon != null) {
                mCustomIcon.setImageDrawable(drawable);
                mCustomIcon.setVisibility(View.VISIBLE);
            }
        }

        /** Loads the icon from a URL; the base holder shows the title only. */
        public void loadIcon(String url) {
        }
    }
}
