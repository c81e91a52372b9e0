// Stands in for com.taobao.message.ripple.udm.condition.OperatorEnum of the message SDK.
package com.taobao.message.ripple.udm.condition;

public enum OperatorEnum {
    EQUAL,
    GREATER,
    LESS,
    NOT_EQUAL;
}
