/*
 * After a successful collect, marks the collected voucher in the runtime data's "moreCoupons" list
 * as no longer applicable. It then pushes the change to two containers: the one that owns this
 * runtime context and the static ChameleonSectionVH.activeContainer, which gets the list under
 * "promotionV2". The server's errorCode message is shown as a toast first, and a false "success"
 * stops everything after that. Any exception in onSuccess is swallowed, so the update stops at the
 * step that failed.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.sections.chameleon.ChameleonSectionVH;
import com.alvavia.android.pdp.utils.VoucherToastHelper;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Objects;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Handles the collect-voucher response for a list of vouchers held under "moreCoupons", updating
 * both the owning container and the shared active container.
 */
class CollectVoucherCutoverListener implements IRemoteBaseListener {
    final DXAriseCollectVoucherEventHandler handler;
    /**
     * Supplies both the data that holds "moreCoupons" and the Android context for the toast.
     */
    final DXRuntimeContext context;
    /**
     * Only "voucherId" is read, to find the voucher to mark.
     */
    final JSONObject params;

    CollectVoucherCutoverListener(DXAriseCollectVoucherEventHandler handler, DXRuntimeContext context,
            JSONObject params) {
        this.handler = handler;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        // The result is discarded; this line has no effect on the data.
        Objects.toString(mtopResponse.getDataJsonObject());
        try {
            org.json.JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
            // Stays empty unless a successful response carries a jumpUrl. A null data object skips
            // all response checks and the voucher is still marked.
            String jumpUrl = "";
            if (dataJsonObject != null) {
                // With org.json, optJSONObject returns null when "errorCode" is absent, so only
                // the toast is skipped.
                org.json.JSONObject errorCode = dataJsonObject.optJSONObject("errorCode");
                if (errorCode != null) {
                    // A missing "displayMessage" makes org.json's getString throw, and the outer
                    // catch then ends the method before any voucher is marked.
                    VoucherToastHelper.showToast(-1, errorCode.getString("displayMessage"), this.context.getContext());
                }
                // A false "success" returns before the list is touched. A missing key throws and
                // ends the method through the outer catch.
                if (dataJsonObject.getBoolean("success")) {
                    try {
                        // "jumpUrl" is optional, so a missing value leaves it empty and only that
                        // lookup is skipped.
                        jumpUrl = dataJsonObject.getString("jumpUrl");
                    } catch (Exception unused) {
                    }
                } else {
                    return;
                }
            }
            // The list is edited in place inside the runtime data. The copy passed to the
            // container below therefore already holds the change.
            JSONObject newData = this.context.getData();
            // A missing "moreCoupons" gives null here, and moreData.size() below then throws into
            // the outer catch, so neither container is updated.
            JSONArray moreData = newData.getJSONArray("moreCoupons");
            int k = 0;
            // Mark the collected voucher as no longer applicable.
            while (true) {
                // Example: with moreCoupons [{voucherId 1}, {voucherId 2, voucherType platform}],
                // voucherId 2 and jumpUrl "x", k stops at 1, and that entry gets canApply false
                // and jumpUrl "x".
                if (k < moreData.size()) {
                    JSONObject voucher = moreData.getJSONObject(k);
                    // Only the first voucher with a matching id is changed. A voucher with no
                    // "voucherId" throws, and the outer catch stops the update.
                    if (voucher.getString("voucherId").equals(this.params.getString("voucherId"))) {
                        voucher.put("canApply", (Object) false);
                        // Only platform vouchers take the jump link, and only when the server sent
                        // one.
                        if ("platform".equals(voucher.getString("voucherType")) && !TextUtils.isEmpty(jumpUrl)) {
                            voucher.put("jumpUrl", jumpUrl);
                        }
                        break;
                    } else {
                        k++;
                    }
                } else {
                    break;
                }
            }
            ChameleonContainer container = ChameleonWidgetUtil.getContainer(this.context);
            if (container != null) {
                // The second argument is false here and in every updateBizData call below.
                container.updateBizData(new JSONObject(newData), false);
            }
            // Read once into a local, so the type check and the update below use the same object
            // even if the static field changes.
            ChameleonContainer chameleonContainer = ChameleonSectionVH.activeContainer;
            // This check is false when no container is active (null), which skips the second
            // update.
            if (chameleonContainer instanceof ChameleonContainer) {
                ChameleonContainer container2 = chameleonContainer;
                JSONObject newData2 = new JSONObject(container2.getBizData());
                JSONObject promotionV2 = newData2.getJSONObject("promotionV2");
                // Without "promotionV2", the active container is still refreshed with its
                // unchanged data.
                if (promotionV2 != null) {
                    // The edited list from this runtime context replaces whatever list the active
                    // container had under "promotionV2".
                    promotionV2.put("moreCoupons", moreData);
                }
                container2.updateBizData(newData2, false);
            }
        } catch (Exception unused2) {
        }
    }
}
