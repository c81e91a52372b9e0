package com.alvavia.android.pdp.sections.topbar;

import com.alvavia.android.pdp.core.IPageContext;

/**
 * What the product page's top bar asks of its delegate: how far the page scrolls before the bar is
 * opaque, the status bar inset it sits under, and the page it belongs to.
 */
public interface ITopBarDelegate {

    int getMaxScrollOffset();

    void setSystemWindowInsetTop(int statusHeight);

    void setPageContext(IPageContext pageContext);
}
