package com.zalnotra.android.chameleon.view;

import android.text.TextPaint;
import android.text.style.StyleSpan;
import com.zalnotra.android.uiutils.FontHelper2;

/**
 * Holds the nested types that callers name as DXLazJsonArrayRichTextWidgetNode.X.
 */
public final class DXLazJsonArrayRichTextWidgetNode {
    private DXLazJsonArrayRichTextWidgetNode() {
    }

    static class FontStyleSpan extends StyleSpan {
                    final JsonArrayRichTextWidgetNode widgetNode;
                    final StyleableText text;

                    FontStyleSpan(final JsonArrayRichTextWidgetNode widgetNode, final int n, final StyleableText text) {
                        super(n);
                        this.widgetNode = widgetNode;
                        this.text = text;
                    }

                    public void updateDrawState(final TextPaint textPaint) {
                        super.updateDrawState(textPaint);
                        // Called after super, so this typeface replaces the one the style chose. Bold
                        // text gets weight 5 and other text gets 0, and the typeface is loaded again
                        // on every draw-state update.
                        textPaint.setTypeface(FontHelper2.loadTypeface(this.widgetNode.getDXRuntimeContext().getContext(), this.text.bold ? 5 : 0, null));
                    }
                }
}
