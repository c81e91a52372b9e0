/*
 * Typed bean whose only added field is a title string.
 */
package com.zalnotra.android.search.srp.multiRecallTips;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class LasMultiRecallTipsBean extends BaseTypedBean {

    public String title;

}
