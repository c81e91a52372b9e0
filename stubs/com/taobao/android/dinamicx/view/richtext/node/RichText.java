// Stand-in for DinamicX's RichText: the parts of a rich text in order.
package com.taobao.android.dinamicx.view.richtext.node;

import java.util.LinkedList;

public class RichText extends LinkedList<RichTextNode> {
    public RichText() {
    }

    /** the text of all parts */
    public CharSequence renderText() {
        StringBuilder sb = new StringBuilder();
        for (RichTextNode node : this) {
            sb.append(node.getText());
        }
        return sb.toString();
    }

    /** the text of all parts, as given */
    public CharSequence originText() {
        return renderText();
    }
}
