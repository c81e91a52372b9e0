/*
 * UI-thread step posted by ResultParser. It passes the parser's response and the parsed data,
 * which is null if parsing failed, to the listener's onResponse.
 */
package com.zalnotra.android.interaction.common.mtop;

final class ResponseDelivery implements Runnable {
    final ResultParser parser;
    final Object data;

    ResponseDelivery(ResultParser parser, Object data) {
        this.parser = parser;
        this.data = data;
    }

    @Override
    public final void run() {
        parser.listener.onResponse(parser.response, data);
    }
}
