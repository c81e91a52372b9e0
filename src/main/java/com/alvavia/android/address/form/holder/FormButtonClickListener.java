/*
 * Handles a debounced tap on the form's save button by posting exactly one queued event through
 * the holder's engine. An open form section takes priority: it is switched off and event 1001 is
 * posted with the section component. Otherwise a stashed intercept id, when present, is posted as
 * the event code; failing both, event 1000 is posted with the button's bound data.
 */
package com.alvavia.android.address.form.holder;

import com.alvavia.android.address.form.component.FormSectionComponent;
import com.alvavia.android.address.form.component.factory.ComponentTag;
import com.alvavia.android.address.form.parser.ultron.AddressFormUltron;
import com.alvavia.android.address.widget.listener.DebouncedClickListener;
import com.zalnotra.android.trade.kit.core.event.LazEvent;

final class FormButtonClickListener extends DebouncedClickListener {

    final FormButtonViewHolder holder;

    FormButtonClickListener(FormButtonViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onDebouncedClick() {
        // Read on every tap, so a stash made after binding still takes effect.
        Integer interceptEventId = holder.engine.getStashedObject(Integer.class, "key_intercept_id");

        FormSectionComponent sectionComponent = (FormSectionComponent) holder.engine.getUltron(AddressFormUltron.class)
                .findComponentByTag(ComponentTag.FORM_SECTION.desc);
        // Checking the section first makes it win over both other paths; for example a section
        // valued "on" plus a stashed intercept id posts 1001, not the intercept id.
        if (sectionComponent != null && "on".equals(sectionComponent.getValue())) {
            holder.trackFieldClick("formSection");
            sectionComponent.setValueOff();
            int formSectionEventId = 1001;
            holder.engine.getEventCenter().postQueued(LazEvent.Builder.of(formSectionEventId, holder.engine.getContext())
                    .setData(sectionComponent)
                    .build());

        } else if (interceptEventId != null) {
            // The stashed id replaces the save code 1000 and no "saveAddress" click is tracked on
            // this path.
            holder.engine.getEventCenter().postQueued(LazEvent.Builder.of(interceptEventId, holder.engine.getContext())
                    .setData(holder.data)
                    .build());

        } else {
            holder.trackFieldClick("saveAddress");
            // Reached only when the section is absent or not "on" and no intercept id is stashed.
            int saveAddressEventId = 1000;
            holder.engine.getEventCenter().postQueued(LazEvent.Builder.of(saveAddressEventId, holder.engine.getContext())
                    .setData(holder.data)
                    .build());

        }
    }
}
