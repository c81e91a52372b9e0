// Stands in for com.taobao.message.ripple.udm.condition.OperatorEnum of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.ripple.udm.condition;

public enum OperatorEnum {
    EQUAL,
    GREATER,
    LESS,
    NOT_EQUAL;
}
