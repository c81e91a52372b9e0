/*
 * Abstract SectionFactory base that keeps the page context for its subclasses.
 */
package com.alvavia.android.pdp.sections;

import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.easysections.SectionFactory;

public abstract class BaseSectionProvider<T> implements SectionFactory<T> {
    protected IPageContext pageContext;

    public BaseSectionProvider(IPageContext pageContext) {
        this.pageContext = pageContext;
    }
}
