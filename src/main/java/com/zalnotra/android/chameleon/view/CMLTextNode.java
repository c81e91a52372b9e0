package com.zalnotra.android.chameleon.view;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * Base of the Chameleon text widgets (price, tag, button, number, badge, search box, countdown):
 * a TextView node that takes the common text attributes the other Chameleon text nodes use
 * (text, textColor, textSize, maxLines).
 */
public class CMLTextNode extends DXTextViewWidgetNode {

    /**
     * Keys as the template engine passes them, compared by exact value; any other key goes to the
     * base class.
     */
    static final long ATTR_TEXT = 38178040921L;
    static final long ATTR_TEXT_COLOR = 5737767606580872653L;
    static final long ATTR_TEXT_SIZE = 6751005219504497256L;
    static final long ATTR_MAX_LINES = 4685059187929305417L;

    @Override
    protected void onSetStringAttribute(long key, String value) {
        if (key == ATTR_TEXT) {
            setText(value);
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    protected void onSetIntAttribute(long key, int value) {
        if (key == ATTR_TEXT_COLOR) {
            setTextColor(value);
        } else if (key == ATTR_TEXT_SIZE) {
            setTextSize(value);
        } else if (key == ATTR_MAX_LINES) {
            // A maxLines of 0 or below means no line limit.
            setMaxLines(value > 0 ? value : Integer.MAX_VALUE);
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        // Copies from any text node. maxLines is copied as it stands, without the
        // 0-means-unlimited mapping.
        if (widgetNode instanceof DXTextViewWidgetNode) {
            DXTextViewWidgetNode other = (DXTextViewWidgetNode) widgetNode;
            setText(other.getText());
            setTextColor(other.getTextColor());
            setTextSize(other.getTextSize());
            setMaxLines(other.getMaxLines());
        }
    }
}
