package com.zalnotra.shop.service.listener;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.shop.entry.ChatEntity;
import com.zalnotra.shop.entry.LazmallData;
import com.zalnotra.shop.entry.MoudleData;
import com.zalnotra.shop.entry.ShopFollowStatus;
import com.zalnotra.shop.entry.ShopWLEntity;

/** The answer of a store visit: the store's page data, or the error and the page to show instead. */
public interface ShopVisitListener {

    /**
     * result holds the whole answer and the other arguments are parts of it; the store page reads
     * moduleData from result itself.
     */
    void onSuccess(JSONObject result, MoudleData moudleData, ShopFollowStatus followStatus, LazmallData lazmallData,
                   ChatEntity chatEntity, ShopWLEntity wishlistEntity);

    /**
     * failUrl is either a page to open (it contains "://") or a message to show.
     */
    void onFailed(String errorCode, String failUrl);
}
