/*
 * Turns I18NMgt's supported countries into NavItem entries and finds the one for the current
 * country. getSupportedShopCountries builds one item per country in I18NMgt's order, with a flag
 * drawable for ES, FR and PT and none for the rest. getSelectedShopCountry returns null before any
 * selection, otherwise matches each item's title against CountryUtils.getCountryCode and throws
 * ShopNotConfiguredException when none matches.
 */
package com.zalnotra.core.service.settings;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.constants.NavItem;
import com.zalnotra.core.service.shop.ShopNotConfiguredException;
import com.zalnotra.core.utils.LazRes;
import com.zaldelio.android.R;

/**
 * The class file to list the supported shop countries
 */

public abstract class ShopCountries {

    @Nullable
    public static NavItem getSelectedShopCountry() {
        I18NMgt i18n = I18NMgt.getInstance(LazGlobal.application);
        if (!i18n.isSelected()) {
            return null;
        }

        NavItem[] shops = getSupportedShopCountries();

        String country = CountryUtils.getCountryCode(LazGlobal.application);

        for (NavItem shop : shops) {
            // The first item whose title equals the code wins; finishing the loop without a match
            // is treated as a configuration error rather than returning null.
            if (shop.getTitle().equals(country)) {
                return shop;
            }
        }
        throw new ShopNotConfiguredException("cannot match selected Shop to Country");
    }

    /**
     * @return An array of {@link NavItem}
     */
    @NonNull
    public static NavItem[] getSupportedShopCountries() {
        I18NMgt i18n = I18NMgt.getInstance(LazGlobal.application);
        Country[] countries = i18n.getSupportedCountries();
        // Same length and order as getSupportedCountries, so index i here is the same index
        // ShopFactory.createShop accepts.
        NavItem[] shops = new NavItem[countries.length];

        for (int i = 0; i < countries.length; i++) {
            final Country country = countries[i];
            Drawable drawable = null;
            switch (country) {
                case ES:
                    drawable = LazRes.getDrawable(R.drawable.ic_country_es);
                    break;
                case FR:
                    drawable = LazRes.getDrawable(R.drawable.ic_country_fr);
                    break;
                case PT:
                    drawable = LazRes.getDrawable(R.drawable.ic_country_pt);
                    break;
                default:
                    country.toString();
            }
            boolean spin = Country.ES.getCode().equals(country.getCode());

            NavItem shop = new NavItem(country.getName(), country.getCode(), drawable);
            shops[i] = shop;
        }

        return shops;
    }
}
