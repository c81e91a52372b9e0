package com.alvavia.android.payment;

/**
 * The attribute lists that some custom views read their XML attributes with, by index. The
 * resources declare none of these attributes, so each list holds empty slots (id 0), one per
 * index its view reads: obtainStyledAttributes then finds no value and every view falls back
 * to the defaults it passes.
 */
public final class PaymentStyleUtils {
    /** CodeEditText: border, corner, stroke, text size, active border, active fill, error, fill, gap. */
    public static final int[] codeInputViewAttrs = new int[9];
    /** CodeVerifyEditView: its three result attributes. */
    public static final int[] verifyResultAttrs = new int[3];
    /** VerifyEditView: its twelve input attributes. */
    public static final int[] verifyInputAttrs = new int[12];
    /** BubbleView: its seven dot indicator attributes. */
    public static final int[] dotIndicatorAttrs = new int[7];
    /** LinearPageIndicator: its eleven page indicator attributes. */
    public static final int[] pageIndicatorAttrs = new int[11];

    /**
     * Holds constants only. The arrays are shared and mutable, so a write into one changes it for
     * every view that reads it. Each array's length must stay equal to the number of indexes its
     * view reads.
     */
    private PaymentStyleUtils() {
    }
}
