/*
 * Click handler that passes the clicked view's context to CemSubscriptionNavigator.navigate.
 * TextMessageView attaches it to the subscription strip of "cem" messages.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.view.View;

import com.zalnotra.msg.ui.util.CemSubscriptionNavigator;

final class CemSubscriptionClickListener implements View.OnClickListener {
   public CemSubscriptionClickListener() {
   }

   @Override
   public void onClick(View v) {
      CemSubscriptionNavigator.navigate(v.getContext());
   }
}
