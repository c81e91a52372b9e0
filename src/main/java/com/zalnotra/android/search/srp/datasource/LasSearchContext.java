package com.zalnotra.android.search.srp.datasource;

import com.taobao.android.searchbaseframe.context.BaseSearchContext;

/**
 * Description: Define SearchContext for LAS.
 */
public class LasSearchContext extends BaseSearchContext {
}
