/*
 * Holds the payment page's components in top, body and bottom lists, plus direct references to the
 * pay-method, place-order result action and root components, and serves them as a filter result.
 * The lists exist from construction and are returned by reference, so callers fill them through
 * the getters, since there are no setters for them. The three single components stay null until
 * set.
 */
package com.alvavia.android.payment.payment.structure;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.core.component.PayMethodComponent;
import com.alvavia.android.payment.core.component.PlaceOrderResultActionComponent;
import com.alvavia.android.payment.core.component.RootComponent;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArisePaymentStructure implements FilterResult, Serializable {

    /**
     * The lists are never replaced, so a list taken from a getter stays the live list. Because the
     * class is Serializable, every component stored here must be serializable for serialization to
     * succeed.
     */
    protected List<Component> pageTop = new ArrayList<>();
    protected List<Component> pageBody = new ArrayList<>();
    protected List<Component> pageBottom = new ArrayList<>();
    protected PayMethodComponent payMethodComponent;
    protected PlaceOrderResultActionComponent resultActionComponent;
    protected RootComponent rootComponent;

    @Override
    public List<Component> getPageBody() {
        return pageBody;
    }

    public List<Component> getPageBottom() {
        return pageBottom;
    }

    public List<Component> getPageTop() {
        return pageTop;
    }

    public PayMethodComponent getPayMethodComponent() {
        return payMethodComponent;
    }

    public PlaceOrderResultActionComponent getResultActionComponent() {
        return resultActionComponent;
    }

    public RootComponent getRootComponent() {
        return rootComponent;
    }

    public void setPayMethodComponent(PayMethodComponent payMethodComponent) {
        this.payMethodComponent = payMethodComponent;
    }

    public void setResultActionComponent(PlaceOrderResultActionComponent resultActionComponent) {
        this.resultActionComponent = resultActionComponent;
    }

    public void setRootComponent(RootComponent rootComponent) {
        this.rootComponent = rootComponent;
    }
}
