/*
 * Handles the reply to an unfollow-shop request sent by the shop event handler. All work happens
 * only when the runtime context is a shop detail activity, where it first shows the server's msg
 * in a toast. If the activity is still alive and its fragment has both a header module and shop
 * JSON, it sets shopFollowEntity.isFollow to false, lowers followCount by one and rebinds the
 * header module with the shop JSON. Failures are ignored.
 */
package com.zalnotra.shop.dinamic;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.core.utils.UIUtils;
import com.zalnotra.shop.LazShopDetailActivity;
import com.zalnotra.shop.component.ShopHeadMoudle;
import com.zalnotra.shop.fragments.LazShopDetailFragment;
import com.taobao.android.dinamicx.DXRuntimeContext;

import mtopsdk.mtop.domain.MtopResponse;

class ShopUnfollowListener extends LazAbsRemoteListener {
    final ShopDxEventHandler owner;
    final DXRuntimeContext runtimeContext;

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        try {
            // In any other context the success reply has no visible effect, not even a toast.
            if (runtimeContext.getContext() instanceof LazShopDetailActivity) {
                String msg = jsonObject.getString("msg");
                ToastBuilder builder = new ToastBuilder();
                builder.setBottomMargin(UIUtils.dpToPx(18));
                builder.setMessage(msg);
                builder.build(runtimeContext.getContext()).show(null);

                LazShopDetailActivity activity = (LazShopDetailActivity) runtimeContext.getContext();
                // The toast above is shown even when the activity is finishing; only the header
                // update is skipped.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                LazShopDetailFragment fragment = activity.getLazShopDetailFragment();
                if (fragment != null) {
                    ShopHeadMoudle moudle = fragment.getShopHeadMoudle();
                    JSONObject shopJson = fragment.getShopJson();

                    if (moudle != null && shopJson != null) {
                        JSONObject entity = shopJson.getJSONObject("moduleData")
                                .getJSONObject("shopFollowEntity");
                        if (entity != null) {
                            entity.put("isFollow", false);
                            try {
                                // For example "42" becomes "41"; a missing or non-numeric count
                                // stays as it is, and the header is still rebound.
                                entity.put("followCount", String.valueOf(Integer.parseInt(entity.getString("followCount")) - 1));
                            } catch (Exception e) {

                            }
                        }

                        JSONObject data2 = new JSONObject(shopJson);
                        // The header module is rebound directly here, not through the widget
                        // container.
                        moudle.bindHeaderInfo(data2);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String s) {

    }

    ShopUnfollowListener(ShopDxEventHandler b, DXRuntimeContext dXRuntimeContext) {
        this.owner = b;
        this.runtimeContext = dXRuntimeContext;
    }
}
