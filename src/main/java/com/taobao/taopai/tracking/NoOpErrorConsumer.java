/*
 * Single shared error consumer that does nothing with the Throwable it gets; DefaultTixelMission
 * passes it to its zip subscription.
 */
package com.taobao.taopai.tracking;

import io.reactivex.functions.Consumer;

final class NoOpErrorConsumer implements Consumer {

    static final Consumer NO_OP_CONSUMER = new NoOpErrorConsumer();

    private NoOpErrorConsumer() {
        // no instance
    }

    @Override
    public final void accept(Object o) {
        final Throwable throwable = (Throwable) o;
        String.format("");
    }
}
