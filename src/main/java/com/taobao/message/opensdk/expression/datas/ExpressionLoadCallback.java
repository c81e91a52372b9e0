package com.taobao.message.opensdk.expression.datas;

import java.util.ArrayList;

/**
 * 表情数据加载的接口
 */
public interface ExpressionLoadCallback {

    /**
     * Receives the tab list; the raw ArrayList holds ExpressionTab items in the shown loaders.
     */
    interface ExpressionListCallback {
        void onLoaded(ArrayList expressionTab);
    }

    /**
     * load the data source
     * call the callback when the data is loaded.
     *
     * @param callback
     */
    void load(ExpressionListCallback callback);

}
