/*
 * Holds the order-level values that trackCpxEventWithParams reads. Its args are merged into the
 * event params. orderNr is sent as transaction_id and currency as currency, each only when
 * non-empty. value, shipping and tax are always sent. toString feeds the log line written at the
 * start of that method.
 */
package com.alvavia.android.compat.cpx;

import com.alibaba.fastjson.JSONObject;

public class FirebaseFirstParams {

    @Override
    public final String toString() {
        return "FirebaseFirstParams{" +
                "currency='" + currency + '\'' +
                ", value=" + value +
                ", grandTotal='" + grandTotal + '\'' +
                ", orderNr='" + orderNr + '\'' +
                ", shippingAmount=" + shippingAmount +
                ", taxAmount=" + taxAmount +
                ", args=" + args +
                '}';
    }

    /**
     * Its entries are copied into the params before the fixed keys, so any key named
     * transaction_id, currency, value, shipping or tax here is overwritten.
     */
    private JSONObject args;
    private String currency;
    private double value;
    private String grandTotal;
    private String orderNr;
    private double shippingAmount;
    private double taxAmount;

    public JSONObject getArgs() {
        return args;
    }

    public void setArgs(JSONObject args) {
        this.args = args;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    /**
     * Currency and value are fixed at construction, with no setters. Shipping and tax start at 0
     * and are sent as 0 unless set later.
     */
    public FirebaseFirstParams(String currency, double value) {
        shippingAmount = 0;
        taxAmount = 0;
        this.currency = currency;
        this.value = value;
    }

    public String getOrderNr() {
        return orderNr;
    }

    public void setOrderNr(String orderNr) {
        this.orderNr = orderNr;
    }

    public double getShippingAmount() {
        return this.shippingAmount;
    }

    public void setShippingAmount(double shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public double getTaxAmount() {
        return this.taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getValue() {
        return this.value;
    }
}
