/*
 * Extends ILazTradePage with calls to replace the page body, show component lists and refresh the
 * list.
 */
package com.zalnotra.android.account.delegate;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

import java.util.List;

public interface AccountPageView extends ILazTradePage {
    void refreshPageBody(List<Component> list);
    void showComponents(List<Component> list);
    void refreshList();
}
