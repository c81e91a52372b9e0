/*
 * Header view identical to BaseSrpHeaderView except that it inflates the layered header layout;
 * every container is then found by the same ids inside it.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

public final class LayeredSrpHeaderView extends BaseSrpHeaderView {

    @Override
    protected final SearchAppBarLayout inflateAppBarLayout(Activity activity, ViewGroup parent) {
        return (SearchAppBarLayout) LayoutInflater.from(activity).inflate(R.layout.libsf_layered_srp_header, parent, false);
    }
}
