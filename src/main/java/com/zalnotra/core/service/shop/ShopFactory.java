/*
 * Builds Shop objects from a country index and counts the supported countries. The index selects a
 * Country from I18NMgt and also picks entries from the alice_servers, fb_app_id_array and
 * guest_domains resource arrays, so those arrays must follow the order of getSupportedCountries.
 */
package com.zalnotra.core.service.shop;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.core.Config;
import com.zalnotra.core.utils.LazRes;
import com.zalnotra.core.utils.LogTagHelper;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class ShopFactory {

    static {
        LogTagHelper.create(ShopFactory.class);
    }

    public static final int defaultIndex = 0;

    /**
     * Cache for getShopCount; -1 means not yet computed.
     */
    private static int countryCount = -1;

    public static Shop createShop(int preSelectedId) {
        if (preSelectedId < 0) {
            return null;
        }

        Shop shop = new Shop();
        shop.setId(preSelectedId);

        I18NMgt i18n = I18NMgt.getInstance(LazGlobal.application);
        Country[] countries = i18n.getSupportedCountries();

        Country country;
        // An index past the supported list falls back to Country.DEFAULT, yet the same index is
        // still used for the resource arrays below.
        if (preSelectedId < 0 || preSelectedId >= countries.length) {
            country = Country.DEFAULT;
        } else {
            country = countries[preSelectedId];
        }

        shop.setCountry(country);

        //for new shop instance
        shop.setLanguages(country == null ? new ArrayList<Language>() : Arrays.asList(country.getScopelanguages()));
        shop.setAliceHost(LazRes.getStringFromArrayAtIndexOrConfValue(R.array.alice_servers, preSelectedId, Config.ALICE_SERVER_URL));
        shop.setFbAppId(LazRes.getStringFromArrayAtIndex(R.array.fb_app_id_array, preSelectedId));
        shop.setGuestDomains(LazRes.getStringFromArrayAtIndex(R.array.guest_domains, preSelectedId));
        shop.setMobApiBaseAuthUserName(Config.MOB_API_BASE_AUTH_USER_NAME);
        shop.setMobApiBaseAuthUserPass(Config.MOB_API_BASE_AUTH_USER_PASS);

        return shop;
    }

    public static int getShopCount() {

        // Recomputed while below 1, so an empty list is retried next call; once positive it is
        // kept, e.g. 3 countries store 3 and later changes go unseen.
        if (countryCount < 1) {
            I18NMgt i18n = I18NMgt.getInstance(LazGlobal.application);
            countryCount = i18n.getSupportedCountries().length;
        }
        return countryCount;
    }
}
