package com.taobao.android.searchbaseframe.xsl.childpage.event;

/**
 * Carries only a target list header index, and the private constructor has no factory.
 */
public class XslChildPageEvent$ScrollToListHeader {
    public int index;

    private XslChildPageEvent$ScrollToListHeader() {

    }
}
