/*
 * Carries one parsed order-detail page. It holds three ordered component lists for the top, body
 * and bottom regions, plus single slots for the detail info, delivery instruction, toast,
 * recalculate toast and root components. A filter produces it as a FilterResult, and the page
 * reads the slots through plain getters and setters, which store and return the given references
 * without copying.
 */
package com.zalnotra.android.order_manager.orderdetail.structure;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.order_manager.core.component.basic.RootComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazRecalculateToastComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LazOMDetailPageStructure implements FilterResult, Serializable {

    /**
     * isEmpty() below does not read this field; emptiness is computed from pageBody instead.
     */
    protected boolean isEmpty = false;

    protected Component detailInfo;
    protected Component deliveryInstruction;
    protected LazToastComponent toast;
    protected RootComponent root;
    protected LazRecalculateToastComponent recalculateToastComponent;
    /**
     * The three lists start empty, so a fresh structure reports isEmpty() as true, and callers can
     * append to a list without a null check until a setter replaces it.
     */
    protected List<Component> pageTop = new ArrayList<>();
    protected List<Component> pageBody = new ArrayList<>();
    protected List<Component> pageBottom = new ArrayList<>();

    public Component getDeliveryInstruction() {
        return this.deliveryInstruction;
    }

    public Component getDetailInfo() {
        return this.detailInfo;
    }

    @Override
    public List<Component> getPageBody() {
        return this.pageBody;
    }

    public List<Component> getPageBottom() {
        return this.pageBottom;
    }

    public List<Component> getPageTop() {
        return this.pageTop;
    }

    public LazRecalculateToastComponent getRecalculateToast() {
        return this.recalculateToastComponent;
    }

    public RootComponent getRoot() {
        return this.root;
    }

    public LazToastComponent getToast() {
        return this.toast;
    }

    /**
     * Only the body decides emptiness, so a page with top or bottom components but a null or empty
     * body still counts as empty.
     */
    public boolean isEmpty() {
        return this.pageBody == null || this.pageBody.isEmpty();
    }

    public void setDeliveryInstruction(Component deliveryInstruction) {
        this.deliveryInstruction = deliveryInstruction;
    }

    public void setDetailInfo(Component detailInfo) {
        this.detailInfo = detailInfo;
    }

    /**
     * Accepts null. isEmpty() treats a null body as empty, but getPageBody() will then hand null
     * to its callers.
     */
    public void setPageBody(List<Component> pageBody) {
        this.pageBody = pageBody;
    }

    public void setPageBottom(List<Component> pageBottom) {
        this.pageBottom = pageBottom;
    }

    public void setPageTop(List<Component> pageTop) {
        this.pageTop = pageTop;
    }

    public void setRecalculateToast(LazRecalculateToastComponent recalculateToast) {
        this.recalculateToastComponent = recalculateToast;
    }

    public void setRoot(RootComponent root) {
        this.root = root;
    }

    public void setToast(LazToastComponent toast) {
        this.toast = toast;
    }

}
