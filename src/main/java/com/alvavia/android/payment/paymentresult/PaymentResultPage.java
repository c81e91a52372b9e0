/*
 * Declares what a payment result screen must offer: async requests for a component, jumping to a
 * URL, and finishing.
 */
package com.alvavia.android.payment.paymentresult;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.IArisePaymentBasePage;

public interface PaymentResultPage extends IArisePaymentBasePage {
    void doAsyncRequest(Component component);

    boolean doJumpNextUrl(String str, boolean z);

    void finishActivity();
}
