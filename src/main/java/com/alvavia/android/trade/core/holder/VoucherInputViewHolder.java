/*
 * Binds a voucher-code component to a row with two modes: an edit mode with the input field, an
 * apply button and a validation tip, and an applied mode with the accepted code, a remove link and
 * an optional tip with an icon. onBindData picks the mode from the component's status, where
 * "correct" means applied, and attaches the small listener classes to the field. The holder is
 * also the field's TextWatcher, writing each edit back into the component, and the click listener
 * for apply and remove. Apply validates the component locally and, on success, posts a voucher
 * change event carrying the component, as remove does after clearing the value. The component in
 * data is shared and mutated by all of these paths.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.ultron.core.ValidateResult;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.trade.core.component.VoucherInputComponent;
import com.alvavia.android.trade.shopping.CartPage;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.alvavia.android.trade.widget.voucher.VoucherEditText;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;

import java.util.HashMap;

public final class VoucherInputViewHolder extends AbsCommonDxViewHolder implements TextWatcher, View.OnClickListener {
    /**
     * Each createViewHolder call builds a new holder for VoucherInputComponent data.
     */
    public static final ViewHolderFactory<View, VoucherInputComponent, VoucherInputViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
            return new VoucherInputViewHolder(context, lazTradeEngine, VoucherInputComponent.class);
        }
    };
    private TextView appliedCancelView;
    private TextView appliedCodeView;
    private ViewGroup appliedLayout;
    private TextView appliedTipView;
    private TextView applyButton;
    /**
     * Package-private so the listener classes in this package can focus, blur and read the window
     * token of the field.
     */
    VoucherEditText editText;
    private ViewGroup editLayout;
    ViewGroup inputBox;
    private TextView validateTipView;

    /**
     * Shared by the done-action and IME-back listeners; the field stays focusable after losing
     * focus so a later tap can focus it again.
     */
    static void clearEditFocus(VoucherInputViewHolder voucherInputViewHolder) {
        voucherInputViewHolder.editText.clearFocus();
        voucherInputViewHolder.editText.setFocusable(true);
        voucherInputViewHolder.editText.setFocusableInTouchMode(true);
    }

    /**
     * An "error" status shows the component's error message and colours both the tip and the apply
     * button with the promotion colour, then records an error exposure. Any other status uses gray
     * and shows the tip only when the component has tip text.
     */
    private void updateValidateTip() {
        if ("error".equals(((VoucherInputComponent) this.data).getStatus())) {
            this.validateTipView.setTextColor(ContextCompat.getColor(this.context, R.color.colour_promotion_info));
            this.validateTipView.setText(((VoucherInputComponent) this.data).getErrorMessage());
            this.validateTipView.setVisibility(View.VISIBLE);
            this.applyButton.setTextColor(ContextCompat.getColor(this.context, R.color.colour_promotion_info));
            trackVoucherState("error_tips", "incorrect_voucher", "");
        } else {
            this.validateTipView.setTextColor(ContextCompat.getColor(this.context, R.color.laz_trade_txt_gray));
            if (TextUtils.isEmpty(((VoucherInputComponent) this.data).getTipText())) {
                this.validateTipView.setVisibility(View.GONE);
            } else {
                this.validateTipView.setVisibility(View.VISIBLE);
                this.validateTipView.setText(((VoucherInputComponent) this.data).getTipText());
            }
        }
    }

    /**
     * Apply and remove are recorded only on a CartPage, and any exception from tracking is
     * swallowed so it cannot break the click handling.
     */
    private void trackVoucherAction(String action) {
        try {
            if (action.equals("apply")) {
                if (this.engine.getTradePage() instanceof CartPage) {
                    CartTracker.trackVoucherApply(this.engine);
                }
                this.engine.getTradePage();
            } else if (action.equals("remove")) {
                if (this.engine.getTradePage() instanceof CartPage) {
                    CartTracker.trackVoucherRemove(this.engine);
                }
                this.engine.getTradePage();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Only "error_tips" on a CartPage records an error exposure; exceptions from tracking are
     * swallowed here as well.
     */
    private void trackVoucherState(String type, String content, String applyVoucher) {
        HashMap hashMap = new HashMap();
        if (!TextUtils.isEmpty(content)) {
            hashMap.put("content", content);
        }
        if (!TextUtils.isEmpty(applyVoucher)) {
            hashMap.put("apply_voucher", applyVoucher);
        }
        try {
            if ("normal".equals(type)) {
                this.engine.getTradePage();
            } else if ("error_tips".equals(type)) {
                if (this.engine.getTradePage() instanceof CartPage) {
                    CartTracker.trackVoucherErrorExposure(this.engine);
                }
                this.engine.getTradePage();
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The apply button is hidden and made unclickable while the code is empty. For example, typing
     * the first character shows it and deleting the last one hides it again.
     */
    private void updateApplyButton(String value) {
        if (TextUtils.isEmpty(value)) {
            this.applyButton.setVisibility(View.GONE);
            this.applyButton.setClickable(false);
            return;
        }
        this.applyButton.setVisibility(View.VISIBLE);
        this.applyButton.setClickable(true);
    }

    /**
     * Each edit is written into the component's value, so validate and the change event in onClick
     * see the current text.
     */
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        ((VoucherInputComponent) this.data).setValue(editable.toString());
        // Any validation tip is hidden because it describes the text as it was before the edit.
        this.validateTipView.setVisibility(View.GONE);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the parent only supplies layout params and the
        // caller attaches the view.
        View view = this.inflater.inflate(R.layout.laz_trade_component_voucher_input, viewGroup, false);
        view.setTag(R.id.laz_cart_stick_top_ending, Boolean.TRUE);
        return view;
    }

    /**
     * onBindData and onClick dereference these fields, so they must be set before either runs.
     */
    @Override
    protected final void initView(@NonNull View view) {
        this.editLayout = (ViewGroup) view.findViewById(R.id.layout_laz_trade_voucher_edit);
        this.editText = (VoucherEditText) view.findViewById(R.id.edit_laz_trade_voucher_input);
        this.applyButton = (TextView) view.findViewById(R.id.btn_laz_trade_voucher_input_apply);
        this.validateTipView = (TextView) view.findViewById(R.id.tv_laz_trade_voucher_validate_tip);
        this.inputBox = (ViewGroup) view.findViewById(R.id.box_laz_trade_voucher_input);
        this.appliedLayout = (ViewGroup) view.findViewById(R.id.layout_laz_trade_voucher_applied);
        this.appliedCodeView = (TextView) view.findViewById(R.id.tv_laz_trade_voucher_applied_code);
        this.appliedCancelView = (TextView) view.findViewById(R.id.btn_laz_trade_voucher_applied_cancel);
        this.appliedTipView = (TextView) view.findViewById(R.id.tv_laz_trade_voucher_applied_tip);
    }

    @Override
    protected final void onBindData(Object obj) {
        String applied;
        VoucherInputComponent voucherInputComponent = (VoucherInputComponent) obj;
        // A null component hides the whole row instead of binding it.
        if (voucherInputComponent == null) {
            setHolderVisible(false);
            return;
        }
        voucherInputComponent.getValue();
        String status = voucherInputComponent.getStatus();
        // A "correct" status switches to the applied layout and hides the edit layout.
        if (!TextUtils.isEmpty(status) && "correct".equals(status)) {
            this.editLayout.setVisibility(View.GONE);
            this.appliedLayout.setVisibility(View.VISIBLE);
            String value = voucherInputComponent.getValue();
            // A null or empty value is shown as an empty code.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            this.appliedCodeView.setText(value);
            String removeText = voucherInputComponent.getRemoveText();
            if (TextUtils.isEmpty(removeText)) {
                // INVISIBLE rather than GONE keeps the space of the remove link in the layout.
                this.appliedCancelView.setVisibility(View.INVISIBLE);
            } else {
                this.appliedCancelView.setVisibility(View.VISIBLE);
                this.appliedCancelView.setText(removeText);
                // A click on the remove link reaches onClick, which identifies it by its view id.
                this.appliedCancelView.setOnClickListener(this);
            }
            String invalidTip = voucherInputComponent.getInvalidTip();
            if (TextUtils.isEmpty(invalidTip)) {
                this.appliedTipView.setVisibility(View.GONE);
            } else {
                this.appliedTipView.setVisibility(View.VISIBLE);
                TextView textView = this.appliedTipView;
                String invalidIcon = voucherInputComponent.getInvalidIcon();
                if (!TextUtils.isEmpty(invalidTip)) {
                    // The plain tip is set first; when an icon URL is present, InvalidIconCallback
                    // replaces it with icon plus tip once the image loads.
                    textView.setText(invalidTip);
                } else {
                    textView.setText("");
                }
                if (!TextUtils.isEmpty(invalidIcon)) {
                    PhenixCreator load = Phenix.instance().load(invalidIcon);
                    load.succListener(new InvalidIconCallback(this, textView, invalidTip));
                    load.fetch();
                }
            }
            // "yes" or "no" is passed as apply_voucher to the state tracking at the end of the
            // bind.
            applied = "yes";
        } else {
            this.editLayout.setVisibility(View.VISIBLE);
            this.appliedLayout.setVisibility(View.GONE);
            // New listeners are created on each bind, each holding this holder so they can reach
            // its field, context, event center and data.
            this.editText.setOnTouchListener(new VoucherFocusTouchListener(this));
            this.editText.setOnEditorActionListener(new VoucherEditorActionListener(this));
            this.editText.setOnImeListener(new VoucherImeListener(this));
            this.editText.setHint(voucherInputComponent.getPlaceHolder());
            // rebind the text without triggering this holder's TextWatcher
            this.editText.removeTextChangedListener(this);
            this.editText.setText(voucherInputComponent.getValue());
            this.editText.addTextChangedListener(this);
            if (!TextUtils.isEmpty(voucherInputComponent.getValue())) {
                // The cursor goes to the end of the restored code, so "SAVE10" puts it at index 6.
                this.editText.setSelection(voucherInputComponent.getValue().length());
            }
            this.editText.setOnFocusChangeListener(new VoucherInputFocusListener(this));
            String status2 = voucherInputComponent.getStatus();
            // An empty status and "correct" or "default" use the default background and "error"
            // uses the error background; any other status leaves the background from the previous
            // bind.
            if (TextUtils.isEmpty(status2)) {
                this.inputBox.setBackgroundResource(R.drawable.laz_trade_voucher_input_default);
            } else {
                if (!"error".equals(status2)) {
                    if ("correct".equals(status2) || "default".equals(status2)) {
                        this.inputBox.setBackgroundResource(R.drawable.laz_trade_voucher_input_default);
                    }
                } else {
                    this.inputBox.setBackgroundResource(R.drawable.laz_trade_voucher_input_error);
                }
            }
            updateApplyButton(voucherInputComponent.getValue());
            String buttonText = voucherInputComponent.getButtonText();
            if (TextUtils.isEmpty(buttonText)) {
                this.applyButton.setVisibility(View.GONE);
            } else {
                this.applyButton.setVisibility(View.VISIBLE);
                this.applyButton.setText(buttonText);
                this.applyButton.setOnClickListener(this);
            }
            // This check decides the button's final visibility from the value alone, after the
            // buttonText branch above has run.
            if (TextUtils.isEmpty(voucherInputComponent.getValue())) {
                this.applyButton.setVisibility(View.GONE);
                this.applyButton.setClickable(false);
            } else {
                this.applyButton.setVisibility(View.VISIBLE);
                this.applyButton.setClickable(true);
            }
            // The tip runs last so its error colour on the apply button is applied after the
            // button is set up.
            updateValidateTip();
            applied = "no";
        }
        trackVoucherState("normal", "", applied);
    }

    /**
     * Apply and remove are told apart by view id, and a click on any other view returns without
     * tracking.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String action;
        int id = view.getId();
        if (R.id.btn_laz_trade_voucher_input_apply == id) {
            ValidateResult validate = ((VoucherInputComponent) this.data).validate();
            // A null result counts as valid. On failure the status and message are stored, the tip
            // shows the error, and no change event is posted.
            if (validate != null && !validate.isValid()) {
                ((VoucherInputComponent) this.data).setStatus("error");
                ((VoucherInputComponent) this.data).setErrorMessage(validate.getErrorMsg());
                updateValidateTip();
                return;
            }
            ((VoucherInputComponent) this.data).setErrorMessage("");
            ((VoucherInputComponent) this.data).setStatus("default");
            updateValidateTip();
            EventCenter eventCenter = this.eventCenter;
            Context context = this.context;
            LazEvent.Builder builder = LazEvent.Builder.of(PopLayerConstants.VOUCHER_CHANGE_EVENT, context);
            builder.setData(this.data);
            eventCenter.postQueued(builder.build());
            action = "apply";
        } else {
            if (R.id.btn_laz_trade_voucher_applied_cancel != id) {
                return;
            }
            ((VoucherInputComponent) this.data).setValue("");
            EventCenter eventCenter = this.eventCenter;
            Context context = this.context;
            LazEvent.Builder builder = LazEvent.Builder.of(PopLayerConstants.VOUCHER_CHANGE_EVENT, context);
            builder.setData(this.data);
            eventCenter.postQueued(builder.build());
            action = "remove";
        }
        // Tracking is reached only after a change event has been posted.
        trackVoucherAction(action);
    }

    /**
     * Runs on every keystroke, so the apply button follows the text as it is typed; for example,
     * clearing the field hides the button.
     */
    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        updateApplyButton(charSequence.toString());
    }

    /**
     * FACTORY passes VoucherInputComponent.class here, matching the casts of data throughout this
     * holder.
     */
    public VoucherInputViewHolder(@NonNull Context context, LazTradeEngine lazTradeEngine, Class cls) {
        super(context, lazTradeEngine, cls);
    }
}
