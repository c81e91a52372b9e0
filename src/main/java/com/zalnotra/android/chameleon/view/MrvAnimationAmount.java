/*
 * Shows a decimal amount split across integer, decimal-point, decimal and unit text views, and can
 * animate it. bindData turns both source texts into '.'-separated numbers, keeps the larger count
 * of fraction digits and sets the alignment. It then calls refresh, which clears any earlier timer
 * and animator and picks a path by mode. Mode 0 shows static text. Mode 2 repeatedly rotates
 * digits through incrementDigits on a HandlerTimer. Mode 1 runs an ObjectAnimator on
 * animationAmountNumber from the original to the target, while a timer runnable samples that value
 * every interval and renders it. Attach and detach rebuild or drop only the mode 2 timer, sharing
 * loopPaused and currentText.
 */
package com.zalnotra.android.chameleon.view;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.android.dinamic.view.HandlerTimer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class MrvAnimationAmount extends FrameLayout {
    private static final String TAG = "MrvAnimationAmount";

    // mode=0 不需要动画
    // mode=1 数字动画过渡到固定值，达到固定值停止动画
    // mode=2 无限循环动画
    private int mode = 1;
    private String originalText;
    private String targetText;
    /**
     * Separator used in the incoming texts; bindData replaces it with '.' before parsing, so every
     * parsed string uses '.'.
     */
    private String sourceDecimalPoint = ".";
    /**
     * Separator shown in decimalPointView; it affects display only, never parsing.
     */
    private String decimalPoint = ".";
    private String groupSeparator;
    private String unit;
    /**
     * Length passed to the mode 1 ObjectAnimator via setDuration, in milliseconds.
     */
    private int duration = 800;
    /**
     * Period value handed to each HandlerTimer, for both the mode 1 sampling runnable and the mode
     * 2 digit rotation.
     */
    private int interval = 30;
    /**
     * Digit string rotated in mode 2. It stays null until refresh enters mode 2 with a non-empty
     * original, and onAttachedToWindow checks it before restarting.
     */
    private String currentText;
    private HandlerTimer timer;
    private ObjectAnimator animator;
    /**
     * Set when detach drops a mode 2 timer, so that attach can rebuild it; refresh clears it.
     */
    private boolean loopPaused = false;
    /**
     * Larger fraction-digit count of original and target, used as the scale for formatting floats;
     * e.g. '12.5' and '3.25' give 2.
     */
    private int decimalPlaces = 0;
    /**
     * Tolerance for finishing mode 1: once the animated value is within 0.01 of targetNumber, the
     * exact targetText is shown.
     */
    public static final Double epsilon = 0.01;
    private float originalNumber;
    private float targetNumber;
    private LinearLayout contentLayout;
    private FontTextView integerView;
    private FontTextView decimalPointView;
    private FontTextView decimalView;
    private FontTextView unitView;
    private AnimationCallback callback;

    public MrvAnimationAmount(@NonNull Context context) {
        super(context);

        // Inflated without a parent, so the layout root's own layout attributes are not applied;
        // addView attaches it with default params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.mrv_animation_amount_view, null);
        addView(rootView);
        // Looked up through this FrameLayout, which finds the children of the inflated root.
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        integerView = (FontTextView) findViewById(R.id.tv_integer);
        decimalPointView = (FontTextView) findViewById(R.id.tv_decimal_point);
        decimalView = (FontTextView) findViewById(R.id.tv_decimal);
        unitView = (FontTextView) findViewById(R.id.tv_amount_unit);
    }

    /**
     * Resets the parsed fields first, so an empty text never keeps a value from an earlier bind.
     * Any exception, such as NumberFormatException from Float.parseFloat on non-numeric text, is
     * reported and swallowed, leaving the fields partly updated and refresh not called.
     */
    public final void bindData(int mode, String originalText, String targetText, String sourceDecimalPoint,
                         String prefix, String decimalPoint, String groupSeparator,
                         String unit, int duration, int interval,
                         int textGravity) {
        try {
            this.mode = mode;
            this.duration = duration;
            this.interval = interval;
            this.groupSeparator = groupSeparator;
            this.unit = unit;
            this.originalText = null;
            this.targetText = null;
            this.sourceDecimalPoint = null;
            this.decimalPlaces = 0;
            this.originalNumber = 0;
            this.targetNumber = 0;
            if (TextUtils.isEmpty(sourceDecimalPoint)) {
                this.sourceDecimalPoint = ".";
            } else {
                this.sourceDecimalPoint = sourceDecimalPoint;
            }
            if (TextUtils.isEmpty(decimalPoint)) {
                this.decimalPoint = ".";
            } else {
                this.decimalPoint = decimalPoint;
            }

            // Trims the text, removes every occurrence of prefix, then swaps the source separator
            // for '.'. E.g. prefix '$' and separator ',' turn ' $1,50 ' into '1.50', parsed as 1.5
            // with 2 decimal places.
            if (!TextUtils.isEmpty(originalText)) {
                String ot = originalText.trim();
                if (!TextUtils.isEmpty(prefix)) {
                    ot = ot.replace(prefix, "");
                }
                this.originalText = ot.replace(this.sourceDecimalPoint, ".");
                originalNumber = Float.parseFloat(this.originalText);
                // The regex escapes the dot, so this splits on a literal '.'.
                String[] decimalParts = this.originalText.split("\\.");
                if (decimalParts.length > 1) {
                    String dp1 = decimalParts[1];
                    int length = dp1.length();
                    this.decimalPlaces = Math.max(decimalPlaces, length);
                }
            }
            // Same normalization for the target; Math.max keeps whichever text has more fraction
            // digits.
            if (!TextUtils.isEmpty(targetText)) {
                String tt = targetText.trim();
                if (!TextUtils.isEmpty(prefix)) {
                    tt = tt.replace(prefix, "");
                }
                this.targetText = tt.replace(this.sourceDecimalPoint, ".");
                targetNumber = Float.parseFloat(this.targetText);
                String[] decimalParts = this.targetText.split("\\.");
                if (decimalParts.length > 1) {
                    String dp1 = decimalParts[1];
                    int length = dp1.length();
                    this.decimalPlaces = Math.max(decimalPlaces, length);
                }
            }

            // Values other than 1 and 2 fall to left alignment, the same as 0.
            switch (textGravity) {
                case 0:
                default:
                    contentLayout.setGravity(Gravity.LEFT);
                    break;
                case 1:
                    contentLayout.setGravity(Gravity.CENTER);
                    break;
                case 2:
                    contentLayout.setGravity(Gravity.RIGHT);
                    break;
            }

            MrvLogger.e(TAG, "hash " + hashCode()
                    + " targetAmount " + targetText
                    + " originalAmount " + originalText
                    + " targetAmountNumber " + targetNumber
                    + " originalAmountNumber " + originalNumber
                    + " textGravity " + textGravity);
            refresh();
        } catch (Throwable e) {
            MrvLogger.reportException(TAG, "MrvAnimationAmount.bindData", e);
        }
    }

    public final void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only rebuilds a loop that onDetachedFromWindow dropped; rotation continues from
        // currentText as it was at detach.
        if (loopPaused && mode == 2 && timer == null && currentText != null) {
            loopPaused = false;
            timer = new HandlerTimer(() -> incrementDigits(this), interval);
            timer.b();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only mode 2 timers are dropped here; a mode 1 timer and animator are left as they are.
        if (mode == 2 && timer != null) {
            timer.c();
            timer = null;
            loopPaused = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * decimalPointView receives the second argument, and decimalView and unitView both receive the
     * third.
     */
    public final void applyTextStyles(TextStyle integerViewTextStyle, TextStyle decimalViewTextStyle,
                                TextStyle decimalPointViewTextStyle) {
        setTextStyle(integerView, integerViewTextStyle);
        setTextStyle(decimalPointView, decimalViewTextStyle);
        setTextStyle(decimalView, decimalPointViewTextStyle);
        setTextStyle(unitView, decimalPointViewTextStyle);
    }

    /**
     * Accessors that ObjectAnimator finds by name for the "animationAmountNumber" property; the
     * mode 1 runnable reads the field between ticks.
     */
    public float getAnimationAmountNumber() {
        return animationAmountNumber;
    }

    public void setAnimationAmountNumber(float animationAmountNumber) {
        this.animationAmountNumber = animationAmountNumber;
    }

    /**
     * Advances each digit by one modulo 10 on its own, with no carry, and leaves other characters
     * unchanged; e.g. '129.90' becomes '230.01'. It reads amount.currentText, so refresh must have
     * set it first.
     */
    public static void incrementDigits(MrvAnimationAmount amount) {
        StringBuilder s = new StringBuilder();
        String newText = amount.currentText;
        for (int i = 0; i < newText.length(); i++) {
            char c = newText.charAt(i);
            int num;
            switch (c) {
                case '0':
                    num = '1';
                    break;
                case '1':
                    num = '2';
                    break;
                case '2':
                    num = '3';
                    break;
                case '3':
                    num = '4';
                    break;
                case '4':
                    num = '5';
                    break;
                case '5':
                    num = '6';
                    break;
                case '6':
                    num = '7';
                    break;
                case '7':
                    num = '8';
                    break;
                case '8':
                    num = '9';
                    break;
                case '9':
                    num = '0';
                    break;
                default:
                    num = c;
                    break;
            }
            s.append((char) num);
        }
        amount.currentText = s.toString();
        amount.setTextContent(amount.currentText);
    }

    /**
     * Clears any timer and animator first, so a new bind never leaves two loops updating the same
     * views.
     */
    private void refresh() {
        loopPaused = false;
        if (timer != null) {
            timer.c();
            timer = null;
            MrvLogger.e(TAG, "handlerTimer.stop");
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
            MrvLogger.e(TAG, "valueAnimator.cancel");
        }
        switch (mode) {
            case 0: {
                // 不需要动画
                if (!TextUtils.isEmpty(targetText)) {
                    setTextContent(targetText);
                } else {
                    // Formats zero at decimalPlaces; e.g. 2 places show '0.00'.
                    setTextContent(0);
                }
            }
            break;
            case 2: {
                // Without an original no loop starts, and currentText keeps its previous value.
                if (TextUtils.isEmpty(originalText)) {
                    return;
                }
                // 无限循环动画
                double start = originalNumber;
                // BigDecimal(double) takes the float's exact binary value, and HALF_UP at
                // decimalPlaces recovers the intended digits; e.g. 1.1f with 2 places gives
                // '1.10'. incrementDigits rotates before rendering, so the first rendered text is
                // this value rotated once.
                currentText = new BigDecimal(start).setScale(decimalPlaces, RoundingMode.HALF_UP).toString();

                Runnable runnable = () -> incrementDigits(this);
                timer = new HandlerTimer(runnable, interval);
                timer.b();
                MrvLogger.e(TAG, "hash " + hashCode() + " loop");
            }
            break;
            case 1: {
                // 数字动画过渡到固定值，达到固定值停止动画
                if (TextUtils.isEmpty(originalText) || TextUtils.isEmpty(targetText)) {
                    // 默认不做动画
                    if (!TextUtils.isEmpty(targetText)) {
                        setTextContent(targetText);
                    } else {
                        setTextContent(0);
                    }
                    if (callback != null) {
                        callback.onFinish();
                    }
                    MrvLogger.e(TAG, "hash " + hashCode() + " finish empty");
                } else if (Objects.equals(originalText, targetText)) {
                    // 默认不做动画
                    setTextContent(targetText);
                    if (callback != null) {
                        callback.onFinish();
                    }
                    MrvLogger.e(TAG, "hash " + hashCode() + " finish equal");
                } else {
                    // Both texts exist and differ here. The field is seeded with the start value
                    // before the animator first updates it.
                    animationAmountNumber = originalNumber;
                    // The property name maps to setAnimationAmountNumber and
                    // getAnimationAmountNumber.
                    animator = ObjectAnimator.ofFloat(this, "animationAmountNumber", originalNumber, targetNumber);
                    animator.setDuration(duration).setEvaluator(new FloatEvaluator());
                    // The first tick only starts the animator; every later tick either renders the
                    // sampled value or finishes.
                    Runnable runnable = new Runnable() {
                        private boolean started = false;

                        @Override
                        public void run() {
                            if (!started) {
                                started = true;
                                animator.start();
                            } else {
                                // 精度未达到 epsilon 时，不停止执行动画
                                if (Math.abs(targetNumber - animationAmountNumber) <= epsilon) {
                                    // Shows the normalized target string rather than a formatted
                                    // float, so the target's own digits appear.
                                    setTextContent(targetText);
                                    timer.c();
                                    if (callback != null) {
                                        callback.onFinish();
                                    }
                                    MrvLogger.e(TAG, "hash " + hashCode() + " finish target");
                                } else {
                                    setTextContent(animationAmountNumber);
                                    MrvLogger.e(TAG, "hash " + hashCode() + " running target " + targetNumber + " animationAmountNumber " + animationAmountNumber);
                                }
                            }
                        }
                    };
                    timer = new HandlerTimer(runnable, interval);
                    timer.b();
                    MrvLogger.e(TAG, "hash " + hashCode() + " start target");
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Expects '.' as the separator. E.g. '1234567.5' with separator ',' shows '1,234,567' in
     * integerView, decimalPoint in decimalPointView and '5' in decimalView.
     */
    private void setTextContent(String newText) {
        String integerText;
        String decimalText;
        StringBuilder unitStringBuilder = new StringBuilder();
        String[] decimalParts = newText.split("\\.");
        integerText = decimalParts[0];
        if (decimalParts.length > 1) {
            decimalText = decimalParts[1];
        } else {
            decimalText = null;
        }
        if (!TextUtils.isEmpty(groupSeparator)) {
            StringBuilder sb = new StringBuilder();
            int count = 0;
            // Walks from the right and inserts the separator after every third digit counted,
            // except at the front; e.g. '123456' becomes '123,456'.
            for (int j = integerText.length() - 1; j >= 0; j--) {
                char c = integerText.charAt(j);
                sb.insert(0, c);
                count++;
                if (count % 3 == 0 && j != 0) {
                    sb.insert(0, groupSeparator);
                }
            }
            // 数字加了千分位，此时，总长度会大于原来的字符串长度
            integerText = sb.toString();
        }

        // A missing or empty fraction hides both the point and the decimal views.
        if (!TextUtils.isEmpty(decimalText)) {
            decimalPointView.setText(decimalPoint);
            decimalView.setText(decimalText);
            decimalPointView.setVisibility(VISIBLE);
            decimalView.setVisibility(VISIBLE);
        } else {
            decimalPointView.setVisibility(GONE);
            decimalView.setVisibility(GONE);
        }
        integerView.setText(integerText);
        // When unit is empty, unitView keeps whatever text it already had.
        if (!TextUtils.isEmpty(unit)) {
            unitView.setText(unit);
        }

        unitStringBuilder.append("hash ").append(hashCode()).append(" setText ").append(integerText)
                .append("(").append(decimalPoint).append(")").append(decimalText)
                .append(unit == null ? "" : unit);

        MrvLogger.e(TAG, unitStringBuilder.toString());
    }

    /**
     * Formats the same way as the mode 2 start value: the exact float value rounded HALF_UP to
     * decimalPlaces.
     */
    private void setTextContent(float number) {
        String newText = new BigDecimal(number).setScale(decimalPlaces, RoundingMode.HALF_UP).toString();
        setTextContent(newText);
    }

    @Keep
    private float animationAmountNumber;

    /**
     * textSize is in pixels. Each call replaces the view's layout params with new WRAP_CONTENT
     * LinearLayout params that carry the style's margins.
     */
    public void setTextStyle(FontTextView textView, TextStyle s) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, s.textSize);
        textView.setTextColor(s.textColor);
        textView.setTypeface(s.typeface);
        textView.setBackgroundColor(s.backgroundColor);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(s.marginLeft, s.marginTop, s.marginRight, s.marginBottom);
        textView.setLayoutParams(lp);
        textView.setPadding(s.paddingLeft, s.paddingTop, s.paddingRight, s.paddingBottom);
    }

    /**
     * Plain holder read by setTextStyle; margins and paddings default to 0.
     */
    public static class TextStyle {
        public int textSize;
        public int textColor;
        public Typeface typeface;
        public int backgroundColor;
        public int marginLeft = 0;
        public int marginRight = 0;
        public int marginTop = 0;
        public int marginBottom = 0;
        public int paddingLeft = 0;
        public int paddingRight = 0;
        public int paddingTop = 0;
        public int paddingBottom = 0;

    }

    /**
     * Called only in mode 1, on each of the three finishing paths: an empty text, equal texts, or
     * reaching the target.
     */
    public interface AnimationCallback {

        void onFinish();
    }
}
