/*
 * Text-style link button. The constructor reads a style key and optional start and end icons from
 * XML, defaults the style to normal, then sets text size and colour and attaches the icons. The
 * style picks only the colour: promotion and secondary each get their own, and normal or any other
 * string uses the link colour. The text size comes from one resource for every style.
 */
package com.zalnotra.android.design.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.alvavia.android.login.LoginUtils;
import com.zalnotra.core.view.FontButton;
import com.zaldelio.android.R;

public class LazLinkButton extends FontButton {
    private String style;

    private Drawable startDrawable;
    private Drawable endDrawable;

    public LazLinkButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, LoginUtils.MESSAGE_VIEW_ATTRS);
            style = a.getNonResourceString(7);
            startDrawable = a.getDrawable(5);
            endDrawable = a.getDrawable(4);
            a.recycle();
        }
        style = TextUtils.isEmpty(style) ? "normal" : style;
        updateTextStyle();
        updateDrawables();
    }

    /**
     * Each icon gets explicit bounds because setCompoundDrawables uses them as given. The end icon
     * is half as wide as it is tall; for example, an end size of 24 px gives 12 by 24. The padding
     * is set even when there are no icons.
     */
    private void updateDrawables() {
        final int startSize = getContext().getResources().getDimensionPixelOffset(R.dimen.link_button_start_drawable_size);
        final int endSize = getContext().getResources().getDimensionPixelOffset(R.dimen.link_button_end_drawable_size);
        final int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.link_button_drawable_padding);
        if (startDrawable != null) {
            startDrawable.setBounds(0, 0,startSize , startSize);
        }
        if (endDrawable != null) {
            endDrawable.setBounds(0, 0,endSize /2 , endSize);
        }
        setCompoundDrawablePadding(padding);
        setCompoundDrawables(startDrawable, null, endDrawable, null);
    }

    private void updateTextStyle() {
        // The resource is already in pixels, so COMPLEX_UNIT_PX keeps the font scale from being
        // applied twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.link_button_text_size));
        switch (style) {
            case "promotion":
                setTextColor(getContext().getResources().getColor(R.color.colour_promotion_info));
                break;
            case "secondary":
                setTextColor(getContext().getResources().getColor(R.color.colour_secondary_info));
                break;
            default:
                setTextColor(getContext().getResources().getColor(R.color.colour_link_info));
        }
    }

    /**
     * Compares by reference, so the same drawable again is ignored; null removes the end icon.
     */
    public final void setEndDrawable(Drawable endDrawable) {
        if (this.endDrawable != endDrawable){
            this.endDrawable = endDrawable;
            updateDrawables();
        }
    }

    public final void setStyle(final String style) {
        if (!TextUtils.equals(this.style, style)) {
            this.style = style;
            updateTextStyle();
        }
    }
}
