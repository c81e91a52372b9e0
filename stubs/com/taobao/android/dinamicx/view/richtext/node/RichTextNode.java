// Stand-in for DinamicX's RichTextNode: one part of a rich text (its text).
package com.taobao.android.dinamicx.view.richtext.node;

public interface RichTextNode {
    CharSequence getText();
}
