/*
 * Wraps an EditText with a tip label above it, an optional prefix label, a bottom line, a result
 * message line below and a right-hand icon, all inflated from one layout and set up from styled
 * attributes in the constructor. The hint moves into the tip label whenever the field has focus,
 * holds text or shows a prefix, and returns into the EditText otherwise; the inner focus listener
 * drives this and then calls any listener given to setOnFocusChangeListener. A sub input type of
 * "cardNumber" or "expireDate" installs a watcher that reformats typed text through CardUtils and
 * keeps the cursor in place, unless a delegate TextWatcher is set, which then receives the events
 * instead.
 */
package com.alvavia.android.payment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavia.android.payment.PaymentStyleUtils;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.utils.ViewUtils2;
import com.zaldelio.android.R;

public class VerifyEditView extends LinearLayout {
    /**
     * When true the result line is hidden with INVISIBLE so it keeps its space; when false it is
     * hidden with GONE so the layout collapses.
     */
    protected boolean resultSticky;
    /**
     * Gates setTip: while false the tip label stays hidden and setTip does nothing.
     */
    protected boolean showTip;
    protected Context context;
    protected TextView tipView;
    protected TextView resultView;
    protected View inputContainer;
    protected View bottomLine;
    protected EditText editView;

    private TextView prefixTipView;
    private int hintColor;
    private int textColor;
    private int resultColor;
    private int textSize;
    private int resultTextSize;
    private int maxLength = -1;
    private boolean showResult;
    /**
     * Picks the formatting watcher; only "cardNumber" and "expireDate" are recognised, and any
     * other value leaves neither watcher attached.
     */
    private String subInputType;
    private ImageView rightIconView;
    private String iconType; // "clear" shows a clear button, default is "custom"
    /**
     * Kept apart from the EditText hint because that hint is cleared while the text sits in the
     * tip label, and the focus and clear handlers restore it from here.
     */
    private CharSequence hintText;
    /**
     * Set through setTextWatcher; while non-null, the formatting watchers forward each event to it
     * and skip their own formatting.
     */
    private TextWatcher delegateWatcher;

