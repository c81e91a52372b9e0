package com.taobao.android.searchbaseframe.business.srp.error.page;

/**
 * Short-named page error presenter (the page's error presenter under the name its subclasses extend).
 */
public class a_2 extends ErrorPagePresenterImpl implements c_2 {
}
