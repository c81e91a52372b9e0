/*
 * Requests the account page data from the account Ultron engine and handles the reply in a
 * per-request listener. On success the raw JSON is cached, filtered by the trade engine into a
 * page structure and handed back to the engine for rendering. Header fields are then broadcast
 * in-process to header views. Both the success and the error path dismiss the loading state, and
 * the logo-update broadcast is sent on every successful reply, even when header parsing fails.
 */
package com.zalnotra.android.account.ultron.contract;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.cache.CacheUtils2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.ultron.AccountUltronEngine;
import com.zalnotra.android.account.ultron.cache.AccountCacheHelper;
import com.zalnotra.android.account.ultron.structure.MyaccountBaseStructure;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

import mtopsdk.mtop.domain.MtopResponse;

public final class MyaccountQueryContract extends AbsLazTradeContract<Bundle> {

    /**
     * Holds the last successful reply as a JSON string; it is written only from onResultSuccess
     * and only when the reply is non-null.
     */
    private final AccountCacheHelper pageCache = new AccountCacheHelper();

    public MyaccountQueryContract(LazTradeEngine engine) {
        super(engine, false);
    }

    @Override
    public final int getMonitorBiz() {
        return 0;
    }

    @Override
    public final int getMonitorPoint() {
        return 0;
    }

    /**
     * Each call builds a fresh listener, so overlapping requests each get their own callback; the
     * bundle is passed to the Ultron engine unchanged.
     */
    public final void queryMyaccount(Bundle bundle) {
        AccountUltronEngine accountUltronEngine = this.engine.getUltron(AccountUltronEngine.class);
        accountUltronEngine.requestAccountInfo(bundle, new MyaccountQueryListener());
    }

    /**
     * An inner, non-static class, so it can reach the enclosing contract's pageCache, engine and
     * dismissLoading().
     */
    class MyaccountQueryListener extends AbsLazTradeContract<Bundle>.TradeContractListener {
        @Override
        public void onResultSuccess(JSONObject data) {
            // A null reply is not cached but still goes on to the filter below.
            if (data != null) {
                pageCache.saveMyaccountCacheData(data.toJSONString());
            }
            // Precondition: the engine's filter must return a MyaccountBaseStructure, because the
            // cast sits outside the try block and a ClassCastException there would skip both
            // broadcasts.
            MyaccountBaseStructure structure = (MyaccountBaseStructure) engine.filter(data);
            engine.onFilterSegments(structure);
            // Loading is cleared once the page body is handed to the engine, before any header
            // data is read.
            dismissLoading();
            try {
                Intent intent = new Intent("LAZ_ACTION_ACCOUNT_HEADER_REFRESH_ACTION");
                // The header values sit under data.data.headerV2.fields, the avatar sits under
                // fields.avatar, and the popup text sits under avatar.notice.title; any exception
                // from these lookups is caught below.
                JSONObject temData = CacheUtils2.getNestedJsonObject(data, "data");
                JSONObject headerV2 = CacheUtils2.getNestedJsonObject(temData, "headerV2");
                JSONObject avatarPickupV2 = CacheUtils2.getNestedJsonObject(temData, "avatarPickupV2");
                JSONObject headerFields = CacheUtils2.getNestedJsonObject(headerV2, "fields");
                JSONObject avatarData = CacheUtils2.getNestedJsonObject(headerFields, "avatar");
                // The status-bar icon colour falls back to "dark", while the other header strings
                // fall back to an empty string.
                String dataColor = CacheUtils2.optStringFromJson("statusBarIconColor", "dark", headerFields);
                String dataGender = CacheUtils2.optStringFromJson("gender", "", headerFields);
                String dataPopTip = CacheUtils2.optStringFromJson("title", "", CacheUtils2.getNestedJsonObject(avatarData, "notice"));
                String dataLandingPage = CacheUtils2.optStringFromJson("linkUrl", "", avatarData);
                String dataImageUrl = CacheUtils2.optStringFromJson("iconUrl", "", avatarData);
                a_2.c("MyaccountQueryListener", "colorTag is " + dataColor);
                a_2.c("MyaccountQueryListener", "header image is " + dataImageUrl);
                a_2.c("MyaccountQueryListener", "landing page is " + dataLandingPage);
                a_2.c("MyaccountQueryListener", "pop tips is " + dataPopTip);
                intent.putExtra("LAZ_ACTION_ACCOUNT_HEADER_COLOR_TAG", dataColor);
                intent.putExtra("LAZ_ACTION_ACCOUNT_HEADER_IMAGE_KEY", dataImageUrl);
                intent.putExtra("LAZ_ACTION_ACCOUNT_HEADER_IMAGE_LANDING_PAGE_KEY", dataLandingPage);
                intent.putExtra("LAZ_ACTION_ACCOUNT_HEADER_IMAGE_POP_TIP_KEY", dataPopTip);
                intent.putExtra("LAZ_ACTION_ACCOUNT_USER_GENDER_KEY", dataGender);
                // The picker extra is added only when avatarPickupV2 exists, so receivers see a
                // missing extra rather than an empty value.
                if (avatarPickupV2 != null) {
                    intent.putExtra("LAZ_ACTION_ACCOUNT_AVATAR_PICKER_V2_KEY", avatarPickupV2.toJSONString());
                }
                // LocalBroadcastManager delivers only to receivers registered in this app process.
                LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
            } catch (Exception e) {
                // Parse and send failures are logged and swallowed, because the page body was
                // already rendered above.
                a_2.c("MyaccountQueryContract", "parse myaccount page data failed:" + e.getMessage());
            } finally {
                // the logo update is broadcast whether or not the header data could be parsed
                Intent intent = new Intent("com.zalnotra.android.olympic.logo.update");
                LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
            }
        }

        @Override
        public void onResultError(MtopResponse response, String errorCode) {
            // The base error handling runs first, then the error is logged and loading is cleared.
            super.onResultError(response, errorCode);
            a_2.c("MyaccountQueryContract", "mtop request myaccount page data failed errorCode:" + errorCode + " errorMsg:" + response.getRetMsg());
            dismissLoading();
        }
    }

}
