/*
 * Contract for the card-number check step: show it, confirm a number, cancel, or dismiss.
 */
package com.alvavia.android.payment.paymentquery.manager;

import com.alibaba.android.ultron.component.Component;

public interface CardValidateContract {
    void cancel();

    void confirm(String cardNumber);

    void dismiss();

    void show(Component component);
}
