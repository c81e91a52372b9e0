/*
 * Text view that reads a font name, weight code and underline flag from its XML attributes, loads
 * the matching typeface through FontTypefaceLoader, and adds underlining to the paint. Both steps
 * are skipped in the layout editor preview.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ali.ha.fulltrace.FullTraceUtils;

public class MessageFontTextView extends TextView {
    private String fontName;
    private int fontWeight;
    private boolean underlined;

    public MessageFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without these attributes, fontName stays null and the weight stays 0, so the loader
        // falls back to the regular default font.
        TypedArray fontAttr = getContext().obtainStyledAttributes(attrs, FullTraceUtils.FONT_ATTRS);
        if (fontAttr != null) {
            fontName = fontAttr.getString(0);
            fontWeight = fontAttr.getInt(1, 0);
            underlined = fontAttr.getBoolean(2, false);
            fontAttr.recycle();
        }

        if (!isInEditMode()) {
            Typeface typeface = FontTypefaceLoader.loadTypeface(getContext(), fontWeight, fontName);
            setTypeface(typeface);
            if (underlined) {
                int flags = getPaintFlags();
                // ORs the flag in, keeping any paint flags that are already set.
                setPaintFlags(flags | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
    }
}
