/*
 * The callbacks the model uses to deliver a loaded order list or to report a failure.
 */
package com.zalnotra.msg.module.selectorders.presenter;

import com.zalnotra.msg.module.selectorders.entity.OrderModel;

import java.util.List;

public interface OrdersPresenterCallback {
    void onDataUpdated(List<OrderModel.OrderItem> result);

    void onError();
}
