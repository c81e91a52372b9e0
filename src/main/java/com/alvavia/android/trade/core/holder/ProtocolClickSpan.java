/*
 * Makes a span of protocol text clickable: a tap opens the link's H5 page in a bottom sheet over
 * the hosting activity. The context given to the constructor must be a FragmentActivity, because
 * onClick casts it to reach the support fragment manager; any other Context throws
 * ClassCastException.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alvavia.android.trade.core.component.PaymentProtocolComponent;
import com.alvavia.android.trade.core.panel.ShippingH5PageBottomSheetDialog;

final class ProtocolClickSpan extends ClickableSpan {
    final PaymentProtocolComponent.ProtocolData linkData;
    final Context context;

    ProtocolClickSpan(PaymentProtocolComponent.ProtocolData linkData, Context context) {
        this.linkData = linkData;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        ShippingH5PageBottomSheetDialog shippingH5PageBottomSheetDialog = new ShippingH5PageBottomSheetDialog();
        shippingH5PageBottomSheetDialog.init(linkData.linkUrl);
        // The sheet takes 0.75 of the available height, can be cancelled, and shows both its close
        // button and its title.
        shippingH5PageBottomSheetDialog.setContentHeightRatio(0.75f);
        shippingH5PageBottomSheetDialog.setCancelable(true);
        shippingH5PageBottomSheetDialog.setCloseVisible(true);
        shippingH5PageBottomSheetDialog.setTitleVisible(true);
        shippingH5PageBottomSheetDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "paymentProtocol");


    }

    @Override
    public final void updateDrawState(@NonNull TextPaint ds) {
        // Keeps the default link styling from super but removes the underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
