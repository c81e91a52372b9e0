/*
 * Lists the page-type string constants that PageTypeAnalyzer assigns and reports; source retention
 * keeps the annotation at compile time only.
 */
package com.taobao.monitor.terminator.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageType {
    String H5 = "H5";
    String WEEX = "WEEX";
    String NATIVE = "NATIVE";
    String DEFAULT = "DEFAULT";
    String UNKNOWN = "UNKNOWN";
}
