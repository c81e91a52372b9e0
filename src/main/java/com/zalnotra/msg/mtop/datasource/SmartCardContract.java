package com.zalnotra.msg.mtop.datasource;

import androidx.annotation.Nullable;

import com.zalnotra.msg.mtop.model.SmartCardModel;

public interface SmartCardContract {
    interface SmartCardCallback {
        void onResponseError();

        /**
         * Null is possible when the response carries no result.
         */
        void onSmartCardLoaded(@Nullable SmartCardModel model);
    }
}
