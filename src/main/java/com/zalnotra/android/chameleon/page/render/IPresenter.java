/*
 * Lets a presenter be handed a page context and give it back later.
 */
package com.zalnotra.android.chameleon.page.render;

import com.zalnotra.android.chameleon.page.core.IPageContext;

public interface IPresenter {
    void setPageContext(IPageContext pageContext);

    IPageContext getPageContext();
}