     public VerifyEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, -1);
        this.context = context;
        // Values are read by index into PaymentStyleUtils.verifyInputAttrs, each with a fallback
        // used when the XML leaves it unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, PaymentStyleUtils.verifyInputAttrs);

        // Keyboard type is read but not applied
        typedArray.getInteger(7, 1);
        hintColor = typedArray.getColor(10, context.getResources().getColor(R.color.colour_quaternary_info));
        textColor = typedArray.getColor(9, context.getResources().getColor(R.color.colour_primary_info));

        resultColor = typedArray.getColor(4,
                context.getResources().getColor(R.color.colour_promotion_info));
        resultSticky = typedArray.getBoolean(3, false);
        // Sizes are plain integers here and go through ScreenUtils2.adaptWidthPx before being
        // applied in pixels below.
        textSize = typedArray.getInteger(11, 13);
        resultTextSize = typedArray.getInteger(5, 11);

        maxLength = typedArray.getInteger(8, -1);
        showResult = typedArray.getBoolean(0, true);

        subInputType = typedArray.getString(6);
        iconType = typedArray.getString(2);
        showTip = typedArray.getBoolean(1, false);

        // A missing icon type falls back to "custom", which shows no icon and attaches no clear
        // handling.
        if (TextUtils.isEmpty(iconType)) {
            iconType = "custom";
        }

        // All attribute values are already copied into fields, so the TypedArray can be recycled
        // here.
        typedArray.recycle();

        // inflate view to local
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.widget_verify_edit_view, this, true);
        tipView = rootView.findViewById(R.id.tip_view);
        inputContainer = rootView.findViewById(R.id.input_view_container);
        rootView.findViewById(R.id.edit_view_container);

        prefixTipView = rootView.findViewById(R.id.prefix_tip_view);
        editView = rootView.findViewById(R.id.edit_view);
        bottomLine = rootView.findViewById(R.id.bottom_line_view);
        resultView = rootView.findViewById(R.id.result_view);
        rightIconView = rootView.findViewById(R.id.right_icon_view);
        ViewUtils2.setNoRippleForeground(rightIconView, true);
        if (showTip) {
            tipView.setVisibility(VISIBLE);
        } else{
            tipView.setVisibility(GONE);
        }

        editView.setHintTextColor(hintColor);
        editView.setTextColor(textColor);

        // Only a positive length installs a filter, so the default of -1 leaves input unlimited.
        if (maxLength > 0) {
            editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.adaptWidthPx(this.getContext(), textSize));

        resultView.setTextColor(resultColor);
        resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.adaptWidthPx(this.getContext(), resultTextSize));
        resultView.setVisibility(showResult ? VISIBLE : GONE);

        // The listener goes on the inner EditText, so the focus events handled here are the text
        // field's, not this layout's.
        editView.setOnFocusChangeListener(this.focusListener);
        editView.setSingleLine(true);
        resultView.setSingleLine(true);

        if ("cardNumber".equals(subInputType)) {
            editView.removeTextChangedListener(cardNumberWatcher);
            editView.addTextChangedListener(cardNumberWatcher);
        } else if ("expireDate".equals(subInputType)) {
            editView.removeTextChangedListener(expireDateWatcher);
            editView.addTextChangedListener(expireDateWatcher);
        } else {
            editView.removeTextChangedListener(cardNumberWatcher);
            editView.removeTextChangedListener(expireDateWatcher);
        }

        // In clear mode the icon starts hidden and clearWatcher shows it once text appears.
        if ("clear".equals(iconType)) {
            rightIconView.setImageResource(R.drawable.payment_clear_icon);
            rightIconView.setVisibility(GONE);
            rightIconView.setOnClickListener(clearClickListener);
            editView.addTextChangedListener(clearWatcher);
        } else {
            rightIconView.setImageDrawable(null);
            rightIconView.setOnClickListener(null);
            rightIconView.setVisibility(GONE);
            editView.removeTextChangedListener(clearWatcher);
        }
    }

    /**
     * The delegate is stored even when not attached: with a card number or expiry sub type the
     * formatting watcher already forwards to it, so also adding it to the EditText would deliver
     * every event twice.
     */
    public final void setTextWatcher(TextWatcher watcher) {
        this.delegateWatcher = watcher;
        if (editView == null) {
            return;
        }
        if (delegateWatcher == null) {
            return;
        }
        if ("cardNumber".equals(subInputType) || "expireDate".equals(subInputType)) {
            return;
        }

        // Removing first keeps the watcher registered once if this is called again with the same
        // one.
        editView.removeTextChangedListener(watcher);
        editView.addTextChangedListener(watcher);
    }

    public int getSelectionStart() {
        return editView.getSelectionStart();
    }

    /**
     * Tag reads and writes go to the inner EditText; with no EditText, getTag returns null.
     */
    @Override
    public Object getTag() {
        return null != editView ? editView.getTag() : null;
    }

    public Editable getText() {
        return editView.getText();
    }

    /**
     * Focused, the line becomes 2 screen-scaled units thick in the outline colour; unfocused, it
     * drops to 1 unit and only takes the fixed parsed colour while a result message is present,
     * otherwise keeping its current colour.
     */
    protected void updateBottomLine(boolean hasFocused) {
        View view;
        if (hasFocused) {
            this.bottomLine.getLayoutParams().height = WindVaneUtils.scaleByScreenWidth(context, 2.0F);
            view = this.bottomLine;
            view.setBackgroundColor(this.context.getResources().getColor(R.color.colour_secondary_outline));
        } else {
            this.bottomLine.getLayoutParams().height = WindVaneUtils.scaleByScreenWidth(context, 1.0F);
            if (TextUtils.isEmpty(resultView.getText())) {
                return;
            }
            view = this.bottomLine;
            view.setBackgroundColor(Color.parseColor("#E61414"));
        }
    }

    /**
     * Only the inner EditText is enabled or disabled; the layout's own enabled state is left as it
     * is.
     */
    @Override
    public void setEnabled(boolean b) {
        editView.setEnabled(b);
    }

    /**
     * With empty text and no prefix the hint stays inside the EditText and the method returns;
     * with a prefix it is cleared and moved to the tip; with text present it stays set but hidden
     * behind the text while the tip shows it too.
     */
    public void setHint(CharSequence hint) {
        this.hintText = hint;
        this.editView.setHint(hint);
        Editable text = editView.getText();
        String string = text.toString();

        if (TextUtils.isEmpty(string)) {
            CharSequence preText = prefixTipView.getText();
            if (TextUtils.isEmpty(preText)) {
                return;
            }

            editView.setHint(null);
        }

        setTip(hintText);
    }

    public void setHintTextColor(int color) {
        this.editView.setHintTextColor(color);
    }

    /**
     * "clear" shows the clear icon at once through setRightIcon, and clearWatcher hides it on the
     * next change to empty text; other types drop the click handler and watcher but leave the
     * current image and visibility.
     */
    public void setIconType(String iconType) {
        this.iconType = iconType;

        if ("clear".equals(iconType)) {
            setRightIcon(R.drawable.payment_clear_icon);
            rightIconView.setOnClickListener(clearClickListener);

            // Remove-then-add keeps clearWatcher registered once even when "clear" is set
            // repeatedly.
            editView.removeTextChangedListener(clearWatcher);
            editView.addTextChangedListener(clearWatcher);
        } else {
            rightIconView.setOnClickListener(null);
            editView.removeTextChangedListener(clearWatcher);
        }
    }

    public void setInputType(int type) {
        this.editView.setInputType(type);
    }

    /**
     * setFilters replaces the whole filter array, so any earlier filters on the field are dropped.
     */
    public void setMaxLength(int maxLength) {
        if (null != editView) {
            editView.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength)});
        }
    }
    /**
     * Nothing is attached to this layout: the listener is stored and called by focusListener after
     * it has updated the hint, tip and bottom line.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }
    /**
     * A non-empty prefix sits at the start of the field, so the hint moves into the tip label; an
     * empty prefix only hides the label and leaves the hint where it is.
     */
    public void setPrefixTip(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            prefixTipView.setVisibility(GONE);
        } else {
            prefixTipView.setVisibility(VISIBLE);
            prefixTipView.setText(text);

            setTip(hintText);
            editView.setHint(null);
        }
    }
    public void setResultColor(int color) {
        this.resultView.setTextColor(color);
    }

    /**
     * A limit of one or less switches to single-line mode; larger values let the result wrap up to
     * that many lines.
     */
    public void setResultMaxLine(int maxLine) {
        this.resultView.setMaxLines(maxLine);
        this.resultView.setSingleLine(maxLine <= 1);
    }

    public void setResultSingleLine(boolean singleLine) {
        resultView.setSingleLine(singleLine);
    }

    /**
     * Hides the result line whatever text it holds; the flag only decides whether the hidden line
     * keeps its space.
     */
    public void setResultSticky(boolean sticky) {
        this.resultSticky = sticky;
        this.resultView.setVisibility(this.resultSticky ? View.INVISIBLE : View.GONE);
    }

    /**
     * Empty text hides the result line and sets the bottom line colour by focus; non-empty text
     * shows the line and gives the bottom line the promotion colour that is also the default
     * result text colour.
     */
    public void setResultText(CharSequence s) {
        View view;
        if (TextUtils.isEmpty(s)) {
            this.resultView.setVisibility(this.resultSticky ? View.INVISIBLE:View.GONE);
            this.resultView.setText(s);
            if (this.editView.hasFocus()) {
                this.bottomLine.setBackgroundColor(this.context.getResources().getColor(R.color.colour_primary_info));
            }else{
                this.bottomLine.setBackgroundColor(this.context.getResources().getColor(R.color.colour_secondary_outline));
            }
        } else {
            this.resultView.setVisibility(VISIBLE);
            this.resultView.setText(s);
            view = this.bottomLine;
            view.setBackgroundColor(this.context.getResources().getColor(R.color.colour_promotion_info));
        }
    }

    /**
     * Uses TextView's default unit, scaled pixels, unlike the adapted pixel sizes set in the
     * constructor.
     */
    public void setResultTextSize(int size) {
        resultView.setTextSize(size);
    }

    /**
     * Non-positive ids hide the icon without clearing its current image.
     */
    public void setRightIcon(int resId) {
        if (resId > 0) {
            rightIconView.setImageResource(resId);
            rightIconView.setVisibility(VISIBLE);
        } else {
            rightIconView.setVisibility(GONE);
        }
    }

    public void setRightIconClickListener(OnClickListener listener) {
        rightIconView.setOnClickListener(listener);
    }


    /**
     * Clamps into [0, text length], so callers may pass out-of-range values; -3 becomes 0, and 10
     * on four characters becomes 4.
     */
    public void setSelection(int position) {
        if (position < 0) {
            position = 0;
        }

        if (position > getText().length()) {
            position = getText().length();
        }

        editView.setSelection(position);
    }

    /**
     * Runs on a live field, so the other formatting watcher is removed before the chosen one is
     * attached once.
     */
    public void setSubInputType(String subType) {
        this.subInputType = subType;

        if ("cardNumber".equals(subInputType)) {
            editView.removeTextChangedListener(expireDateWatcher);
            editView.removeTextChangedListener(cardNumberWatcher);
            editView.addTextChangedListener(cardNumberWatcher);
        } else if ("expireDate".equals(subInputType)) {
            editView.removeTextChangedListener(cardNumberWatcher);
            editView.removeTextChangedListener(expireDateWatcher);
            editView.addTextChangedListener(expireDateWatcher);
        } else {
            editView.removeTextChangedListener(cardNumberWatcher);
            editView.removeTextChangedListener(expireDateWatcher);
        }
    }

    @Override
    public void setTag(Object tag) {
        if (null != editView) {
            editView.setTag(tag);
        }
    }

    /**
     * Non-empty text also puts the hint in the tip label; empty text leaves the tip unchanged.
     */
    public void setText(CharSequence text) {
        this.editView.setText(text);
        if (!TextUtils.isEmpty(text)) {
            setTip(hintText);
        }
    }

    public void setTextColor(int color) {
        this.editView.setTextColor(color);
    }

    /**
     * Uses scaled pixels, the default unit of TextView.setTextSize, not the adapted pixel sizes
     * from the constructor.
     */
    public void setTextSize(int size) {
        editView.setTextSize(size);
    }

    /**
     * A null tip clears the label's text but leaves it visible.
     */
    public void setTip(CharSequence tipText) {
        if (showTip) {
            tipView.setText(tipText);
            tipView.setVisibility(VISIBLE);
        }
    }

    /**
     * Formats the text as an expiry date on each change; unlike the card number watcher it runs
     * even on empty text.
     */
    private TextWatcher expireDateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (delegateWatcher != null) {
                delegateWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With a delegate set, this watcher only forwards and never formats.
            if (delegateWatcher == null) {
                String expiry = s.toString();
                String formatExpiry = CardUtils.formatExpiry(expiry);
                String currStr = s.toString();
                // setText re-enters this watcher with the formatted string; this check ends the
                // recursion once formatting leaves the text unchanged.
                if (!TextUtils.equals(currStr, formatExpiry)) {
                    int indexSelection = VerifyEditView.this.editView.getSelectionStart();
                    int lenCurrStr = currStr.length();
                    int lenExpiry = formatExpiry.length();
                    setText(formatExpiry);
                    // The cursor moves by the change in length: cursor 3 in a 3-character string
                    // that formats to 4 characters goes to 3 + 4 - 3 = 4; negatives clamp to 0
                    // here and setSelection clamps the top end.
                    int newIndexSelection = indexSelection + lenExpiry - lenCurrStr;
                    if (newIndexSelection < 0) {
                        newIndexSelection = 0;
                    }
                    setSelection(newIndexSelection);
                }
            } else {
                delegateWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (delegateWatcher != null) {
                delegateWatcher.afterTextChanged(s);
            }
        }
    };


    /**
     * Reformats card numbers as they are typed, shifting the cursor by the number of characters
     * formatting adds or removes.
     */
    private TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (delegateWatcher != null) {
                delegateWatcher.beforeTextChanged(s, start, count, after);
            }
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (delegateWatcher != null) {
                delegateWatcher.onTextChanged(s, start, before, count);
                return;
            }

            String cardNumber = s.toString();
            // Empty input is left alone, so clearing the field never triggers formatting.
            if (TextUtils.isEmpty(cardNumber)) {
                return;
            }

            String formattedCardNumber = CardUtils.formatCardNumber(cardNumber);
            // Ends the re-entry caused by setText below once the text is already in formatted
            // form.
            if (formattedCardNumber.equals(cardNumber)) {
                return;
            }

            int indexSelection = editView.getSelectionStart();
            int lenCardNumber = cardNumber.length();
            int lenFormatCardNumber = formattedCardNumber.length();

            setText(formattedCardNumber);
            // Cursor 8 in an 8-character number that formats to 9 characters goes to 8 + 9 - 8 =
            // 9, past the added character.
            int newIndexSelection = indexSelection + lenFormatCardNumber - lenCardNumber;
            if (newIndexSelection < 0) {
                newIndexSelection = 0;
            }
            setSelection(newIndexSelection);
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (delegateWatcher != null) {
                delegateWatcher.afterTextChanged(s);
            }
        }
    };

    /**
     * On each focus change of the EditText it updates the bottom line, places the hint in the tip
     * label or inside the field, and only then notifies the external listener.
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocused) {
            updateBottomLine(hasFocused);

            CharSequence preTipText = prefixTipView.getText();
            // Unfocused without a prefix, the hint returns inside the field and the tip is cleared
            // only when the field is empty, so entered text keeps its label.
            if (hasFocused || !TextUtils.isEmpty(preTipText)) {
                setTip(hintText);
                editView.setHint(null);
            } else {
                editView.setHint(hintText);

                CharSequence inputText = editView.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    setTip(null);
                }
            }

            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(view, hasFocused);
            }
        }
    };

    private OnFocusChangeListener focusChangeListener;
    /**
     * Only shows or hides the icon, and rechecks the icon type on each change because it may still
     * be attached after the type changes.
     */
    private final TextWatcher clearWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ("clear".equals(iconType)) {
                if (TextUtils.isEmpty(s)) {
                    rightIconView.setVisibility(GONE);
                } else {
                    rightIconView.setVisibility(VISIBLE);
                }
            }
        }
    };

    /**
     * Clears the text, then places the hint by the same rule as focusListener: inside the field
     * when there is no prefix and no focus, otherwise in the tip label.
     */
    private final OnClickListener clearClickListener = new OnClickListener() {
        public void onClick(View v) {
            if (editView == null) {
                return;
            }
            // Clearing the EditText fires clearWatcher, which hides the icon again.
            editView.setText(null);
            CharSequence preTipText = prefixTipView.getText();
            if (TextUtils.isEmpty(preTipText) && !editView.isFocused()) {
                editView.setHint(hintText);
                setTip(null);
            } else {
                editView.setHint(null);
                setTip(hintText);
            }
        }
    };
}
