package com.zalnotra.msg.module.selectorders.view;

import androidx.annotation.Nullable;

import com.zalnotra.msg.module.selectorders.entity.OrderModel;

import java.util.List;

/**
 * Interface Declaration between 'View' and 'Presenter'.
 * Only view-role functional methods are declared in the interface.
 */
public interface MsgSelectOrdersView extends ViewContextProvider {

    /**
     * Show given list of Orders data into UI(List View)
     *
     * @param data orders to show, may be null
     */
    void showData(@Nullable List<OrderModel.OrderItem> data);

    /**
     * Notify user which selected items has exceeded the max-limitation
     * as part of UI feedbacks
     */
    void showItemSelectionExceeded();

    /**
     * update UI text to show user notification.
     * format: "{selected}/{max_limitation}"
     *
     * @param selected selected items count
     * @param maxLimit maximum number of selectable items
     */
    void updateCount(int selected, int maxLimit);
}
