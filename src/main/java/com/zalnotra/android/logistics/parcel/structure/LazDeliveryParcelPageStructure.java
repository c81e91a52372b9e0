/*
 * Holds the components of a delivery parcel page in two lists: the page body, exposed through the
 * FilterResult interface, and the sticky bottom bar. Both start as empty ArrayLists, so the
 * getters return non-null lists until a setter replaces them.
 */
package com.zalnotra.android.logistics.parcel.structure;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.util.ArrayList;
import java.util.List;

public class LazDeliveryParcelPageStructure implements FilterResult {
    //页面组件
    protected List<Component> pageBody = new ArrayList<>();
    //底部吸底栏
    protected List<Component> stickyBottom = new ArrayList<>();

    @Override
    public List<Component> getPageBody() {
        return pageBody;
    }

    public List<Component> getStickyBottom() {
        return stickyBottom;
    }

    public void setPageBody(List<Component> pageBody) {
        this.pageBody = pageBody;
    }

    public void setStickyBottom(List<Component> stickyBottom) {
        this.stickyBottom = stickyBottom;
    }

}
