// Stands in for com.taobao.message.opensdk.component.panel.ExtendPanel of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel;

public class ExtendPanel {
    public ExtendPanel() {
    }

    private Object _adapter;
    private int _visibility;

    public Object a() {
        return null;
    }

    public Object getVisibility() {
        return _visibility;
    }

    public void setAdapter(Object p0) {
        _adapter = p0;
    }

    public void setVisibility(int p0) {
        _visibility = p0;
    }
}
