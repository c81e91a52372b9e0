/*
 * Hands the clicked view's Context to CemSubscriptionNavigator.navigate; ImageMessageView attaches
 * one to the subscription container of cem messages.
 */
package com.zalnotra.msg.ui.component.messageflow.message.image;

import android.view.View;

import com.zalnotra.msg.ui.util.CemSubscriptionNavigator;

final class CemSubscriptionClickListener implements View.OnClickListener {
    CemSubscriptionClickListener() {
    }

    @Override
    public final void onClick(View view) {
        CemSubscriptionNavigator.navigate(view.getContext());
    }
}
