/*
 * Groups the components of a payment page: top and body component lists, an optional top popup, a
 * validation list, a place-order result action component and an empty flag. The constructor
 * creates the three lists, so their getters never return null from the start, while the popup and
 * the result action stay null until their setters run. Each getter returns the field itself, so a
 * caller that adds to a returned list changes this object.
 */
package com.alvavia.android.payment.core.structure;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.core.component.PlaceOrderResultActionComponent;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArisePaymentBaseStructure implements FilterResult, Serializable {
    private static final long serialVersionUID = -7496344287113449263L;
    protected List<Component> pageBody;
    protected Component pageTopPopup;
    protected List<Component> pageTop;
    protected PlaceOrderResultActionComponent resultActionComponent;
    protected List<Component> validateInfo;

    protected boolean isEmpty = false;

    public ArisePaymentBaseStructure() {
        pageTop = new ArrayList<>();
        pageBody = new ArrayList<>();
        validateInfo = new ArrayList<>();
    }

    @Override
    public List<Component> getPageBody() {
        return pageBody;
    }

    public List<Component> getPageTop() {
        return pageTop;
    }

    public Component getPageTopPopup() {
        return pageTopPopup;
    }

    public PlaceOrderResultActionComponent getResultActionComponent() {
        return resultActionComponent;
    }

    public List<Component> getValidateInfo() {
        return validateInfo;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * The flag only moves from false to true; nothing in this class resets it.
     */
    public void setEmptyStatus() {
        this.isEmpty = true;
    }

    public void setPageTopPopup(Component pageTopPopup) {
        this.pageTopPopup = pageTopPopup;
    }

    public void setResultActionComponent(PlaceOrderResultActionComponent resultActionComponent) {
        this.resultActionComponent = resultActionComponent;
    }
}
