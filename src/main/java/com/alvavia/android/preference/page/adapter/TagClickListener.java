/*
 * Handles a click on one tag cell. It sends click tracking built from the group id, the tag id and
 * the page type, then calls toggle on the tag and shows the check mark when toggle returns true.
 * It then tells the adapter's callback, if one is set, so the host can re-read the selection.
 */
package com.alvavia.android.preference.page.adapter;

import android.view.View;

import com.alvavia.android.preference.page.model.entity.PreferenceTagEntity;
import com.alvavia.android.preference.tracker.PreferenceTracker;

import tracking.TrackingParams;

final class TagClickListener implements View.OnClickListener {

    final PreferenceTagAdapter adapter;
    final PreferenceTagEntity entity;
    final PreferenceTagAdapter.TagViewHolder holder;

    TagClickListener(PreferenceTagAdapter preferenceTagAdapter, PreferenceTagEntity entity, PreferenceTagAdapter.TagViewHolder holder) {
        this.adapter = preferenceTagAdapter;
        this.entity = entity;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String page = adapter.pageType;
        String exp = adapter.preferenceId;
        String targetExp = entity.getPreferenceId();

        PreferenceTracker.sendClickEvent(TrackingParams.buildEventName(exp, targetExp),
                PreferenceTracker.buildSpm("preference_main", exp, android.taobao.windvane.embed.a_2.a(targetExp, "_clk")),
                TrackingParams.buildPageParams(page));

        // The mark follows toggle's return value, so the view matches the state after the call.
        holder.selectedIcon.setVisibility(entity.toggle() ? View.VISIBLE : View.GONE);
        if (adapter.callback != null) {
            adapter.callback.onSaveStatusChanged();
        }
    }
}
