/*
 * Business scenes for reported events, each with a display label and a code in its own thousand
 * block, from 1001 to 7001.
 */
package com.zalnotra.android.nexp.collect.common.constants

//事件上报的场景
enum class NExpScene(val desc: String,val code: Int) {
    HOME_PAGE("首页", 1001),
    PDP("PDP", 2001),
    CART("CART", 3001),
    PAYMENT("支付", 4001),
    ACCOUNT("账号", 5001),
    SEARCH("搜索", 6001),
    MEETING("会场", 7001),
}
