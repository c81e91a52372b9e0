/*
 * Event data for a product click: the product bean, its position and offset, a stay time kept as
 * text, a monitoring flag and a tracking model.
 */
package com.zalnotra.android.search.srp.cell.event;

import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.taobao.android.xsearchplugin.unidata.SFUserTrackModel;

public class ClickEvent {
    public ProductCellBean product;
    public int position;
    public int offset;
    public String stayTime;
    public boolean isMonitoring;
    public SFUserTrackModel trackModel;
}
