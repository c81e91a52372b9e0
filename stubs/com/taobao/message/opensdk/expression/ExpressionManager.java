// Stands in for com.taobao.message.opensdk.expression.ExpressionManager of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.expression;

public class ExpressionManager {
    public ExpressionManager() {
    }

    private static ExpressionManager _instance;

    public java.util.List getBars() {
        return null;
    }

    public static synchronized ExpressionManager getInstance() {
        if (_instance == null) {
            _instance = new ExpressionManager();
        }
        return _instance;
    }

    public java.util.ArrayList getTabs() {
        return null;
    }
}
