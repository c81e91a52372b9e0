/*
 * Holds a user's add-card page state, read by PaymentTrackUtils.trackPaymentAddCardLeave: weak
 * view references, flags, OCR details and a zero-amount add-card result.
 */
package com.alvavia.android.payment.core.track;

import android.widget.CheckBox;

import com.alvavia.android.payment.cardpay.ZeroAmountAddCardManager;
import com.zalnotra.core.view.FontEditText;

import java.lang.ref.WeakReference;

public class AddCardLeaveInfo {

    /**
     * Weak references let the views be garbage collected while this record is still held by the
     * static field in PaymentTrackUtils.
     */
    public WeakReference<CheckBox> saveCardCheckBox = null;
    public String saveErrorMsg = "";
    public boolean hasSavedResult;

    public WeakReference<FontEditText> cardNumberTextView = null;
    public WeakReference<FontEditText> nameOnCardTextView = null;
    public WeakReference<FontEditText> expirationTextView = null;
    public WeakReference<FontEditText> cvvTextView = null;

    public boolean hasPasteCardNumber;

    /**
     * Set when the object is created; the leave event subtracts it from the leave time to get the
     * stay.
     */
    public Long enterTime = System.currentTimeMillis();

    public ZeroAmountAddCardManager.AddCardResult addCardResult = null;

    public String pasteType;

    public boolean hasShowOcr;
    public boolean hasClickOcr;
    public String ocrResult;
}
