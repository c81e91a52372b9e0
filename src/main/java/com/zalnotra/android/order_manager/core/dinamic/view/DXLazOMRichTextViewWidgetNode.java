/*
 * Deprecated text node that adds no behavior to DXTextViewWidgetNode. It only declares an inner
 * RichText holder of type, link and text strings, whose clone copies those three references.
 */
package com.zalnotra.android.order_manager.core.dinamic.view;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;

import java.io.Serializable;

@Deprecated
public final class DXLazOMRichTextViewWidgetNode extends DXTextViewWidgetNode {
  public class RichText implements Serializable {
    public String type;
    public String link;
    public String text;

    public RichText() {
    }

    public RichText (String type, String link, String text) {
      this.type = type;
      this.link = link;
      this.text = text;
    }

    @Override
    protected RichText clone() {
      return new RichText(this.type, this.link, this.text);
    }
  }
}
