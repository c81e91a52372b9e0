package com.zalnotra.android.order_manager.orderlist.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the order list: one fragment per tab (all, to pay, to ship, ...). Each tab shows its
 * title and, when the tab has orders waiting, a count bubble.
 */
public final class LazOmTabPageAdapter extends FragmentStatePagerAdapter {

    /** One tab of the order list, as the order list component sends it. */
    public static class LazOMTabInfo implements Serializable {
        public String id;
        public String text;
        public String count;
        /**
         * The fragment is not serialized, so a deserialized tab has a null fragment.
         */
        public transient Fragment fragment;
    }

    private final ViewPager viewPager;
    private final ArrayList<LazOMTabInfo> tabInfos = new ArrayList<>();

    public LazOmTabPageAdapter(ViewPager viewPager, @NonNull FragmentManager fm) {
        super(fm);
        this.viewPager = viewPager;
    }

    /** Replaces the tabs; the tab bar set up with the view pager is rebuilt from them. */
    public void setTabInfos(List<LazOMTabInfo> infos) {
        // The entries are copied into the adapter's own list. Later changes to infos do not reach
        // it.
        tabInfos.clear();
        if (infos != null) {
            tabInfos.addAll(infos);
        }
        // This must follow the replacement, since it asks getItemPosition again for each fragment
        // on screen.
        notifyDataSetChanged();
        // A current item past the new last tab resets to the first tab. An empty list leaves the
        // current item as it is.
        if (viewPager != null && viewPager.getCurrentItem() >= tabInfos.size() && !tabInfos.isEmpty()) {
            viewPager.setCurrentItem(0);
        }
    }

    public LazOMTabInfo getTabInfo(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < tabInfos.size() ? tabInfos.get(position) : null;
    }

    public List<LazOMTabInfo> getTabInfoList() {
        // This is the live list, not a copy. Changing it skips notifyDataSetChanged.
        return tabInfos;
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each tab must carry its fragment before the pager asks for it, since the result is
        // declared non-null.
        return tabInfos.get(position).fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // the tabs can be replaced by a refresh: look the fragment up again
        for (int i = 0; i < tabInfos.size(); i++) {
            // Fragments are compared by identity. A fragment still listed keeps its page; one no
            // longer listed gets POSITION_NONE and is removed.
            if (tabInfos.get(i).fragment == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        LazOMTabInfo info = getTabInfo(position);
        return info == null ? null : info.text;
    }

    /** Gives the tab its own view: the title, the count bubble and the selected-tab indicator. */
    public void bindTabView(TabLayout.Tab tab, Context context, int position) {
        LazOMTabInfo info = getTabInfo(position);
        if (tab == null || context == null || info == null) {
            return;
        }
        View tabView = tab.getCustomView();
        if (tabView == null) {
            // Inflated without a parent, once per tab. Later binds reuse the same view.
            tabView = LayoutInflater.from(context).inflate(R.layout.laz_om_tab_item, null, false);
            tab.setCustomView(tabView);
        }
        FontTextView titleView = tabView.findViewById(R.id.tab_text);
        if (titleView != null) {
            titleView.setText(info.text);
        }
        updateTabBubble(tabView, info);
    }

    /** Shows the tab's count in its bubble, or hides the bubble when there is no count. */
    public static void updateTabBubble(View tabView, LazOMTabInfo info) {
        if (tabView == null) {
            return;
        }
        View bubble = tabView.findViewById(R.id.bubble_tv);
        // A missing bubble, or a view of another type, leaves the tab unchanged.
        if (!(bubble instanceof FontTextView)) {
            return;
        }
        String count = info == null ? null : info.count;
        // An empty count and "0" both hide the bubble. Any other text, "00" included, is shown as
        // sent.
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            bubble.setVisibility(View.GONE);
        } else {
            ((FontTextView) bubble).setText(count);
            bubble.setVisibility(View.VISIBLE);
        }
    }

    /** Whether the tabs differ (in number, id or title); a change of counts only is no change. */
    public static boolean isTabListChanged(List<LazOMTabInfo> newList, List<LazOMTabInfo> oldList) {
        // A null list counts as empty, so null and an empty list are equal.
        int newSize = newList == null ? 0 : newList.size();
        int oldSize = oldList == null ? 0 : oldList.size();
        if (newSize != oldSize) {
            return true;
        }
        for (int i = 0; i < newSize; i++) {
            LazOMTabInfo a = newList.get(i);
            LazOMTabInfo b = oldList.get(i);
            // Two null entries at the same index match. A null entry against a tab is a change.
            if (a == null || b == null) {
                if (a != b) {
                    return true;
                }
                continue;
            }
            // Only id and text are compared. Neither count nor fragment counts as a change.
            if (!TextUtils.equals(a.id, b.id) || !TextUtils.equals(a.text, b.text)) {
                return true;
            }
        }
        return false;
    }
}
