/*
 * Keeps the Shop for the selected country index as a lazily rebuilt cache. getCurrentShop reads
 * the "country" preference on each call and builds a new Shop through ShopFactory only when that
 * index differs from the cached shop's id.
 */
package com.zalnotra.core.service.shop;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.utils.LogTagHelper;
import com.zalnotra.core.utils.SharedPrefHelper;

public final class ShopManager {

    static {
        LogTagHelper.create(ShopManager.class);
    }

    private I18NMgt i18n;
    private Shop currentShop;

    private static final class ShopHolder {
        protected static final ShopManager instance = new ShopManager();
    }

    public static ShopManager getInstance() {
        return ShopHolder.instance;
    }

    public ShopManager() {
        TaskExecutor.postBgNamed(new CountryPrefetchTask(this), "post_getshopid");
        i18n = I18NMgt.getInstance(LazGlobal.application);
    }

    @NonNull
    public final Shop getCurrentShop() {
        if (!isShopSelected()) {
            throw new ShopNotConfiguredException("No Shop is selected");
        }

        int index = SharedPrefHelper.getInt("country", -1);
        // For example, a cached shop with id 2 and a stored index of 0 triggers a rebuild for
        // index 0; an equal index reuses the cache.
        boolean isRebuild = currentShop == null || index != currentShop.getId();

        if (isRebuild) {
            currentShop = ShopFactory.createShop(index);
        }

        return currentShop;
    }

    @Deprecated
    public final boolean isShopSelected() {
        return i18n.isSelected();
    }

}
