/*
 * Gives presenters a base that stores the page context passed to setPageContext and returns it
 * unchanged from getPageContext; subclasses can read it directly through the protected field.
 */
package com.zalnotra.android.chameleon.page.render;

import com.zalnotra.android.chameleon.page.core.IPageContext;

public abstract class AbsPresenter implements IPresenter {
    protected IPageContext pageContext;

    @Override
    public void setPageContext(IPageContext pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public IPageContext getPageContext() {
        return pageContext;
    }

}
