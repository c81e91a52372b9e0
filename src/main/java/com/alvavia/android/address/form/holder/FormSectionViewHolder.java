/*
 * Shows a form section row whose visibility follows the component's value: only "on" shows the
 * layout, while any other value, null included, hides it. Binding sets the title, attaches a
 * FormSectionClickListener that switches the value off and posts event 1001, and records an
 * exposure event when a page tracker is present.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.address.form.component.FormSectionComponent;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class FormSectionViewHolder extends AddressViewHolder {

    public static final ViewHolderFactory<View, FormSectionComponent, FormSectionViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new FormSectionViewHolder(context, engine, FormSectionComponent.class);
        }
    };

    private FontTextView titleView;
    private ViewGroup sectionLayout;

    public FormSectionViewHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected final void onBindData(Object data) {
        FormSectionComponent sectionComponent = (FormSectionComponent) data;
        // Switching the value off in the click listener does not hide the layout by itself; the
        // shown code changes visibility only here, on the next bind.
        sectionLayout.setVisibility("on".equals(sectionComponent.getValue()) ? View.VISIBLE : View.GONE);
        titleView.setText(sectionComponent.getTitle());
        // A new listener replaces the old one on each bind and reads holder.data at tap time.
        sectionLayout.setOnClickListener(new FormSectionClickListener(this));

        // Without a tracker no exposure is recorded; with one, exposure is recorded on every bind,
        // rebinds of the same component included.
        if (pageTracker != null) {
            String spm = pageTracker.getPageName();
            String fromScene = pageTracker.getFromScene();
            String createType = pageTracker.getCreateType();
            // The spm is built from the page name with "formsection" and "exp", and the params
            // carry the scene and create type from the tracker.
            AddressTracker2.trackExposure(
                    spm,
                    "/lzd_addr.addr_mobile.form_section_exp",
                    AddressTracker2.buildSpm(spm, "formsection", "exp"),
                    AddressTracker2.buildParams(fromScene, createType)
            );
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.arise_address_recycler_item_form_section, parent, false);
    }

    @Override
    protected final void initView(@NonNull View view) {
        titleView = (FontTextView) view.findViewById(R.id.form_section_title);
        sectionLayout = (ViewGroup) view.findViewById(R.id.form_section_layout);
    }
}
