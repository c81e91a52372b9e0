/*
 * A RecyclerView adapter for the tab bar that holds tab config JSON objects and binds each one's
 * title, icon and bold selected state. A selected index arrives as an Integer through onChanged,
 * which makes this usable as a LiveData Observer. setCurrentItem then writes "isTabSelected" into
 * every tab JSON, refreshes through setData and smooth-scrolls the bar. Tapping a tab's title or
 * icon sends index 0 to the activity-scoped JfyViewModel and records a click event.
 */
package com.zalnotra.android.component.recommend.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.track.RecommendTracker;
import com.zalnotra.android.component.recommend.viewmodel.JfyViewModel;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.List;

public class TabAdapter extends RecyclerView.Adapter implements Observer {

    /**
     * The tab configs are mutated in place by setCurrentItem, so the caller's JSON objects carry
     * the selection flag too.
     */
    @Nullable
    public List<JSONObject> mOriginTabConfigList;

    /**
     * Used only for smooth-scrolling to the selected tab.
     */
    private final RecyclerView recyclerView;

    /** The tab bar list that shows this adapter; it scrolls to the selected tab. */
    public TabAdapter(android.content.Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = android.support.v4.media.d_2.b(parent, R.layout.arise_hp_jfy_header_tab_item, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any other kind of holder is left unbound.
        if (holder instanceof TabViewHolder) {
            TabViewHolder tabViewHolder = (TabViewHolder) holder;

            // Binds the tab's "title" and "icon" and shows whether it is the selected one.
            JSONObject tab = mOriginTabConfigList == null || position >= mOriginTabConfigList.size() ? null : mOriginTabConfigList.get(position);
            tabViewHolder.bind(tab);
        }

    }

    public void setCurrentItem(int position) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("rec_jfy",
                android.taobao.windvane.extra.uc.a_2.a("changeItem, position = ", position, ", count = ")
                        .append(getItemCount()).toString());

        List<JSONObject> tabList = mOriginTabConfigList;
        if (tabList == null) {
            return;
        }
        int tabSize = tabList.size();
        // Exactly one tab is flagged only when position is in range; with 3 tabs, a position of -1
        // or 5 marks none as selected and skips the scroll.
        for (int tabIndex = 0; tabIndex < tabSize; tabIndex++) {
            JSONObject tabData = tabList.get(tabIndex);
            if (tabData != null) {
                tabData.put("isTabSelected", position == tabIndex ? Boolean.TRUE : Boolean.FALSE);
            }
        }
        // Reuses setData to trigger notifyDataSetChanged.
        setData(tabList);
        if (recyclerView != null && position >= 0 && position < tabSize) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public void setData(List<JSONObject> jsonObjects) {
        // A null or empty list is stored without notifying the adapter.
        mOriginTabConfigList = jsonObjects;
        if (jsonObjects != null && !jsonObjects.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public final static class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView titleView;

        private TUrlImageView imageView;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_arise_hp_jfy_tab_text);
            imageView = (TUrlImageView)itemView.findViewById(R.id.tv_arise_hp_jfy_tab_imageview);
            // Both views share this holder as their click listener.
            titleView.setOnClickListener(this);
            imageView.setOnClickListener(this);
        }

        /** Shows the tab's title or icon; the selected tab's title is bold. */
        final void bind(JSONObject tab) {
            // A null tab binds an empty title in normal weight with the icon hidden.
            String title = tab == null ? null : tab.getString("title");
            String icon = tab == null ? null : tab.getString("icon");
            titleView.setText(title == null ? "" : title);
            titleView.setTypeface(null, tab != null && tab.getBooleanValue("isTabSelected")
                    ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            if (icon != null && !icon.isEmpty()) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageUrl(icon);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == titleView || v == imageView) {

                if (v.getContext() instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) v.getContext();
                    // Activity scope means every fragment of that activity gets the same
                    // JfyViewModel instance.
                    ViewModelProvider factory = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory());
                    JfyViewModel jfyViewModel = factory.get(JfyViewModel.class);
                    // Index 0 is reported whichever tab's view was tapped.
                    jfyViewModel.setJfyTabBarData(0);
                }

                HashMap<String, String> tracerParams = new HashMap<>();
                tracerParams.put("spm", "a2a4p.homepage.jfy_tab." + 1);

                RecommendTracker.trackClick("page_home", "/zaldelio.homepage.jfy_tab.click", tracerParams);

            }
        }
    }
    @Override
    public final void onChanged(Object changeItemEvent) {
        // A null value is ignored; a value that is not an Integer throws ClassCastException.
        Integer current = (Integer) changeItemEvent;
        if (current != null) {
            setCurrentItem(current.intValue());
        }
    }

    @Override
    public int getItemCount() {
        return mOriginTabConfigList == null ? 0 : mOriginTabConfigList.size();
    }
}
