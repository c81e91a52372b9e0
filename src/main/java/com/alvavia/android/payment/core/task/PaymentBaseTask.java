/*
 * Pairs a payment component of type T with a task type string.
 */
package com.alvavia.android.payment.core.task;

import com.alvavia.android.payment.core.component.ArisePaymentBaseComponent;

public abstract class PaymentBaseTask<T extends ArisePaymentBaseComponent> {
    public T component;
    public String taskType;
}
