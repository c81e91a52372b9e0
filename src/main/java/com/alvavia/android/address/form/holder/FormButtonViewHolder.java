/*
 * Shows the form's save button row. The factory builds the holder; initView finds the button and,
 * on a checkout page, reveals a divider line; onBindData sets the title and attaches a
 * FormButtonClickListener, which decides at tap time which event is posted.
 */
package com.alvavia.android.address.form.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.address.form.component.FormButtonComponent;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class FormButtonViewHolder extends AddressViewHolder {

    public static final ViewHolderFactory<View, FormButtonComponent, FormButtonViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new FormButtonViewHolder(context, engine, FormButtonComponent.class);
        }
    };

    private FontTextView saveButton;

    public FormButtonViewHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected final void onBindData(Object data) {
        FormButtonComponent buttonComponent = (FormButtonComponent) data;
        saveButton.setText(buttonComponent.getTitle());
        // A fresh listener is attached on each bind; it reads holder.data when tapped, so a tap
        // acts on whichever component was bound last.
        saveButton.setOnClickListener(new FormButtonClickListener(this));
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.arise_address_recycler_item_form_button, parent, false);
    }

    @Override
    protected final void initView(@NonNull View view) {
        saveButton = (FontTextView) view.findViewById(R.id.tv_save_address);
        // The page counts as checkout only when the context is an Activity, also implements
        // PageNameProvider, and reports exactly "checkout"; any other context leaves the line in
        // whatever visibility the layout gives it.
        boolean isPickupMode = (context instanceof Activity
                && context instanceof PageNameProvider
                && TextUtils.equals("checkout", ((PageNameProvider) context).getPageName()));
        // This branch only ever shows the line; nothing here hides it again.
        if (isPickupMode) {
            view.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        }
    }

}
