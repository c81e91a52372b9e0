package com.alvavia.android.pdp.sections;

import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.easysections.SectionProvider;

/**
 * Shared base for section providers that need the page context.
 */
public abstract class BaseSectionProvider<T> implements SectionProvider<T> {
    protected IPageContext pageContext;

    public BaseSectionProvider(IPageContext pageContext) {
        this.pageContext = pageContext;
    }
}
