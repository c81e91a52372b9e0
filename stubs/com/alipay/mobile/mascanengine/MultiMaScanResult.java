// Stand-in for a multi-code scan result (com.alipay.mobile.mascanengine.MultiMaScanResult). No scan engine
// runs here.
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult {
    public MaScanResult[] maScanResults;
}
