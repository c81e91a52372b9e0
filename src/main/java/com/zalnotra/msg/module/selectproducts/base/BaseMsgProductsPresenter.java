/*
 * Presenter contract: attach or detach a view, load a page by index, and report errors and
 * selection changes.
 */
package com.zalnotra.msg.module.selectproducts.base;

import java.util.List;

public interface BaseMsgProductsPresenter<V> {

    void attach(V mMsgOrdersView);

    void detach();

    void onSelectionChanged(List<Object> selectedProducts);

    void loadPage(int pageIndex);

    void onError();
}
