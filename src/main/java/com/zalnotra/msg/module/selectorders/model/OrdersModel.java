/*
 * The contract for models that a presenter creates and then attaches itself to.
 */
package com.zalnotra.msg.module.selectorders.model;

import com.zalnotra.msg.module.selectorders.presenter.BaseMessageOrdersPresenter;

public interface OrdersModel {
    void attachPresenter(BaseMessageOrdersPresenter presenter);
}
