/*
 * Turns variation widget actions into VariationsRefreshEvents posted on the page event bus, plus
 * tracking events built from extra widget arguments. handleAction stores the page's SKU selector
 * in a field, and accept later uses that stored selector to apply an event: quantity actions go to
 * handleSkuPropertyClick and property selection to handleColorRefresh. accept therefore expects an
 * earlier handleAction call to have set the selector.
 */
package com.alvavia.android.pdp.sections.chameleon.chameleonprovider;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.business.sku.ISkuSelector;
import com.alvavia.android.pdp.business.sku.VariationsRefreshEvent;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.taobao.android.dinamicx.DXRuntimeContext;

public final class VariationActionProvider extends BaseActionProvider {
    private ISkuSelector skuSelector;

    @Override
    public void handleAction(@NonNull String action, IPageContext iPageContext, DXRuntimeContext dxRuntimeContext, SectionModel sectionModel, Object[] objArr) {
        // Fetched on every call, so accept uses the selector of the page that last sent an action;
        // with no selector nothing is posted.
        skuSelector = iPageContext.getISkuSelector();
        if (skuSelector == null) return;
        boolean atc = false;
        switch (action) {
            // Only sets the flag and falls through to the shared quantity code, where the flag
            // picks decrement over increment.
            case "atc_reduce_action":
                atc = true;
            case "atc_action":
                if (objArr.length < 2) {
                    return;
                }
                try {
                    // objArr[1] is the current quantity: "3" posts 2 for atc_reduce_action and 4
                    // for atc_action; non-numeric text throws inside the try and nothing is
                    // posted.
                    String q = String.valueOf(objArr[1]);
                    int quantity = Integer.parseInt(q);
                    if (atc) quantity--;
                    else {
                        quantity++;
                        LoginUtils.logInfo("quantity:" + quantity);
                    }
                    VariationsRefreshEvent event = new VariationsRefreshEvent(action, quantity);
                    iPageContext.getPageManager().getEventBusManager().post(event);
                    // Tracking follows the event and is sent only when reportAction finds at least
                    // five arguments.
                    reportAction(sectionModel, objArr);
                } catch (Exception e) {
                }
                break;
            case "select_sku_props":

                // Needs path, name and an image flag at indexes 1 to 3; the flag is true only for
                // text equal to true, ignoring case.
                if (objArr.length < 4) {
                    return;
                }
                try {
                    String propPath = String.valueOf(objArr[1]);
                    String propName = String.valueOf(objArr[2]);
                    boolean hasImage = Boolean.parseBoolean(String.valueOf(objArr[3]));
                    VariationsRefreshEvent event = new VariationsRefreshEvent(
                            propPath, propName, hasImage
                    );
                    iPageContext.getPageManager().getEventBusManager().post(event);
                    // The refresh event is already posted, so fewer than seven arguments only
                    // skips tracking.
                    if (objArr.length < 7) {
                        return;
                    }
                    // Indexes 4 to 6 must be Strings or null; another type throws
                    // ClassCastException, which the catch swallows after the event was posted.
                    String spm1 = (String) objArr[4];
                    String spm2 = (String) objArr[5];
                    String spm3 = (String) objArr[6];
                    JSONObject spmExt = null;
                    // An eighth argument adds extra tracking params only when it is a JSONObject.
                    if (objArr.length > 7) {
                        if (objArr[7] instanceof JSONObject) {
                            spmExt = (JSONObject) objArr[7];
                        }
                    }
                    // Same tracking type 1274 and field layout as reportAction, with the indexes
                    // shifted by two.
                    TrackingEvent spmEvent = TrackingEvent.ofTypeForSection(1274, sectionModel);
                    spmEvent.spmc = spm1;
                    spmEvent.spmd = spm2;
                    spmEvent.arg1 = spm3;
                    if (spmExt != null)
                        spmEvent.extraParams.putAll(spmExt);
                    EventCenter2.getInstance().post(spmEvent);
                } catch (Exception e) {
                }
                break;
        }


    }

    private static void reportAction(SectionModel sectionModel, Object[] objArr) {
        // Quantity actions carry tracking fields at indexes 2 to 4 and optional extras at 5, right
        // after the quantity.
        if (objArr.length < 5) {
            return;
        }
        String spm1 = (String) objArr[2];
        String spm2 = (String) objArr[3];
        String spm3 = (String) objArr[4];
        JSONObject spmExt = null;
        if (objArr.length > 5) {
            if (objArr[5] instanceof JSONObject) {
                spmExt = (JSONObject) objArr[5];
            }
        }
        TrackingEvent spmEvent = TrackingEvent.ofTypeForSection(1274, sectionModel);
        spmEvent.spmc = spm1;
        spmEvent.spmd = spm2;
        spmEvent.arg1 = spm3;

        if (spmExt != null)
            spmEvent.extraParams.putAll(spmExt);
        EventCenter2.getInstance().post(spmEvent);
    }

    @Override
    public boolean accept(LazUserMtopUtils baseOutDo, SectionModel sectionModel) {
        LoginUtils.logInfo("refreshEvent:" + baseOutDo);

        // Only VariationsRefreshEvent results are handled; any other result or action returns
        // false.
        if (baseOutDo instanceof VariationsRefreshEvent) {
            String action = ((VariationsRefreshEvent) baseOutDo).action;
            switch (action) {
                case "atc_reduce_action":
                case "atc_action":
					// The quantity already adjusted by handleAction is passed on unchanged.
					int quantity = ((VariationsRefreshEvent) baseOutDo).quantity;
                    return skuSelector.handleSkuPropertyClick(quantity, sectionModel);
                case "select_sku_props":
                	return skuSelector.handleColorRefresh(baseOutDo, sectionModel);
            }
        }
        return false;
    }

}
