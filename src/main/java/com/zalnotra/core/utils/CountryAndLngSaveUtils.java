/*
 * Saves a chosen country and language. It first sets them on the i18n manager, then finds the
 * matching shop and stores its id and language. Shops are built from the factory for every index
 * and sorted by their natural order. The loop then looks for the first shop whose country code
 * equals the given code ignoring case and which offers a language whose subtag equals lang
 * exactly. On a match it writes the shop id and the subtag to preferences and posts a
 * ShopConstants event. With no match nothing is stored and nothing is posted.
 */
package com.zalnotra.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.utils.SpUtils;
import com.zalnotra.core.eventbus.EventBusProvider;
import com.zalnotra.core.service.shop.Shop;
import com.zalnotra.core.service.shop.ShopConstants;
import com.zalnotra.core.service.shop.ShopFactory;
import com.zalnotra.core.service.shop.ShopManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryAndLngSaveUtils {

    public static void saveCountryAndLng(@NonNull String country, @Nullable String lang) {
        try {
            // A null lang throws on the next line. The catch logs it and the shop search still
            // runs, but no subtag can then equal lang. The tag is the lowercase language, a
            // hyphen, then the uppercase country, so en and sg give en-SG.
            Country target = Country.valueOfCode(country.toLowerCase());
            Language lngTarget = Language.valueOfTag(lang.toLowerCase() + "-" + country.toUpperCase());

            // The i18n manager is updated only when both the country and the language resolve.
            if (target != null && lngTarget != null) {
                I18NMgt.getInstance(ContextProvider.INSTANCE).set(target, lngTarget);
            }
        } catch (Throwable ex) {
            AppLogger.warnWithThrowable("updateI18n", "saveCountry [" + country + "][" + lang + "] failed", ex);
        }

        ShopManager.getInstance();
        ArrayList<Shop> sortedShops = new ArrayList<>();
        int shopCount = ShopFactory.getShopCount();
        for (int i = 0; i < shopCount; i++) {
            sortedShops.add(ShopFactory.createShop(i));
        }
        // Sorting uses Shop's own ordering, and that order decides which shop wins when several
        // share a country.
        Collections.sort(sortedShops);

        for (Shop shop : sortedShops) {
            if (shop.getCountry() == null) {
                continue;
            }

            if (shop.getCountry().getCode().equalsIgnoreCase(country)) {
                List<Language> languages = shop.getLanguages();
                for (Language lngItem : languages) {
                    // This is a case-sensitive comparison against the raw lang, unlike the country
                    // check above it.
                    if (lngItem.getSubtag().equals(lang)) {
                        ShopManager.getInstance();
                        SharedPrefHelper.putIntForce("country", shop.getId());

                        Context context = ContextProvider.INSTANCE;
                        String subtag = lngItem.getSubtag();
                        // With no context the language preference is skipped, but the shop id is
                        // already saved and the event is still posted.
                        if (context != null) {
                            SharedPreferences.Editor editor = context.getSharedPreferences("whitelabel_prefs", Context.MODE_PRIVATE).edit();
                            editor.putString("UPDATE_LANGUAGE_CATEOGRY", subtag);
                            SpUtils.commitSafely(editor);
                        }

                        ShopConstants event = new ShopConstants();
                        EventBusProvider.getEventBus().post(event);
                        // Returns at the first match, so later shops with the same country are
                        // never examined.
                        return;
                    }
                }
            }
        }
    }
}
