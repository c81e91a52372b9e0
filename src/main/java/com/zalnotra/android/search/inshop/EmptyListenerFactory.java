/*
 * Returns a new do-nothing EmptyDatasourceListener on every call; the in-shop activity installs it
 * as cellListenerFactory.
 */
package com.zalnotra.android.search.inshop;

import com.taobao.android.searchbaseframe.datasource.b_2;

final class EmptyListenerFactory implements com.taobao.android.searchbaseframe.business.srp.a_2 {
    @Override
    public b_2 a() {
        return new EmptyDatasourceListener();
    }
}
