/*
 * Click listener that keeps the holder, button text info and component from one bind, and passes
 * all three to ContentViewHolder.openLocationPicker when the view is tapped.
 */
package com.alvavia.android.address.form.holder;

import android.view.View;

import com.alvavia.android.address.form.component.ContentComponent;
import com.alvavia.android.address.form.component.entity.TextInfo;

public final class ContentButtonClickListener implements View.OnClickListener {

    public final ContentViewHolder holder;
    public final TextInfo info;
    public final ContentComponent component;

    public ContentButtonClickListener(ContentViewHolder holder, TextInfo info, ContentComponent component) {
        this.holder = holder;
        this.info = info;
        this.component = component;
    }

    @Override
    public final void onClick(View v) {
        // Uses the values captured at construction, not whatever the holder is bound to at tap
        // time.
        ContentViewHolder.openLocationPicker(holder, info, component);
    }
}
