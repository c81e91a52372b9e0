/*
 * Plain holder for a parameter map and a sub-service option string.
 */
package com.alvavia.android.payment.paymentquery.parser;

import java.util.Map;

public class QueryIntentData {
    public Map<String, Object> params;
    public String subServiceOption;
}
