/*
 * Connects the presenter to the remote data source. It builds page requests from the target id and
 * turns the returned orders into one flat product list. initialize must run before loadPage,
 * because it creates the data source and stores the presenter and target id that the other methods
 * read. Results come back through onOrderProductsLoaded or notifyError, and both drop the result
 * silently if no presenter is set.
 */
package com.zalnotra.msg.module.selectproducts.orders.model;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.compat.utils.LogUtils;
import com.zalnotra.msg.module.selectproducts.base.BaseMsgProductsPresenter;
import com.zalnotra.msg.module.selectproducts.base.ModelInitializer;
import com.zalnotra.msg.module.selectproducts.orders.datasource.OrderProductCallback;
import com.zalnotra.msg.module.selectproducts.orders.datasource.OrderProductDataSource;
import com.zalnotra.msg.module.selectproducts.orders.entity.MessageOrderProduct;
import com.zalnotra.msg.module.selectproducts.orders.entity.OrderMappedProduct;
import com.zalnotra.msg.module.selectproducts.orders.entity.OrderProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class OrderProductsModelImpl implements ModelInitializer, OrderProductCallback {

    private OrderProductDataSource dataSource;

    private BaseMsgProductsPresenter presenter;

    private String targetId;

    public OrderProductsModelImpl() {
    }

    public final void onOrderProductsLoaded(List<MessageOrderProduct> orderProducts) {
        a_2.c("OrderProductsModelImpl", "onOrderProductsLoaded");
        List list = null;
        if (this.presenter != null) {
            BaseMsgProductsPresenter presenter = this.presenter;
            // A null order list is passed on as an empty list, so the presenter gets an empty page
            // rather than null.
            if (orderProducts == null) {
                list = Collections.emptyList();
            } else {
                // Flatten the orders into one product list, keeping each product's order id and title
                ArrayList arrayList = new ArrayList();
                // For example, order A with two products and order B with one give three rows in
                // the order A, A, B, each tagged with its order's id and title. An order whose
                // itemList is null adds no rows.
                for (MessageOrderProduct messageOrderItem : orderProducts) {
                    if (messageOrderItem.itemList != null) {
                        for (OrderProduct orderProduct : messageOrderItem.itemList) {
                            arrayList.add(new OrderMappedProduct(messageOrderItem.orderId, messageOrderItem.orderTitle, orderProduct));
                        }
                    }
                }
                list = arrayList;
            }
            presenter.onSelectionChanged(list);
        }
    }

    @Override
    public final void initialize(BaseMsgProductsPresenter presenter, String targetId) {
        this.dataSource = new OrderProductDataSource(this);
        this.presenter = presenter;
        this.targetId = targetId;
    }

    public final void notifyError() {
        if (this.presenter != null) {
            this.presenter.onError();
        }
    }

    /**
     * Both values are sent as strings, so page 3 becomes pageNum "3", and targetId is whatever
     * initialize stored.
     */
    public final void loadPage(int pageNum) {
        LogUtils.logDebug("OrderProductsModelImpl", "requestServerData  page: " + pageNum);
        HashMap hashMap = new HashMap();
        hashMap.put("pageNum", String.valueOf(pageNum));
        hashMap.put("targetId", this.targetId);
        this.dataSource.loadOrderProducts(hashMap);
    }
}
