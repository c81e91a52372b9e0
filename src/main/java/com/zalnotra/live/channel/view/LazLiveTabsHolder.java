package com.zalnotra.live.channel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.anchor.LiveAnchorTracker;
import com.zalnotra.live.channel.adapter.LazDXLiveChannelRecyAdapter;
import com.zalnotra.live.channel.fragment.LiveChannelFragment;
import com.zalnotra.live.channel.fragment.LiveChannelProsencer;
import com.zalnotra.live.channel.model.Component;
import com.zalnotra.live.channel.skin.ChannelSkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel's tab bar, both as the first row of the list and pinned over the list. It shows the
 * tabs of the tab list response in the skin's colours; a tap loads that tab through the presenter:
 * "Following" its follow list, a tab with a tabUrl its web page, any other tab its rooms.
 */
public class LazLiveTabsHolder extends LiveChannelItemHolder {
    private final List<JSONObject> tabs = new ArrayList<>();
    private boolean refreshing;

    public LazLiveTabsHolder(Context context, LazDXLiveChannelRecyAdapter adapter) {
        super(context, adapter);
    }

    /** The pinned bar: its view is inflated by the fragment. */
    public LazLiveTabsHolder(View rootView, LiveChannelFragment fragment, LazDXLiveChannelRecyAdapter adapter) {
        super(rootView.getContext(), adapter);
        this.view = rootView;
    }

    @Override
    protected View onCreateView(RecyclerView parent) {
        View root = LayoutInflater.from(context).inflate(ChannelSkinManager.getInstance().getTabsLayoutRes(), parent, false);
        if (root.getLayoutParams() == null) {
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    @Override
    public void bindData(Component component, int position) {
        JSONObject data = component == null ? null : JSON.parseObject(component.getData());
        List<JSONObject> parsed = parseTabs(data);
        LiveChannelProsencer presenter = adapter.getLiveChannelProsencer();
        if (presenter != null) {
            presenter.setChannelTabs(parsed);
        }
        updateTabs(parsed);
    }

    /** Shows these tabs, the presenter's current tab selected. */
    public void updateTabs(List<JSONObject> channelTabs) {
        tabs.clear();
        if (channelTabs != null) {
            tabs.addAll(channelTabs);
        }
        refresh();
    }

    /** Draws the tabs again, e.g. after another tab was selected or the skin changed. */
    public void refresh() {
        LinearLayout container = getContainer();
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (view != null) {
            view.setBackground(ChannelSkinManager.getInstance().getBackgroundDrawable());
        }
        String currentId = getCurrentTabId();
        int padding = dp(12);
        for (int i = 0; i < tabs.size(); i++) {
            final JSONObject tab = tabs.get(i);
            String id = tab.getString("id");
            boolean selected = TextUtils.equals(id, currentId) || (i == 0 && "0".equals(currentId));
            TextView tabView = new TextView(context);
            tabView.setText(getTitle(tab));
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, 0, padding, 0);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 16 : 14);
            tabView.setTextColor(selected ? ChannelSkinManager.getInstance().getTabSelectedColor()
                    : ChannelSkinManager.getInstance().getTabUnSelectedColor());
            tabView.setSelected(selected);
            tabView.setOnClickListener(v -> onTabClick(tab));
            container.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** While the tab content reloads, taps on the tabs are ignored. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private void onTabClick(JSONObject tab) {
        LiveChannelProsencer presenter = adapter.getLiveChannelProsencer();
        if (refreshing || presenter == null) {
            return;
        }
        String id = tab.getString("id");
        LiveAnchorTracker.trackClick("live_channel", "/New_livestream_channel_page.tab." + id);
        if (!TextUtils.isEmpty(tab.getString("tabUrl"))) {
            presenter.switchWebTab(tab);
        } else {
            presenter.hideWebTab();
            presenter.stopRequests();
            presenter.resetComponents();
            if (TextUtils.equals("Following", id)) {
                presenter.loadFollowTab();
            } else if (TextUtils.equals("Explore", id) || TextUtils.equals("0", id)) {
                presenter.selectRoomTab(id);
            } else {
                presenter.loadTab(id);
            }
        }
        refresh();
        adapter.refreshTabs();
    }

    private String getCurrentTabId() {
        LiveChannelProsencer presenter = adapter.getLiveChannelProsencer();
        return presenter == null ? "0" : presenter.getCurrentTabid();
    }

    private LinearLayout getContainer() {
        if (view instanceof LinearLayout) {
            return (LinearLayout) view;
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                && ((ViewGroup) view).getChildAt(0) instanceof LinearLayout) {
            return (LinearLayout) ((ViewGroup) view).getChildAt(0);
        }
        return null;
    }

    private static String getTitle(JSONObject tab) {
        String title = tab.getString("title");
        if (TextUtils.isEmpty(title)) {
            title = tab.getString("name");
        }
        return title == null ? "" : title;
    }

    /** The tab list is "tabs" (or "data", or "data.tabs") of the response. */
    private static List<JSONObject> parseTabs(JSONObject data) {
        List<JSONObject> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        JSONArray array = data.getJSONArray("tabs");
        if (array == null && data.get("data") instanceof JSONArray) {
            array = data.getJSONArray("data");
        }
        if (array == null && data.getJSONObject("data") != null) {
            array = data.getJSONObject("data").getJSONArray("tabs");
        }
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject tab = array.getJSONObject(i);
                if (tab != null) {
                    result.add(tab);
                }
            }
        }
        return result;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
