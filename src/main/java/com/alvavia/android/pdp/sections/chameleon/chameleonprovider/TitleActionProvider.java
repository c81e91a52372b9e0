/*
 * Toggles the wishlist state for title sections on addToWishList: it reads the current flag from
 * the DinamicX data, asks WishlistRequester to add or delete the item with its item and SKU ids,
 * and writes the flipped flag back into the widget at once. WishListUpdater later overwrites that
 * flag with the state the request reports.
 */
package com.alvavia.android.pdp.sections.chameleon.chameleonprovider;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.business.wishlist.WishlistRequester;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.taobao.android.dinamicx.DXRuntimeContext;

public final class TitleActionProvider extends BaseActionProvider {
    private long lastClickTime = 0L;

    @Override
    public void handleAction(@NonNull String action, IPageContext iPageContext, DXRuntimeContext dxRuntimeContext, SectionModel sectionModel, Object[] objArr) {
        try {

            boolean handled = false;
            switch (action) {

                case "addToWishList":
                    // Taps under 200 ms after the last handled one are dropped and skip the log
                    // line; e.g. handled at 1000, then 1150 is ignored but 1250 goes through.
                    if (SystemClock.uptimeMillis() - lastClickTime < 200) return;

                    lastClickTime = SystemClock.uptimeMillis();

                    JSONObject data = dxRuntimeContext.getData();
                    // getBooleanValue on a missing key yields false here, which is treated as not yet
                    // in the wishlist.
                    boolean inWishList = data.getBooleanValue("inWishList");

                    JSONObject track = new JSONObject();
                    track.put("itemId", iPageContext.getItemId());
                    track.put("skuId", iPageContext.getSkuId());
                    WishlistRequester requester = new WishlistRequester(
                            iPageContext, new WishListUpdater(data, dxRuntimeContext, iPageContext)
                    );
                    if (inWishList) {
                        requester.deleteFromWishlist(track);
                        // handled carries the new wishlist state written back below: false after a
                        // delete, true after an add.
                        handled = false;
                    } else {
                        requester.addToWishlist(track);
                        handled = true;
                    }
                    data.put("inWishList", handled);

                    // Updates the widget before the request answers, so the toggle shows
                    // immediately.
                    ChameleonWidgetUtil.getContainer(dxRuntimeContext).updateData(new JSONObject(data), false);
            }
            // Any other action is only logged; exceptions anywhere above are swallowed.
            LoginUtils.logInfo("TitleActionProvider:" + action);
        } catch (Exception e) {

        }
    }
}
