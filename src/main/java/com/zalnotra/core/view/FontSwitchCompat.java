/*
 * SwitchCompat with a custom typeface and an optional thumb width. The constructor reads the font
 * name and style, then a dimension from SWITCH_ATTRS. Each measure pass then writes that width
 * into SwitchCompat's declared field y by reflection.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.zalnotra.android.uiutils.FontHelper2;

import java.lang.reflect.Field;

public class FontSwitchCompat extends SwitchCompat {

    private String fontName;
    private int fontStyle;
    private int thumbWidth;

    public FontSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = getContext().obtainStyledAttributes(attrs, FullTraceUtils.FONT_ATTRS);
        if (arr != null) {
            fontName = arr.getString(0);
            fontStyle = arr.getInt(1, 0);
            arr.recycle();
        }

        TypedArray arrAttr = getContext().obtainStyledAttributes(attrs, FullTraceUtils.SWITCH_ATTRS);
        if (arrAttr != null) {
            // getDimension returns pixels as a float and the cast truncates, so 24.7 becomes 24.
            // When the attribute is absent the width stays 0 and onMeasure leaves the switch
            // alone.
            thumbWidth = (int) arrAttr.getDimension(0,0);
            arrAttr.recycle();
        }

        final Typeface tf = FontHelper2.loadTypeface(getContext(), fontStyle, fontName);
        setTypeface(tf);
    }

    @Override
    public final void onMeasure(int w, int h) {
        super.onMeasure(w, h);

        // The write follows super.onMeasure on every pass. If the field can't be found or set, the
        // exception is ignored and the value from super stands.
        if(thumbWidth > 0){
            try{
                Field mThumbWidth = SwitchCompat.class.getDeclaredField("y");
                mThumbWidth.setAccessible(true);
                mThumbWidth.setInt(this, thumbWidth);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

}
