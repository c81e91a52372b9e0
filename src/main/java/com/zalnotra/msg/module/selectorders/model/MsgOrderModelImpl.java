/*
 * Sits between the presenter and the data source. requestServerData turns a page number and target
 * id into a string map for OrderDataSource. The source then calls back into onOrdersLoaded or
 * onError, which forward to the presenter. attachPresenter must run first because it sets both
 * references, and either path throws NullPointerException before that.
 */
package com.zalnotra.msg.module.selectorders.model;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.msg.module.selectorders.datasource.OrderDataCallback;
import com.zalnotra.msg.module.selectorders.datasource.OrderDataSource;
import com.zalnotra.msg.module.selectorders.entity.OrderModel;
import com.zalnotra.msg.module.selectorders.presenter.BaseMessageOrdersPresenter;
import com.zalnotra.msg.module.selectorders.presenter.OrdersPresenterCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class MsgOrderModelImpl implements OrdersModel, OrderDataCallback {
    private OrdersPresenterCallback presenter;
    private OrderDataSource dataSource;

    /**
     * A null list is logged and reported to the presenter as an error.
     */
    public final void onOrdersLoaded(List<OrderModel.OrderItem> orders) {
        if (orders != null) {
            // OrderItem does not override toString, so each order is logged in the default object
            // form.
            a_2.c("MsgOrderModelImpl", "onOrdersLoaded: " + Arrays.toString(orders.toArray()));
            presenter.onDataUpdated(orders);
        } else {
            a_2.e("MsgOrderModelImpl", "onOrdersLoaded, response was null");
            presenter.onError();
        }
    }

    @Override
    public final void attachPresenter(BaseMessageOrdersPresenter basePresenter) {
        presenter = basePresenter;
        // A new data source is created on each attach and is wired back to this instance, so
        // replies land here.
        dataSource = new OrderDataSource(this);
    }

    public final void onError() {
        a_2.e("MsgOrderModelImpl", "response error ");
        presenter.onError();
    }

    public final void requestServerData(int page, String targetId) {
        a_2.c("MsgOrderModelImpl", "requestServerData  page: " + page);
        HashMap map = new HashMap();
        // Both values are sent as strings, so page 3 becomes "3". String.valueOf on a null
        // targetId yields the text "null", which is then sent as is.
        map.put("pageNum", String.valueOf(page));
        map.put("targetId", String.valueOf(targetId));
        dataSource.loadOrders(map);
    }
}
