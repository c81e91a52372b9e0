package com.taobao.android.searchbaseframe.business.srp.page.event;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

/**
 * Event payload handing a SearchAppBarLayout partner to whoever binds it to the app bar.
 */
public class PageEvent$BindPartner {
    public SearchAppBarLayout.AppBarPartner partner;

    public PageEvent$BindPartner(SearchAppBarLayout.AppBarPartner partner) {
        this.partner = partner;
    }
}
