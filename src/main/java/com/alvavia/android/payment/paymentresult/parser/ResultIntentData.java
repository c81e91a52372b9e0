package com.alvavia.android.payment.paymentresult.parser;

import java.util.HashMap;

/**
 * What the payment result page read from the intent that opened it: the query parameters of its
 * link (for example wxvBackURL, wxvNoHistory, clear_stack).
 */
public final class ResultIntentData {
    /**
     * Never set by this class; it stays null until something assigns it.
     */
    public HashMap<String, String> params;
}
