/*
 * Handles the reply to a follow-shop request sent by StoreFollowRunnable. On success it shows the
 * server's msg in a toast and marks the header's shopFollowEntity as followed, with its count
 * raised by one. It then re-renders the widget container. When the page is a live shop detail
 * activity, it also sets isFollow on the fragment's shop JSON. Failures reported through
 * onResultError are ignored.
 */
package com.zalnotra.shop.dinamic;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.core.utils.UIUtils;
import com.zalnotra.shop.LazShopDetailActivity;
import com.zalnotra.shop.component.ShopHeadMoudle;
import com.zalnotra.shop.fragments.LazShopDetailFragment;
import com.taobao.android.dinamicx.DXRuntimeContext;

import mtopsdk.mtop.domain.MtopResponse;

class ShopFollowListener extends LazAbsRemoteListener {
    final ShopDxEventHandler owner;
    final DXRuntimeContext runtimeContext;

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        try {
            String msg = jsonObject.getString("msg");
            ToastBuilder builder = new ToastBuilder();
            builder.setBottomMargin(UIUtils.dpToPx(18));
            builder.setMessage(msg);
            builder.build(runtimeContext.getContext()).show(null);

            JSONObject data = runtimeContext.getData();
            JSONObject data2 = new JSONObject(data);
            // If moduleData is absent, this chained lookup throws and the outer catch ends the
            // handler before the container refresh and the fragment update.
            JSONObject entity = data2.getJSONObject("moduleData")
                    .getJSONObject("shopFollowEntity");
            if (entity != null) {
                entity.put("isFollow", true);
                try {
                    // followCount is a string, so "41" becomes "42"; a missing or non-numeric
                    // count is left as it is while isFollow stays true.
                    entity.put("followCount", String.valueOf(Integer.parseInt(entity.getString("followCount")) + 1));
                } catch (Exception e2) {
                }
            }

            ChameleonContainer container = ChameleonWidgetUtil.getContainer(runtimeContext);
            if (container != null) {
                // The container is refreshed even when shopFollowEntity was missing, in which case
                // the data is unchanged.
                container.updateData(new JSONObject(data2), false);
            }

            if (runtimeContext.getContext() instanceof LazShopDetailActivity) {
                LazShopDetailActivity activity = (LazShopDetailActivity) runtimeContext.getContext();
                // A finishing or destroyed activity skips the fragment update; the toast and
                // container refresh have already happened.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                LazShopDetailFragment fragment = activity.getLazShopDetailFragment();
                if (fragment != null) {
                    ShopHeadMoudle moudle = fragment.getShopHeadMoudle();
                    JSONObject shopJson = fragment.getShopJson();

                    // Only isFollow is set on the fragment's shop JSON here; its followCount is
                    // not changed and the header module is not rebound.
                    if (moudle != null && shopJson != null) {
                        shopJson.getJSONObject("moduleData")
                                .getJSONObject("shopFollowEntity")
                                .put("isFollow", true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Failures show nothing to the user and leave the rendered state as it was.
     */
    @Override
    public void onResultError(MtopResponse mtopResponse, String s) {

    }

    ShopFollowListener(ShopDxEventHandler b, DXRuntimeContext dXRuntimeContext) {
        this.owner = b;
        this.runtimeContext = dXRuntimeContext;
    }
}
