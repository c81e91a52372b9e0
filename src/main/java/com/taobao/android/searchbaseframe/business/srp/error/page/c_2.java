package com.taobao.android.searchbaseframe.business.srp.error.page;

/**
 * Short-named page error presenter contract (see a_2).
 */
public interface c_2 extends ErrorPagePresenter {
}
