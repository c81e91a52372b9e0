/*
 * One delayed poll step for PaymentResultActionVH: it bumps the component's counter, then reissues
 * the asynchronous query through doAsyncQuery.
 */
package com.alvavia.android.payment.paymentquery.holder;

final class LoopQueryTask implements Runnable {
    final PaymentResultActionVH vh;

    LoopQueryTask(PaymentResultActionVH vh) {
        this.vh = vh;
    }

    @Override
    public final void run() {
        int counter = vh.component.getCounter();
        ++counter;
        vh.component.setCounter(counter);
        PaymentResultActionVH.doAsyncQuery(vh);
    }
}
