package com.taobao.message.ripple.udm.condition;

// Stands in for com.taobao.message.ripple.udm.condition.OperatorEnum of the message SDK, which the first commit uses but does not hold.
public class OperatorEnum {
    public OperatorEnum() {
    }

    public static com.taobao.message.ripple.udm.condition.OperatorEnum EQUAL;
    public static final String GREATER = "GREATER";
    public static final String LESS = "LESS";
    public static final String NOT_EQUAL = "NOT_EQUAL";
}
