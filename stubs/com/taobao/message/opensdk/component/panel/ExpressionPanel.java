// Stands in for com.taobao.message.opensdk.component.panel.ExpressionPanel of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel;

public class ExpressionPanel {
    public ExpressionPanel() {
    }

    private Object _adapter;
    private Object _onExpressionItemClick;
    private Object _onExpressionPanelActionListener;
    private int _visibility;

    public Object getVisibility() {
        return _visibility;
    }

    public void l() {
    }

    public void setAdapter(Object p0) {
        _adapter = p0;
    }

    public void setOnExpressionItemClick(Object p0) {
        _onExpressionItemClick = p0;
    }

    public void setOnExpressionPanelActionListener(Object p0) {
        _onExpressionPanelActionListener = p0;
    }

    public void setVisibility(int p0) {
        _visibility = p0;
    }
}
