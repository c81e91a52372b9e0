/*
 * Handles a tap on a tag tile. It flips the tag's checked state and updates the check mark at
 * once, without rebinding the row. Then, if the adapter has a save-status callback, it reports the
 * card id, the tag id and the new state. Example: tapping an unchecked tag makes it checked, shows
 * the mark and reports true.
 */
package com.alvavia.android.preference.provider.adapter;

import android.view.View;

import com.alvavia.android.preference.page.model.entity.PreferenceTagEntity;

final class TagClickListener implements View.OnClickListener {

    final PreferenceCardTagAdapter adapter;
    final PreferenceCardTagAdapter.TagViewHolder holder;
    final PreferenceTagEntity entity;

    TagClickListener(PreferenceCardTagAdapter adapter, PreferenceCardTagAdapter.TagViewHolder holder, PreferenceTagEntity entity) {
        this.adapter = adapter;
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        boolean checked = entity.toggle();
        holder.checkIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (adapter.saveStatusCallback != null) {
            PreferenceCardAdapter.OnUpdateSaveStatusCallback callback = adapter.saveStatusCallback;
            String checkStr = adapter.preferenceId;
            String entityPreferenceId = entity.getPreferenceId();
            boolean checked2 = entity.isChecked();
            callback.onSaveStatusChanged(checkStr, entityPreferenceId, checked2);
        }
    }
}
