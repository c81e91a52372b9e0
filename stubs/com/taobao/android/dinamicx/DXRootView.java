// Stand-in for DinamicX's DXRootView: the native root view of a rendered template. Here it is
// an empty FrameLayout unless a widget tree was built into it.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRootView extends FrameLayout {
    protected DXWidgetNode expandWidgetNode;
    protected DXTemplateItem dxTemplateItem;
    protected JSONObject data;
    protected String bizType;

    public DXRootView(Context context) {
        super(context);
    }

    public DXRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXWidgetNode getExpandWidgetNode() {
        return expandWidgetNode;
    }

    public void setExpandWidgetNode(DXWidgetNode node) {
        this.expandWidgetNode = node;
    }

    /** the widget tree as laid out: the same tree here */
    public DXWidgetNode getFlattenWidgetNode() {
        return expandWidgetNode;
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public void setDxTemplateItem(DXTemplateItem item) {
        this.dxTemplateItem = item;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
