package com.taobao.android.searchbaseframe.business.srp.error.childpage;

/**
 * Short-named child page error presenter (see a_2).
 */
public interface c_2 extends ErrorChildPresenter {
}
