// Stand-in for one code-scan result (com.alipay.mobile.mascanengine.MaScanResult): the decoded text. No scan
// engine runs here.
package com.alipay.mobile.mascanengine;

public class MaScanResult {
    public String text;
}
