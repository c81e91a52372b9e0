package com.taobao.android.searchbaseframe.business.srp.error.childpage;

/**
 * Short-named child page error presenter: u0(changed) shows the error, empty or hidden state (refreshView comes
 * here, so subclasses can show something else instead).
 */
public class a_2 extends ErrorChildPresenterImpl implements c_2 {

    @Override
    protected final void refreshView(boolean layoutChanged) {
        u0(layoutChanged);
    }

    protected void u0(boolean layoutChanged) {
        super.refreshView(layoutChanged);
    }
}
