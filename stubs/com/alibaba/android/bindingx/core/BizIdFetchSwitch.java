// Stands in for com.alibaba.android.bindingx.core.BizIdFetchSwitch of an outside SDK.
package com.alibaba.android.bindingx.core;

public class BizIdFetchSwitch {
    public BizIdFetchSwitch() {
    }
}
