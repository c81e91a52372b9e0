/*
 * Opens the subscription screen through CemSubscriptionNavigator, using the clicked view's
 * context.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productlist;

import android.view.View;

import com.zalnotra.msg.ui.util.CemSubscriptionNavigator;

final class CemSubscriptionClickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        CemSubscriptionNavigator.navigate(v.getContext());
    }
}
