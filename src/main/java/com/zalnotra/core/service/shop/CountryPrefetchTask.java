package com.zalnotra.core.service.shop;

import com.zalnotra.core.utils.SharedPrefHelper;

final class CountryPrefetchTask implements Runnable {

    final ShopManager owner;

    CountryPrefetchTask(ShopManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // reads the stored country index in the background; the value is not used
        SharedPrefHelper.getInt("country", -1);
    }
}
