// Stands in for com.taobao.message.opensdk.expression.ExpressionDataManager of the message SDK.
package com.taobao.message.opensdk.expression;

public class ExpressionDataManager {
    public ExpressionDataManager() {
    }

    private static ExpressionDataManager _instance;

    public java.util.List getExpressionData() {
        return null;
    }

    public static synchronized ExpressionDataManager getInstance() {
        if (_instance == null) {
            _instance = new ExpressionDataManager();
        }
        return _instance;
    }
}
