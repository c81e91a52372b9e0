/*
 * Section manager for the review page that registers a ReviewSectionProvider, built with the page
 * context, for PureChameleonSectionModel sections, and reports a provider capacity of 64 to
 * SectionManager.
 */
package com.alvavia.android.pdp.core.review;

import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.PageContext;
import com.alvavia.android.pdp.sections.chameleon.PureChameleonSectionModel;
import com.alvavia.android.pdp.sections.chameleon.ReviewSectionProvider;
import com.zalnotra.easysections.SectionManager;

public final class ReviewSectionAdapter extends SectionManager {

    private IPageContext pageContext;

    public ReviewSectionAdapter(PageContext pageContext) {
        super();
        this.pageContext = pageContext;

        this.registerProvider(PureChameleonSectionModel.class, new ReviewSectionProvider<>(pageContext));
    }

    @Override
    protected final int getProviderCapacity() {
        return 64;
    }
}
