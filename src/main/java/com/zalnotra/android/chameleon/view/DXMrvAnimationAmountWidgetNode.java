/*
 * Drives a MrvAnimationAmount view that shows an amount in three styled parts: integer, decimal
 * point and decimal. Attribute setters store raw values, keyed by numeric IDs, into fields.
 * onRenderView and onMeasure both pass those fields through bindStyles, which puts in defaults for
 * zero sizes and colors, builds three TextStyle objects and pushes data and styles into a view.
 * Rendering uses the view returned by onCreateView, while measuring uses a second, weakly held
 * instance that is rebuilt once it has been collected. When a bound view reports that its
 * animation has finished, the node posts ANIMATION_FINISHED_EVENT.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.uiutils.FontHelper2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

import java.lang.ref.WeakReference;

public class DXMrvAnimationAmountWidgetNode extends DXWidgetNode {

    private String fontFamily;
    /**
     * Passed to bindData unchanged; the initializer 30 must equal the value
     * getDefaultValueForIntAttr returns for the same attribute.
     */
    private int lineTime = 30;
    private int decimalBackgroundColor;
    private int decimalMarginBottom;
    private int decimalMarginLeft;
    private int decimalMarginRight;
    private int decimalMarginTop;
    private int decimalPaddingBottom;
    private int decimalPaddingLeft;
    private int decimalPaddingRight;
    private int decimalPaddingTop;
    private String initialDecimalPoint = ".";
    private int decimalPointBackgroundColor;
    private int decimalPointMarginBottom;
    private int decimalPointMarginLeft;
    private int decimalPointMarginRight;
    private int decimalPointMarginTop;
    private int decimalPointPaddingBottom;
    private int decimalPointPaddingLeft;
    private int decimalPointPaddingRight;
    private int decimalPointPaddingTop;
    private int decimalPointTextColor;
    /**
     * Font style codes 0, 1 and 2 pick specific branches in getTypeface; the default 3, like any
     * other value, takes the fallback branch.
     */
    private int decimalPointFontStyle = 3;
    private int decimalPointTextSize;
    /**
     * A value of 0 counts as unset, and bindStyles replaces it with Color.BLACK.
     */
    private int decimalTextColor;
    private int decimalFontStyle = 3;
    /**
     * A value of 0 counts as unset, and bindStyles replaces it with 16sp converted to pixels.
     */
    private int decimalTextSize;
    private String initialDecimal = ".";
    private String finalInteger;
    private int integerBackgroundColor;
    private int integerMarginBottom;
    private int integerMarginLeft;
    private int integerMarginRight;
    private int integerMarginTop;
    private int integerPaddingBottom;
    private int integerPaddingLeft;
    private int integerPaddingRight;
    private int integerPaddingTop;
    private int integerTextColor;
    private int integerFontStyle = 3;
    private int integerTextSize;
    /**
     * Passed as the container mode when rendering; a value of 1 also adds a second onMeasure pass
     * with the texts swapped.
     */
    private int autoPlay = 1;
    /**
     * Bound as the first text in render and in the first measuring pass, and as the second text in
     * the swapped pass.
     */
    private String startText;
    private String endText;
    /**
     * The initializer 800 matches the default returned by getDefaultValueForIntAttr.
     */
    private int intervalTime = 800;
    private String animationDirection;
    private int initialOffset = 0;
    private static final String TAG = "DXMrvAnimationAmount";

    /**
     * Posted from the view callback that bindStyles installs, once per reported finish.
     */
    public final DXEvent ANIMATION_FINISHED_EVENT = new DXEvent(3917121491037430608L);

    @Override
    protected final View onCreateView(Context context) {
        // This is the instance the node renders into; its hash and the runtime context hash are
        // logged so lifecycle lines can be matched up.
        MrvAnimationAmount mrvAnimationAmount = new MrvAnimationAmount(context);
        // Seeds the measuring reference with a second instance, not the returned view; nothing
        // else holds it strongly, so onMeasure must handle it being cleared.
        weakReference = new WeakReference<>(new MrvAnimationAmount(context));
        MrvLogger.logDebug(TAG, "onCreateView - " + mrvAnimationAmount.hashCode() +
                " runtimeContext - " + (getDXRuntimeContext() == null ? "null" : getDXRuntimeContext().hashCode()));
        return mrvAnimationAmount;
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        // A null view or a view of another type is ignored, so bindStyles only ever receives a
        // MrvAnimationAmount.
        if (view == null || !(view instanceof MrvAnimationAmount)) {
            return;
        }
        MrvAnimationAmount mrvAnimationAmount = (MrvAnimationAmount) view;
        MrvLogger.logDebug(TAG, "onRenderView - " + view.hashCode() +
                " runtimeContext - " + (getDXRuntimeContext() == null ? "null" : getDXRuntimeContext().hashCode()));
        // Rendering binds with the configured autoPlay as the container mode, while onMeasure
        // always passes 0.
        bindStyles(context, mrvAnimationAmount, autoPlay, startText, endText);
    }

    /**
     * Binds in a fixed order: first the finish callback, then text and timing values through
     * bindData, then the three TextStyle objects applied together. It is called for both the
     * rendered view and the measuring view, so the measuring view carries a callback too.
     */
    private void bindStyles(Context context, MrvAnimationAmount animationAmount, int containerMode, String integerText, String decimalText) {
        animationAmount.setCallback(new MrvAnimationAmount.AnimationCallback() {
            @Override
            public void onFinish() {
                // The null check keeps logging working when no runtime context is attached.
                MrvLogger.logDebug(TAG, "onAnimationFinished - " + animationAmount.hashCode() +
                        " runtimeContext - " + (getDXRuntimeContext() == null ? "null" :
                        getDXRuntimeContext().hashCode()));
                postEvent(ANIMATION_FINISHED_EVENT);
            }
        });
        // The two texts come from the caller, either in render order or swapped; every other
        // argument is read straight from fields, with intervalTime placed before lineTime.
        animationAmount.bindData(containerMode, integerText, decimalText, initialDecimalPoint, animationDirection, initialDecimal, finalInteger, fontFamily, intervalTime, lineTime, initialOffset);

        MrvAnimationAmount.TextStyle integerStyle = new MrvAnimationAmount.TextStyle();
        // A zero size falls back to 16sp converted with the display metrics and truncated to int;
        // at a scaled density of 3.0 this gives 48. The point and decimal styles below follow the
        // same rule.
        integerStyle.textSize = integerTextSize == 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()) : integerTextSize;
        // A configured 0 is treated as unset and becomes Color.BLACK before the dark-mode lookup;
        // text colors pass flag 0 and backgrounds pass flag 1.
        integerStyle.textColor = tryFetchDarkModeColor("integerTextColor", 0, integerTextColor == 0 ? Color.BLACK : integerTextColor);
        integerStyle.typeface = getTypeface(integerFontStyle, context);
        // Background colors are not substituted, so 0 reaches the lookup unchanged.
        integerStyle.backgroundColor = tryFetchDarkModeColor("integerBackgroundColor", 1, integerBackgroundColor);
        integerStyle.marginLeft = integerMarginLeft;
        integerStyle.marginRight = integerMarginRight;
        integerStyle.marginTop = integerMarginTop;
        integerStyle.marginBottom = integerMarginBottom;
        integerStyle.paddingLeft = integerPaddingLeft;
        integerStyle.paddingRight = integerPaddingRight;
        integerStyle.paddingTop = integerPaddingTop;
        integerStyle.paddingBottom = integerPaddingBottom;

        // Same rules as the integer style, applied to the decimal-point fields.
        MrvAnimationAmount.TextStyle pointStyle = new MrvAnimationAmount.TextStyle();
        pointStyle.textSize = decimalPointTextSize == 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()) : decimalPointTextSize;
        pointStyle.textColor = tryFetchDarkModeColor("decimalPointTextColor", 0, decimalPointTextColor == 0 ? Color.BLACK : decimalPointTextColor);
        pointStyle.typeface = getTypeface(decimalPointFontStyle, context);
        pointStyle.backgroundColor = tryFetchDarkModeColor("decimalPointBackgroundColor", 1, decimalPointBackgroundColor);
        pointStyle.marginLeft = decimalPointMarginLeft;
        pointStyle.marginRight = decimalPointMarginRight;
        pointStyle.marginTop = decimalPointMarginTop;
        pointStyle.marginBottom = decimalPointMarginBottom;
        pointStyle.paddingLeft = decimalPointPaddingLeft;
        pointStyle.paddingRight = decimalPointPaddingRight;
        pointStyle.paddingTop = decimalPointPaddingTop;
        pointStyle.paddingBottom = decimalPointPaddingBottom;

        // Same rules again, applied to the decimal fields.
        MrvAnimationAmount.TextStyle decimalStyle = new MrvAnimationAmount.TextStyle();
        decimalStyle.textSize = decimalTextSize == 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()) : decimalTextSize;
        decimalStyle.textColor = tryFetchDarkModeColor("decimalTextColor", 0, decimalTextColor == 0 ? Color.BLACK : decimalTextColor);
        decimalStyle.typeface = getTypeface(decimalFontStyle, context);
        decimalStyle.backgroundColor = tryFetchDarkModeColor("decimalBackgroundColor", 1, decimalBackgroundColor);
        decimalStyle.marginLeft = decimalMarginLeft;
        decimalStyle.marginRight = decimalMarginRight;
        decimalStyle.marginTop = decimalMarginTop;
        decimalStyle.marginBottom = decimalMarginBottom;
        decimalStyle.paddingLeft = decimalPaddingLeft;
        decimalStyle.paddingRight = decimalPaddingRight;
        decimalStyle.paddingTop = decimalPaddingTop;
        decimalStyle.paddingBottom = decimalPaddingBottom;

        // All three styles reach the view in one call, after bindData.
        animationAmount.applyTextStyles(integerStyle, pointStyle, decimalStyle);
    }

    /**
     * Maps the attribute style to a FontHelper2 code: 0 gives 0, 1 gives 7, 2 gives 8, and
     * anything else, including the default 3 and negative values, gives 5. The third argument is
     * always null.
     */
    private static Typeface getTypeface(int style, Context context) {
        int target;
        switch (style) {
            case 0:
                target = 0;
                break;
            case 1:
                target = 7;
                break;
            case 2:
                target = 8;
                break;
            default:
                target = 5;
        }
        return FontHelper2.loadTypeface(context, target, null);
    }

    public DXMrvAnimationAmountWidgetNode() {
    }

    @Override
    public final DXWidgetNode build(Object tag) {
        return new DXMrvAnimationAmountWidgetNode();
    }

    @Override
    public final int getDefaultValueForIntAttr(long value) {
        if (value == -7453097202390865664L) {
            return 30;
        }
        if (value == -1881839975984235735L) {
            return 3;
        }
        if (value == 8099269254619767322L) {
            return 3;
        }
        if (value == 6106847623793120569L) {
            return 3;
        }
        if (value == 36169205049L) {
            return 1;
        }
        if (value == -524587310771267127L) {
            return 800;
        }
        if (value == -1564827143683948874L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(value);
    }

    @Override
    public final String getDefaultValueForStringAttr(long value) {
        // These IDs are the ones onSetStringAttribute routes to initialDecimalPoint and
        // initialDecimal, and the "." returned matches both initializers.
        if (value == 1173920126526033893L) {
            return ".";
        }
        if (value == -2417226755568665150L) {
            return ".";
        }
        return super.getDefaultValueForStringAttr(value);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        // No event-specific binding is added here; ANIMATION_FINISHED_EVENT is posted from the
        // callback that bindStyles installs.
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public final void onClone(DXWidgetNode dxnode, boolean flag) {
        // A null node or a node of another type is ignored without calling super, so this node
        // stays unchanged.
        if (dxnode == null || !(dxnode instanceof DXMrvAnimationAmountWidgetNode)) {
            return;
        }
        super.onClone(dxnode, flag);
        // Copies every attribute field. weakReference is not copied, so the clone keeps its own
        // measuring view or builds one on its first measure.
        DXMrvAnimationAmountWidgetNode mrvAnimationAmountWidgetNode = (DXMrvAnimationAmountWidgetNode) dxnode;
        this.fontFamily = mrvAnimationAmountWidgetNode.fontFamily;
        this.lineTime = mrvAnimationAmountWidgetNode.lineTime;
        this.decimalBackgroundColor = mrvAnimationAmountWidgetNode.decimalBackgroundColor;
        this.decimalMarginBottom = mrvAnimationAmountWidgetNode.decimalMarginBottom;
        this.decimalMarginLeft = mrvAnimationAmountWidgetNode.decimalMarginLeft;
        this.decimalMarginRight = mrvAnimationAmountWidgetNode.decimalMarginRight;
        this.decimalMarginTop = mrvAnimationAmountWidgetNode.decimalMarginTop;
        this.decimalPaddingBottom = mrvAnimationAmountWidgetNode.decimalPaddingBottom;
        this.decimalPaddingLeft = mrvAnimationAmountWidgetNode.decimalPaddingLeft;
        this.decimalPaddingRight = mrvAnimationAmountWidgetNode.decimalPaddingRight;
        this.decimalPaddingTop = mrvAnimationAmountWidgetNode.decimalPaddingTop;
        this.initialDecimalPoint = mrvAnimationAmountWidgetNode.initialDecimalPoint;
        this.decimalPointBackgroundColor = mrvAnimationAmountWidgetNode.decimalPointBackgroundColor;
        this.decimalPointMarginBottom = mrvAnimationAmountWidgetNode.decimalPointMarginBottom;
        this.decimalPointMarginLeft = mrvAnimationAmountWidgetNode.decimalPointMarginLeft;
        this.decimalPointMarginRight = mrvAnimationAmountWidgetNode.decimalPointMarginRight;
        this.decimalPointMarginTop = mrvAnimationAmountWidgetNode.decimalPointMarginTop;
        this.decimalPointPaddingBottom = mrvAnimationAmountWidgetNode.decimalPointPaddingBottom;
        this.decimalPointPaddingLeft = mrvAnimationAmountWidgetNode.decimalPointPaddingLeft;
        this.decimalPointPaddingRight = mrvAnimationAmountWidgetNode.decimalPointPaddingRight;
        this.decimalPointPaddingTop = mrvAnimationAmountWidgetNode.decimalPointPaddingTop;
        this.decimalPointTextColor = mrvAnimationAmountWidgetNode.decimalPointTextColor;
        this.decimalPointFontStyle = mrvAnimationAmountWidgetNode.decimalPointFontStyle;
        this.decimalPointTextSize = mrvAnimationAmountWidgetNode.decimalPointTextSize;
        this.decimalTextColor = mrvAnimationAmountWidgetNode.decimalTextColor;
        this.decimalFontStyle = mrvAnimationAmountWidgetNode.decimalFontStyle;
        this.decimalTextSize = mrvAnimationAmountWidgetNode.decimalTextSize;
        this.initialDecimal = mrvAnimationAmountWidgetNode.initialDecimal;
        this.finalInteger = mrvAnimationAmountWidgetNode.finalInteger;
        this.integerBackgroundColor = mrvAnimationAmountWidgetNode.integerBackgroundColor;
        this.integerMarginBottom = mrvAnimationAmountWidgetNode.integerMarginBottom;
        this.integerMarginLeft = mrvAnimationAmountWidgetNode.integerMarginLeft;
        this.integerMarginRight = mrvAnimationAmountWidgetNode.integerMarginRight;
        this.integerMarginTop = mrvAnimationAmountWidgetNode.integerMarginTop;
        this.integerPaddingBottom = mrvAnimationAmountWidgetNode.integerPaddingBottom;
        this.integerPaddingLeft = mrvAnimationAmountWidgetNode.integerPaddingLeft;
        this.integerPaddingRight = mrvAnimationAmountWidgetNode.integerPaddingRight;
        this.integerPaddingTop = mrvAnimationAmountWidgetNode.integerPaddingTop;
        this.integerTextColor = mrvAnimationAmountWidgetNode.integerTextColor;
        this.integerFontStyle = mrvAnimationAmountWidgetNode.integerFontStyle;
        this.integerTextSize = mrvAnimationAmountWidgetNode.integerTextSize;
        this.autoPlay = mrvAnimationAmountWidgetNode.autoPlay;
        this.startText = mrvAnimationAmountWidgetNode.startText;
        this.endText = mrvAnimationAmountWidgetNode.endText;
        this.intervalTime = mrvAnimationAmountWidgetNode.intervalTime;
        this.animationDirection = mrvAnimationAmountWidgetNode.animationDirection;
        this.initialOffset = mrvAnimationAmountWidgetNode.initialOffset;
    }

    // Separate view instance used only for measuring
    private WeakReference<MrvAnimationAmount> weakReference = null;

    @Override
    protected final void onMeasure(int width, int height) {
        int widthMode = View.MeasureSpec.getMode(width);
        int heightMode = View.MeasureSpec.getMode(height);
        // When both specs are EXACTLY, they are reported as given, and no binding or child
        // measuring takes place.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height);
            return;
        }
        MrvAnimationAmount amountView;
        // Reuses the measuring view while it is still reachable; if it was never made or has been
        // collected, a new one is built from the runtime context and stored weakly again.
        if (weakReference != null && weakReference.get() != null) {
            amountView = weakReference.get();
        } else {
            amountView = new MrvAnimationAmount(getDXRuntimeContext().getContext());
            weakReference = new WeakReference<>(amountView);
        }
        // The first pass binds startText and endText in render order with container mode 0.
        bindStyles(getDXRuntimeContext().getContext(), amountView, 0, startText, endText);
        // The parent's specs go to the view unchanged, so AT_MOST and UNSPECIFIED bounds pass
        // straight through.
        amountView.measure(width, height);

        int measuredWidth, measuredHeight;
        // When both texts are empty and the layout height is -2, the height is reported as 0 but
        // the measured width is still used; the second pass repeats this check so the height stays
        // 0.
        if (TextUtils.isEmpty(endText) && TextUtils.isEmpty(startText) && getLayoutHeight() == -2) {
            measuredWidth = amountView.getMeasuredWidthAndState();
            measuredHeight = 0;
        } else {
            measuredWidth = amountView.getMeasuredWidthAndState();
            measuredHeight = amountView.getMeasuredHeightAndState();
        }
        // With autoPlay 1, a second pass binds the texts swapped and each dimension keeps the
        // larger result, so the box fits both orders; for example, widths 120 and 150 give 150.
        // The compared values include measured-state bits.
        if (autoPlay == 1) {
            bindStyles(getDXRuntimeContext().getContext(), amountView, 0, endText, startText);
            amountView.measure(width, height);

            if (TextUtils.isEmpty(endText) && TextUtils.isEmpty(startText) && getLayoutHeight() == -2) {
                measuredWidth = Math.max(measuredWidth, amountView.getMeasuredWidthAndState());
                measuredHeight = Math.max(measuredHeight, 0);
            } else {
                measuredWidth = Math.max(measuredWidth, amountView.getMeasuredWidthAndState());
                measuredHeight = Math.max(measuredHeight, amountView.getMeasuredHeightAndState());
            }
        }

        // Reported once, after one or both passes.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected final void onSetIntAttribute(long attrId, int value) {
        if (attrId == -7453097202390865664L) {
            lineTime = value;
        } else if (attrId == 6010878494686249444L) {
            decimalBackgroundColor = value;
        } else if (attrId == -2177130556123711819L) {
            decimalMarginBottom = value;
        } else if (attrId == -5878371968280711479L) {
            decimalMarginLeft = value;
        } else if (attrId == 4793039702248563773L) {
            decimalMarginRight = value;
        } else if (attrId == 818977810371076976L) {
            decimalMarginTop = value;
        } else if (attrId == -1241209319659589105L) {
            decimalPaddingBottom = value;
        } else {
            // The nested else continues the same ID chain.
            if (attrId == -235137019832224733L) {
                decimalPaddingLeft = value;
            } else if (attrId == -5419388856366037865L) {
                decimalPaddingRight = value;
            } else if (attrId == -8805091469739258422L) {
                decimalPaddingTop = value;
            } else if (attrId == 3599788961963730675L) {
                decimalPointBackgroundColor = value;
            } else if (attrId == -7197209594491691068L) {
                decimalPointMarginBottom = value;
            } else if (attrId == 7995738299067510744L) {
                decimalPointMarginLeft = value;
            } else if (attrId == -8218469118525458100L) {
                decimalPointMarginRight = value;
            } else if (attrId == 4164552593830465663L) {
                decimalPointMarginTop = value;
            } else if (attrId == 7782205035358285598L) {
                decimalPointPaddingBottom = value;
            } else if (attrId == -5760835633888474830L) {
                decimalPointPaddingLeft = value;
            } else if (attrId == -6991377291838706266L) {
                decimalPointPaddingRight = value;
            } else if (attrId == 6456202838077902553L) {
                decimalPointPaddingTop = value;
            } else if (attrId == 3487557145346286738L) {
                decimalPointTextColor = value;
            } else if (attrId == -1881839975984235735L) {
                decimalPointFontStyle = value;
            } else if (attrId == -1881608999129472467L) {
                decimalPointTextSize = value;
            } else if (attrId == -4697884343356967037L) {
                decimalTextColor = value;
            } else if (attrId == 8099269254619767322L) {
                decimalFontStyle = value;
            } else if (attrId == 8099276472859871518L) {
                decimalTextSize = value;
            } else if (attrId == -6470080103182873085L) {
                integerBackgroundColor = value;
            } else if (attrId == -8591928655787203116L) {
                integerMarginBottom = value;
            } else if (attrId == -7758317373370834968L) {
                integerMarginLeft = value;
            } else if (attrId == -2043142217886370724L) {
                integerMarginRight = value;
            } else if (attrId == -8538201979139066481L) {
                integerMarginTop = value;
            } else if (attrId == -6378101347859480530L) {
                integerPaddingBottom = value;
            } else if (attrId == -7071318939967159230L) {
                integerPaddingLeft = value;
            } else if (attrId == 6612557117680022454L) {
                integerPaddingRight = value;
            } else if (attrId == 7761707198880169705L) {
                integerPaddingTop = value;
            } else if (attrId == 4391679940842441122L) {
                integerTextColor = value;
            } else if (attrId == 6106847623793120569L) {
                integerFontStyle = value;
            } else if (attrId == 6106854842033224765L) {
                integerTextSize = value;
            } else if (attrId == 36169205049L) {
                // Besides the container mode, this value decides whether onMeasure runs its
                // second, swapped pass.
                autoPlay = value;
            } else if (attrId == -524587310771267127L) {
                intervalTime = value;
            } else if (attrId == -1564827143683948874L) {
                initialOffset = value;
            } else {
                super.onSetIntAttribute(attrId, value);
            }
        }
    }

    @Override
    protected final void onSetStringAttribute(long attrId, String value) {
        if (attrId == -1446861376160714178L) {
            fontFamily = value;
        } else if (attrId == 1173920126526033893L) {
            initialDecimalPoint = value;
        } else if (attrId == -2417226755568665150L) {
            initialDecimal = value;
        } else if (attrId == 4028589617698715141L) {
            finalInteger = value;
        } else if (attrId == -3209362724431266857L) {
            startText = value;
        } else if (attrId == 238263185676180999L) {
            endText = value;
        } else if (attrId == 2554968884395508776L) {
            animationDirection = value;
        } else {
            super.onSetStringAttribute(attrId, value);
        }
    }

    /**
     * Does the same as build(Object) on the node: ignores its argument and returns a fresh node
     * with initializer defaults.
     */
    public static final class WidgetNodeBuilder implements z_2 {
        @Override
        public final DXWidgetNode build(Object prama) {
            return new DXMrvAnimationAmountWidgetNode();
        }
    }
}
