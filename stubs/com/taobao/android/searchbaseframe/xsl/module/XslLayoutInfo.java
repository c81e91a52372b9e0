// Stands in for com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo of the search base frame: the layout of
// an xsl result page: the mod names of its list headers, fold headers, sticky headers and list footers, in order.
package com.taobao.android.searchbaseframe.xsl.module;

import java.util.ArrayList;
import java.util.List;

public class XslLayoutInfo {
    public XslLayoutInfo() {
    }

    public List<String> foldHeaders = new ArrayList<>();
    public List<String> listHeaders = new ArrayList<>();
    public List<String> stickyHeaders = new ArrayList<>();
    public List<String> listFooters = new ArrayList<>();
}
