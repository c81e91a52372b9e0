/*
 * Receives an order smart card load: a model, or a bare error.
 */
package com.zalnotra.msg.mtop.datasource;

import com.zalnotra.msg.mtop.model.OrderSmartCardModel;

public interface OrderSmartCardCallback {

    void onError();

    void onLoaded(OrderSmartCardModel model);
}
