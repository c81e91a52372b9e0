/*
 * On a debounced tap of the form section, records a "formSection" click, switches the bound
 * section component off, and posts queued event 1001 carrying that component.
 */
package com.alvavia.android.address.form.holder;

import com.alvavia.android.address.form.component.FormSectionComponent;
import com.alvavia.android.address.widget.listener.DebouncedClickListener;
import com.zalnotra.android.trade.kit.core.event.LazEvent;

final class FormSectionClickListener extends DebouncedClickListener {

    final FormSectionViewHolder holder;

    FormSectionClickListener(FormSectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onDebouncedClick() {
        holder.trackFieldClick("formSection");
        ((FormSectionComponent) holder.data).setValueOff();
        // The same code FormButtonClickListener posts when it closes an open section, also with
        // the section component as data.
        int formSectionEventId = 1001;
        holder.engine.getEventCenter().postQueued(LazEvent.Builder.of(formSectionEventId, holder.engine.getContext())
                .setData(holder.data)
                .build());
    }
}
