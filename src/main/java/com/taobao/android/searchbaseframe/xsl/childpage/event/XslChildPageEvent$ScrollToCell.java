package com.taobao.android.searchbaseframe.xsl.childpage.event;

/**
 * Carries only a target cell index, and the private constructor has no factory.
 */
public class XslChildPageEvent$ScrollToCell {
    public int index;

    private XslChildPageEvent$ScrollToCell() {

    }
}
