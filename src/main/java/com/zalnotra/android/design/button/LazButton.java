/*
 * Styled button whose colours, height, minimum width, horizontal padding, text size and optional
 * leading icon are driven by two string keys, a type and a size mode, read from XML attributes or
 * set later. init loads every per-size dimension from resources, falls back to primary and medium,
 * then applies size, background and icon. updateSize and onMeasure use the same size-mode mapping.
 * The setters act only when the value changes and then re-run the matching update, followed by
 * invalidate or requestLayout. Pressing dims the button and releasing restores its earlier alpha.
 */
package com.zalnotra.android.design.button;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.alvavia.android.login.LoginUtils;
import com.zalnotra.core.view.FontButton;
import com.zaldelio.android.R;

public class LazButton  extends FontButton {
    private String variant;
    private String type;
    private String sizeMode;

    /**
     * Alpha saved at press time and restored on release; it starts fully opaque.
     */
    private float pressedAlpha = 1.0f;
    private boolean pressed = false;

    private Drawable startDrawable;

    /**
     * Per-size pixel dimensions, all filled in init from resources; minWidthMedium may instead
     * come from the width constructor.
     */
    private int minWidthLarge;
    private int minWidthMedium;
    private int minWidthSmall;
    private int minWidthExtraSmall;
    private int minWidthFull;

    private int heightLarge;
    private int heightMedium;
    private int heightSmall;
    private int heightExtraSmall;
    private int heightFull;

    private int paddingLarge;
    private int paddingMedium;
    private int paddingSmall;
    private int paddingExtraSmall;
    private int paddingFull;

    private int textSizeLarge;
    private int textSizeMedium;
    private int textSizeSmall;
    private int textSizeExtraSmall;
    private int textSizeFull;

    public LazButton(Context context) {
        super(context, null);
        init(context, null);
    }

    /**
     * A positive width becomes the medium minimum width. It is stored before init, which keeps it
     * instead of the resource value. Example: width 200 gives a 200 px minimum in medium or
     * unknown size modes, while the other modes still use their resource widths.
     */
    public LazButton(Context context, int width) {
        super(context, null);
        minWidthMedium = width;
        init(context, null);
    }

