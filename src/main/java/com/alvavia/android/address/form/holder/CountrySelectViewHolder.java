/*
 * Binds the country selector row of the address form and opens the country list when tapped.
 * onBindData fills icon, hint and name from the CountrySelectComponent, registers this holder as
 * click listener and a CountrySelectedListener on the component, and greys the row out when the
 * country is disabled. onClick stashes the component in the AddressRouter and dispatches to the
 * country list with tracking data and the current country code, and the listener later writes the
 * chosen country back into both views and component.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.address.form.component.CountrySelectComponent;
import com.alvavia.android.address.form.parser.router.AddressRouter;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class CountrySelectViewHolder extends AddressViewHolder implements View.OnClickListener {
    /**
     * Factory that creates this holder with CountrySelectComponent as its data class.
     */
    public static final ViewHolderFactory<View, CountrySelectComponent, CountrySelectViewHolder> factory = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
            return new CountrySelectViewHolder(context, lazTradeEngine, CountrySelectComponent.class);
        }
    };


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // UI Widgets
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private RelativeLayout selectLayout;

    /**
     * Package-private so CountrySelectedListener can update the icon and name directly.
     */
    TUrlImageView countryIcon;

    FontTextView countryName;

    private ImageView arrowIcon;

    public CountrySelectViewHolder(@NonNull Context context, LazTradeEngine engine, Class dataClass) {
        super(context, engine, dataClass);
    }

    @Override
    protected final void onBindData(@SuppressWarnings("unused") Object fields) {
        CountrySelectComponent component = (CountrySelectComponent) fields;
        countryIcon.setImageUrl(component.getCountryIcon());
        countryName.setHint(component.getPlaceholder());
        // The placeholder is set as a hint, so it shows only while the country name is empty.
        countryName.setText(component.getCountryName());

        // On each bind a new CountrySelectedListener wrapping this holder is also set on the
        // current data.
        selectLayout.setOnClickListener(this);
        ((CountrySelectComponent) data).setOnCountryChangedListener(new CountrySelectedListener(this));

        // A disabled country also disables the row, so taps do not reach onClick, and the arrow is
        // hidden.
        if (component.isCountryDisabled()) {
            selectLayout.setEnabled(false);
            selectLayout.setBackground(selectLayout.getResources().getDrawable(R.drawable.arise_address_shape_un_select_bg));
            arrowIcon.setVisibility(View.GONE);
        } else {
            selectLayout.setEnabled(true);
            arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onRecycle() {
    }

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        return inflater.inflate(R.layout.arise_address_recycler_item_country_select, viewGroup, false);
    }

    @Override
    protected final void initView(@NonNull View rootView) {
        selectLayout = rootView.findViewById(R.id.ll_select_country);
        countryIcon = rootView.findViewById(R.id.iv_country_icon);
        countryName = rootView.findViewById(R.id.tv_country_name);
        arrowIcon = rootView.findViewById(R.id.iv_country_arrow);
    }

    @Override
    public void onClick(View v) {
        // Only the row is wired to this listener, but the id check keeps any other view from
        // triggering navigation.
        if (v.getId() == R.id.ll_select_country) {
            CountrySelectComponent component = (CountrySelectComponent) data;
            String fieldName = component.getFieldName();
            trackFieldClick(fieldName);
            // 跳转到选择国家列表页
            Bundle bundle = new Bundle();
            // Tracking fields go into the bundle only when a page tracker exists.
            if (pageTracker != null) {
                bundle.putString("pageName", pageTracker.getPageName());
                bundle.putString("scene", pageTracker.getFromScene());
                bundle.putString("createType", pageTracker.getCreateType());
            }
            AddressRouter router = engine.getRouter(AddressRouter.class);

            // The component is stashed under 2000, the same number passed as request code to
            // dispatch below.
            router.STASH.put(2000, component);
            String countryCode = component.getValue();
            // An empty value leaves "countryCode" out of the bundle.
            if (!TextUtils.isEmpty(countryCode)) {
                bundle.putString("countryCode", countryCode);
            }
            router.dispatch(context, bundle, "shopapp://native.m.shop.example/select_address_country", 2000);
        }
    }
}
