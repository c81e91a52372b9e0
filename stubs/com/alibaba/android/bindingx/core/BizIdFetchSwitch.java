// Stands in for com.alibaba.android.bindingx.core.BizIdFetchSwitch of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.android.bindingx.core;

public class BizIdFetchSwitch {
    public BizIdFetchSwitch() {
    }
}
