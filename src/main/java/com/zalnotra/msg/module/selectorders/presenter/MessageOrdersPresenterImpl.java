/*
 * The concrete presenter for the order picker. It forwards page loads, with the stored target id,
 * to the model. It pushes results, errors and selection counts to the view only while a view is
 * still attached. Errors are shown by passing null to showData, so the view must treat null as a
 * failure.
 */
package com.zalnotra.msg.module.selectorders.presenter;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.msg.module.selectorders.OrderSelectListener;
import com.zalnotra.msg.module.selectorders.entity.OrderModel;
import com.zalnotra.msg.module.selectorders.model.MsgOrderModelImpl;
import com.zalnotra.msg.module.selectorders.view.MsgSelectOrdersView;

import java.util.List;

public final class MessageOrdersPresenterImpl extends BasePresenter<MsgSelectOrdersView, MsgOrderModelImpl> implements OrderSelectListener {
    private String targetId;

    @Override
    public final void onDataUpdated(List<OrderModel.OrderItem> result) {
        a_2.c("MessageOrdersPresenterImpl", "onDataUpdated ");
        MsgSelectOrdersView msgSelectOrdersView = getView();
        if (msgSelectOrdersView != null) {
            msgSelectOrdersView.showData(result);
        }
    }

    @Override
    public final void onError() {
        MsgSelectOrdersView msgSelectOrdersView = getView();
        if (msgSelectOrdersView != null) {
            msgSelectOrdersView.showData(null);
        }
    }

    @Override
    public final void onLimitReached() {
        MsgSelectOrdersView msgSelectOrdersView = getView();
        if (msgSelectOrdersView != null) {
            msgSelectOrdersView.showItemSelectionExceeded();
        }
    }

    @Override
    public final void onSelectionChanged(int selected, int totalLimit) {
        MsgSelectOrdersView msgSelectOrdersView = getView();
        if (msgSelectOrdersView != null) {
            msgSelectOrdersView.updateCount(selected, totalLimit);
        }
    }

    public final void loadPage(int page) {
        // model stays null until attachView has run, so an earlier call throws
        // NullPointerException. If setTargetId was never called, the id goes out as the text
        // "null".
        model.requestServerData(page, targetId);
    }

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
