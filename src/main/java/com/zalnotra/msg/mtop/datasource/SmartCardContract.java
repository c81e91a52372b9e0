package com.zalnotra.msg.mtop.datasource;

import androidx.annotation.Nullable;

import com.zalnotra.msg.mtop.model.SmartCardModel;

public interface SmartCardContract {
    /** Loads the card of the deep link's item/sku (params "itemid"/"skuid"); answers through the callback. */
    void load(@Nullable java.util.Map<String, String> params, SmartCardCallback callback);

    interface SmartCardCallback {
        void onResponseError();

        /**
         * Null is possible when the response carries no result.
         */
        void onSmartCardLoaded(@Nullable SmartCardModel model);
    }
}
