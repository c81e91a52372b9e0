/*
 * Applies a country picked in the country list to a CountrySelectViewHolder. It updates the shown
 * icon and name, copies code, name and icon into the bound component, then queues event 1001 with
 * that component as data on the engine's event center.
 */
package com.alvavia.android.address.form.holder;

import com.alvavia.android.address.form.component.CountrySelectComponent;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

final class CountrySelectedListener implements CountrySelectComponent.OnCountryChangedListener {

    final CountrySelectViewHolder holder;

    CountrySelectedListener(CountrySelectViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCountryChanged(String countryCode, String countryName, String countryIcon) {
        holder.countryIcon.setImageUrl(countryIcon);
        holder.countryName.setText(countryName);
        ((CountrySelectComponent) holder.data).setValue(countryCode);
        ((CountrySelectComponent) holder.data).setCountryName(countryName);
        ((CountrySelectComponent) holder.data).setCountryIcon(countryIcon);

        // The event is posted only after the component is updated, so its data already carries the
        // new country values.
        EventCenter eventCenter = holder.engine.getEventCenter();
        LazEvent.Builder builder = LazEvent.Builder.of(1001, holder.engine.getContext());
        builder.setData(holder.data);
        eventCenter.postQueued(builder.build());
    }
}
