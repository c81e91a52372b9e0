// Stand-in for DinamicX's DXLayout: a widget node that lays out child nodes in a FrameLayout.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;

public class DXLayout extends DXWidgetNode {
    protected JSONArray listData;

    public DXLayout() {
    }

    @Override
    protected View onCreateView(Context context) {
        return new FrameLayout(context);
    }

    /** LayoutParams for a child laid out in this layout's native view */
    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attr) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(attr.widthAttr, attr.heightAttr);
        lp.gravity = attr.layoutGravityAttr;
        return lp;
    }

    /** the child's LayoutParams updated from the attributes */
    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attr, ViewGroup.LayoutParams lp) {
        if (lp == null) {
            return generateLayoutParams(attr);
        }
        lp.width = attr.widthAttr;
        lp.height = attr.heightAttr;
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = attr.layoutGravityAttr;
        }
        return lp;
    }

    /** generateLayoutParams */
    public ViewGroup.LayoutParams d(DXLayoutParamAttribute attr) {
        return generateLayoutParams(attr);
    }

    /** generateLayoutParams with existing params */
    public ViewGroup.LayoutParams e(DXLayoutParamAttribute attr, ViewGroup.LayoutParams lp) {
        return generateLayoutParams(attr, lp);
    }

    public JSONArray getListData() {
        return listData;
    }

    public void setListData(JSONArray listData) {
        this.listData = listData;
    }
}