    public LazButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Maps type to a colour scheme through a case number. Secondary and tertiary both give the
     * outlined look with a white fill, dimmed gives a flat dimmed fill with no stroke, and primary
     * or any unrecognised string gives the filled primary look. Example: type "ghost" leaves res
     * at -1 and lands in default. Each call builds a new GradientDrawable, replacing the previous
     * background.
     */
    private void updateBackground() {
        int res = -1;
        switch (type) {
            case "primary" : res = 3;break;
            case "secondary" : res = 0;break;
            case "dimmed" : res = 2;break;
            case "tertiary" : res = 1;break;
        }
        switch (res) {
            case 0:
                setTextColor(getContext().getResources().getColor(R.color.colour_primary_info));
                GradientDrawable drawable1 = new GradientDrawable();
                drawable1.setStroke(getContext().getResources().getDimensionPixelOffset(R.dimen.button_border_width),getContext().getResources().getColor(R.color.colour_primary_info));
                drawable1.setColor(getContext().getResources().getColor(R.color.colour_fill_white));
                setBackground(drawable1);
                return;
            case 1:
                setTextColor(getContext().getResources().getColor(R.color.colour_primary_info));
                GradientDrawable drawable2 = new GradientDrawable();
                drawable2.setStroke(getContext().getResources().getDimensionPixelOffset(R.dimen.button_border_width),getContext().getResources().getColor(R.color.colour_primary_info));
                drawable2.setColor(getContext().getResources().getColor(R.color.colour_fill_white));
                setBackground(drawable2);
                return;
            case 2:
                setTextColor(getContext().getResources().getColor(R.color.colour_disable_outline));
                GradientDrawable drawable3 = new GradientDrawable();
                drawable3.setColor(getContext().getResources().getColor(R.color.colour_fill_dimmed));
                setBackground(drawable3);
                return;
            case 3:
                setTextColor(getContext().getResources().getColor(R.color.colour_darkbackground_info));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getContext().getResources().getColor(R.color.colour_primary_info));
                setBackground(drawable);
                return;
            default:
                setTextColor(getContext().getResources().getColor(R.color.colour_darkbackground_info));
                GradientDrawable drawable0 = new GradientDrawable();
                drawable0.setColor(getContext().getResources().getColor(R.color.colour_primary_info));
                setBackground(drawable0);
        }
    }

    /**
     * Applies height, minimum width, horizontal padding and text size for the current size mode.
     * Layout params are null until something assigns them, as for a button built in code and still
     * in its constructor; in that case the height is left alone and only the other three change.
     * Vertical padding is always forced to 0.
     */
    private void updateSize() {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        switch (sizeMode) {
            case "large":{
                if (lp != null) {
                    lp.height = heightLarge;
                    setLayoutParams(lp);
                }
                setMinWidth(minWidthLarge);
                int padding = paddingLarge;
                setPadding(padding, 0, padding, 0);
                // Text sizes are already in pixels, so COMPLEX_UNIT_PX keeps the font scale from
                // being applied a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
            }break;
            // default sits next to medium, but Java matches exact labels first. Small, extra_small
            // and full still reach their own cases, and only strings that match no label, such as
            // "huge", become medium.
            case "medium":
            default:{
                if (lp != null) {
                    lp.height = heightMedium;
                    setLayoutParams(lp);
                }
                setMinWidth(minWidthMedium);
                int padding = paddingMedium;
                setPadding(padding, 0, padding, 0);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMedium);
            }break;
            case "small":{
                if (lp != null) {
                    lp.height = heightSmall;
                    setLayoutParams(lp);
                }
                setMinWidth(minWidthSmall);
                int padding = paddingSmall;
                setPadding(padding, 0, padding, 0);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
            }break;
            // Both "extra_small" and the older key with a leading space select this size.
            case "extra_small":
            case " extra_small":{ // key has a leading space
                if (lp != null) {
                    lp.height = heightExtraSmall;
                    setLayoutParams(lp);
                }
                setMinWidth(minWidthExtraSmall);
                int padding = paddingExtraSmall;
                setPadding(padding, 0, padding, 0);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeExtraSmall);
            }break;
            case "full":{
                if (lp != null) {
                    lp.height = heightFull;
                    setLayoutParams(lp);
                }
                setMinWidth(minWidthFull);
                int padding = paddingFull;
                setPadding(padding, 0, padding, 0);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFull);
            }break;
        }
    }

    /**
     * setCompoundDrawables uses the drawable's current bounds, so the icon is first sized to a
     * square of the resource size. Without an icon the padding is reset to 0, so no gap is left
     * before the text.
     */
    private void updateStartDrawable() {
        if (startDrawable != null) {
            final int size = getContext().getResources().getDimensionPixelOffset(R.dimen.button_start_drawable_size);
            final int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.button_start_drawable_padding);
            startDrawable.setBounds(0, 0,size , size);
            setCompoundDrawablePadding(padding);
            setCompoundDrawables(startDrawable, null, null, null);
        } else {
            setCompoundDrawablePadding(0);
            setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Order matters: attributes first, then all dimensions, then the defaults, and only then the
     * update methods, which read every one of those fields.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Values are read by fixed index from the shared styleable array, and the TypedArray
            // is recycled once they are copied out.
            final TypedArray a = context.obtainStyledAttributes(attrs, LoginUtils.MESSAGE_VIEW_ATTRS);
            variant = a.getNonResourceString(1);
            type = a.getNonResourceString(12);
            startDrawable = a.getDrawable(5);
            int icon = a.getDimensionPixelOffset(6, -1);
            sizeMode = a.getNonResourceString(10);
            boolean enabled = a.getBoolean(3,true);
            a.recycle();
        }

        final Resources resources = context.getResources();

        if (resources != null) {
            minWidthLarge = resources.getDimensionPixelOffset(R.dimen.min_button_large_width);
            // Keeps a positive width from the width constructor; 0, the field's default, falls
            // back to the resource value.
            if (minWidthMedium <= 0) {
                minWidthMedium = resources.getDimensionPixelOffset(R.dimen.min_button_medium_width);
            }
            minWidthSmall = resources.getDimensionPixelOffset(R.dimen.min_button_small_width);
            minWidthExtraSmall = resources.getDimensionPixelOffset(R.dimen.min_button_extra_small_width);
            minWidthFull = resources.getDimensionPixelOffset(R.dimen.button_full_width);

            heightLarge = resources.getDimensionPixelOffset(R.dimen.button_large_height);
            heightMedium = resources.getDimensionPixelOffset(R.dimen.button_medium_height);
            heightSmall = resources.getDimensionPixelOffset(R.dimen.button_small_height);
            heightExtraSmall = resources.getDimensionPixelOffset(R.dimen.button_extra_small_height);
            heightFull = resources.getDimensionPixelOffset(R.dimen.button_full_height);

            final int radiusLarge = resources.getDimensionPixelOffset(R.dimen.button_large_radius);
            final int radiusMedium = resources.getDimensionPixelOffset(R.dimen.button_medium_radius);
            final int radiusSmall = resources.getDimensionPixelOffset(R.dimen.button_small_radius);
            final int radiusExtraSmall = resources.getDimensionPixelOffset(R.dimen.button_extra_small_radius);
            final int radiusFull = resources.getDimensionPixelOffset(R.dimen.button_full_radius);

            paddingLarge = resources.getDimensionPixelOffset(R.dimen.button_large_padding);
            paddingMedium = resources.getDimensionPixelOffset(R.dimen.button_medium_padding);
            paddingSmall = resources.getDimensionPixelOffset(R.dimen.button_small_padding);
            paddingExtraSmall = resources.getDimensionPixelOffset(R.dimen.button_extra_small_padding);
            paddingFull = resources.getDimensionPixelOffset(R.dimen.button_full_padding);

            // getDimensionPixelSize rounds and keeps any nonzero size at least 1 px, while the
            // dimensions above use getDimensionPixelOffset, which truncates.
            textSizeLarge = resources.getDimensionPixelSize(R.dimen.button_large_text_size);
            textSizeMedium = resources.getDimensionPixelSize(R.dimen.button_medium_text_size);
            textSizeSmall = resources.getDimensionPixelSize(R.dimen.button_small_text_size);
            textSizeExtraSmall = resources.getDimensionPixelSize(R.dimen.button_extra_small_text_size);
            textSizeFull = resources.getDimensionPixelSize(R.dimen.button_full_text_size);
        }

        // The label always stays on one line and is cut with an end ellipsis when it is too wide.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);

        // Missing or empty attributes, including every construction without attrs, give a primary
        // medium button.
        type = TextUtils.isEmpty(type) ? "primary" : type;
        sizeMode = TextUtils.isEmpty(sizeMode) ? "medium" : sizeMode;

        updateSize();
        updateBackground();
        updateStartDrawable();
    }

    /**
     * Only the first call acts; later calls find the same variant and return without redrawing.
     */
    public final void setPresale() {
        if (!TextUtils.equals(variant, "presale")) {
            variant = "presale";
            updateBackground();
            invalidate();
        }
    }

    /**
     * A size change alters layout params, padding and minimum width, so a layout pass is requested
     * rather than just a redraw. The value must be non-null, because a switch on a null String
     * throws NullPointerException; an unknown non-null value behaves as medium.
     */
    public final void setSizeMode(final String sizeMode) {
        if (!TextUtils.equals(this.sizeMode, sizeMode)) {
            this.sizeMode = sizeMode;
            updateSize();
            updateBackground();
            requestLayout();
        }
    }

    public Drawable getDrawableStart() {
        return startDrawable;
    }

    public String getSizeMode() {
        return sizeMode;
    }

    public String getType() {
        return type;
    }

    /**
     * Only colours and background change, so invalidate is enough without requestLayout. The value
     * must be non-null for the switch in updateBackground.
     */
    public final void setType(final String type) {
        if (!TextUtils.equals(this.type, type)) {
            this.type = type;
            updateBackground();
            invalidate();
        }
    }

    /**
     * After the normal measure pass, picks the height for the current size mode using the same
     * mapping as updateSize, with medium for unknown keys. The measured dimension is replaced only
     * when that height differs from the measured one.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int height = View.MeasureSpec.getSize(getMeasuredHeight());
        final int mod = View.MeasureSpec.getMode(getMeasuredHeight());

        int specHeight = heightLarge;
        switch (sizeMode){
            case "medium":
            default: specHeight = heightMedium;break;
            case "large":specHeight = heightLarge;break;
            case "full": specHeight = heightFull;break;
            case "small":specHeight = heightSmall;break;
            case "extra_small":
            case " extra_small": specHeight = heightExtraSmall;break;
        }
        if (specHeight != height) {
            final int newSpec = View.MeasureSpec.makeMeasureSpec(specHeight, mod);
            setMeasuredDimension(getMeasuredWidth(), newSpec);
        }
    }

    /**
     * Compares by reference, so passing the same drawable again does nothing even if its content
     * changed; passing null removes the icon.
     */
    public void setDrawableStart(Drawable startDrawable) {
        if (this.startDrawable != startDrawable){
            this.startDrawable = startDrawable;
            updateStartDrawable();
        }
    }

    /**
     * Dims to half opacity while pressed and restores the alpha the button had just before the
     * press. The pressed field skips repeated calls with the same state, which would otherwise
     * save 0.5 as the alpha to restore. Example: alpha 0.8 becomes 0.5 on press and 0.8 again on
     * release.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (this.pressed != pressed){
            float alpha;
            if (pressed) {
                pressedAlpha = this.getAlpha();
                alpha = 0.5f;
            } else {
                alpha = pressedAlpha;
            }
            this.setAlpha(alpha);
            this.pressed = pressed;
        }
    }
}
