/*
 * Receives the outcome of a wishlist request started by TitleActionProvider and writes the
 * reported inWishList flag back into the widget's DinamicX data, then pushes a new JSONObject of
 * it to the container. Success, failure and session expiry each replace the flag set before the
 * request with the reported one; failure also shows the message in a short custom toast.
 */
package com.alvavia.android.pdp.sections.chameleon.chameleonprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.business.wishlist.WishlistCallback;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class WishListUpdater implements WishlistCallback {
    final JSONObject data;
    final DXRuntimeContext runtimeContext;
    final IPageContext pageContext;

    @Override
    public final void onFailed(
            String itemId, String skuId, String message, boolean inWishList
    ) {
        data.put("inWishList", inWishList);
        ChameleonWidgetUtil.getContainer(runtimeContext).updateData(new JSONObject(data), false);

        // The layout is inflated from the activity with no parent, then set as the view of a toast
        // created on the application context.
        LayoutInflater inflater = pageContext.getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.pdp_custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.text_toast);
        text.setText(message);

        final Toast toast = new Toast(LazGlobal.application);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    WishListUpdater(
            JSONObject data,
            DXRuntimeContext runtimeContext,
            IPageContext pageContext
    ) {
        this.data = data;
        this.runtimeContext = runtimeContext;
        this.pageContext = pageContext;
    }

    @Override
    public final void onSessionExpired(boolean inWishList) {
        // Expiry restores the reported flag without showing any message.
        data.put("inWishList", inWishList);
        ChameleonWidgetUtil.getContainer(runtimeContext).updateData(new JSONObject(data), false);
    }

    @Override
    public final void onSuccess(String itemId, String skuId, boolean inWishList) {
        data.put("inWishList", inWishList);
        ChameleonWidgetUtil.getContainer(runtimeContext).updateData(new JSONObject(data), false);
    }
}
