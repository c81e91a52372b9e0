/*
 * Holds the result of segment filtering: top, body and empty-state component lists plus one
 * optional toast. The constructor creates the three lists up front so the filter can add to the
 * getters' results directly. The setters replace a list by reference, and a null list is accepted.
 * isEmpty decides whether the page has real content by looking only at the body list.
 */
package com.zalnotra.android.order_manager.orderlist.structure;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LazOMPageStructure implements FilterResult, Serializable {

    protected List<Component> pageTop;
    protected List<Component> pageBody;
    protected List<Component> pageEmpty;
    protected LazToastComponent toast;
    protected boolean isEmpty = false;

    /**
     * The lists start empty rather than null, so getters return usable lists until a setter passes
     * null.
     */
    public LazOMPageStructure() {
        this.pageTop = new ArrayList<>();
        this.pageBody = new ArrayList<>();
        this.pageEmpty = new ArrayList<>();
    }

    @Override
    public List<Component> getPageBody() {
        return pageBody;
    }

    public List<Component> getPageEmpty() {
        return pageEmpty;
    }

    public List<Component> getPageTop() {
        return pageTop;
    }

    public LazToastComponent getToast() {
        return toast;
    }

    /**
     * The body counts as empty when it is null, has no items, or holds exactly one item tagged as
     * a benefit or subscribe banner. For example, [BENEFITBANNER] gives true and [BENEFITBANNER,
     * order card] gives false. Because the filter puts banners in the body too, a response that
     * contains only a banner still reads as an empty page.
     */
    public boolean isEmpty() {
        return pageBody == null
            || pageBody.isEmpty()
            || (pageBody.size() == 1 && (
                TextUtils.equals(ComponentTag.BENEFITBANNER.desc, pageBody.get(0).getTag())
                || TextUtils.equals(ComponentTag.SUBSCRIBEBANNER.desc, pageBody.get(0).getTag()))
            );
    }

    public void setPageBody(List<Component> pageBody) {
        this.pageBody = pageBody;
    }

    public void setPageEmpty(List<Component> pageEmpty) {
        this.pageEmpty = pageEmpty;
    }

    public void setPageTop(List<Component> pageTop) {
        this.pageTop = pageTop;
    }

    public void setToast(LazToastComponent toast) {
        this.toast = toast;
    }
}
