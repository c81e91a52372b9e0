/*
 * Shows a drop-down under the search field that lists cached recommendations from RecommendCache,
 * one row per distinct recommend id. The PopupWindow, its RecyclerView and its adapter are built
 * on the first show with a live Activity and are then reused, so later calls only refresh the
 * rows, resize the list and set the click callback again. dismiss hides the window but keeps it
 * for the next show.
 */
package com.alvavia.android.address.form.search.recommend;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.list.model.dto.UserAddress;
import com.zalnotra.core.view.FontEditText;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class RecommendPopup {
    private PopupWindow popupWindow;
    private RecommendAdapter adapter;
    private RecyclerView recyclerView;

    public final void show(FontEditText etSearch, OnPopupShownListener listener, RecommendAdapter.OnItemClickListener onItemClickListener) {
        ArrayList<UserAddress> list = RecommendCache.getCachedAddresses();
        if (list == null || list.isEmpty()) {
            return;
        }
        // Keeps the first address for each recommend id in the original order; for ids A, B, A the
        // list becomes A, B.
        LinkedHashMap<String, UserAddress> map = new LinkedHashMap<>();
        for (UserAddress address : list) {
            if (!map.containsKey(address.getRecommendId())) {
                map.put(address.getRecommendId(), address);
            }
        }
        if (map.isEmpty()) {
            return;
        }
        ArrayList<UserAddress> finalList = new ArrayList<>(map.values());
        Context context = etSearch.getContext();
        // If the context is not an Activity, or the Activity is finishing or destroyed, any
        // existing window is dropped and the method returns without showing anything or calling
        // the listener.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()
                || ((Activity) context).isDestroyed()) {
            popupWindow = null;
        } else {
            if (popupWindow == null) {
                popupWindow = new PopupWindow((Activity) context);
                View contentView = LayoutInflater.from((Activity) context).inflate(R.layout.arise_address_search_recommend_popup, null);
                recyclerView = contentView.findViewById(R.id.rv_search_result);
                popupWindow.setContentView(contentView);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                // Because the popup is not focusable, typing stays in the search field while the
                // list is open.
                popupWindow.setFocusable(false);

                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                adapter = new RecommendAdapter();
                recyclerView.setAdapter(adapter);
            }
        }
        if (popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(etSearch, 0, 0, Gravity.BOTTOM);
        }
        int size = finalList.size();
        // The cast requires the list's parent in the popup layout to supply FrameLayout params.
        // With four or more rows the height is capped at a fixed dimension; with fewer rows it
        // wraps the content.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (size >= 4) ? context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_172dp) :
                    ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(layoutParams);
        }
        adapter.updateItems(finalList);
        // Setting the callback after updating the items is fine, because row listeners read it
        // only when a row is tapped.
        adapter.setOnItemClickCallback(onItemClickListener);
        listener.onShown();
    }

    public final void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnPopupShownListener {
        void onShown();
    }
}
