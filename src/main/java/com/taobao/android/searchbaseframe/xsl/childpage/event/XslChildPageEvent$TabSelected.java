package com.taobao.android.searchbaseframe.xsl.childpage.event;

public class XslChildPageEvent$TabSelected {
    public int index;

    private XslChildPageEvent$TabSelected(int index) {
        this.index = index;
    }

    /**
     * Carries the index of the selected tab; it is not validated.
     */
    public static XslChildPageEvent$TabSelected create(int index) {
        return new XslChildPageEvent$TabSelected(index);
    }
}
