package com.taobao.message.opensdk.expression;

// Stands in for com.taobao.message.opensdk.expression.ExpressionManager of the message SDK, which the first commit uses but does not hold.
public class ExpressionManager {
    public ExpressionManager() {
    }

    public static com.taobao.message.opensdk.expression.ExpressionManager getInstance() {
        return null;
    }
}
