// Stands in for com.taobao.android.xsearchplugin.unidata.SFUserTrackModel of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.xsearchplugin.unidata;

public class SFUserTrackModel {
    public SFUserTrackModel() {
    }
}
