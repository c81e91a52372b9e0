/*
 * Renders the phone-number input row from a PortalInputModel's JSON item and wires the listeners
 * that drive it. fields.checked picks the mode. Checked shows the number locked, grey and
 * disabled, with a change button; unchecked shows an editable field with the submit button. An
 * errorMessage adds an error state: the wrong number is prefilled, the error text and clear icon
 * show and the button is hidden. The package-visible views and checked are shared with the
 * listener classes, which read and change them after bind.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.payment.portal.model.PortalInputModel;
import com.alvavia.android.payment.payment.portal.model.PortalModel;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public final class PortalInputViewHolder extends PortalViewHolder {

    TUrlImageView stateIcon;
    EditText phoneInput;
    TextView checkButton;
    TextView errorTips;
    FrameLayout inputContainer;
    /**
     * The current mode; InputSubmitClickListener sets it to false when the user unlocks a locked
     * number.
     */
    boolean checked;
    LinearLayout tipsContainer;

    LinearLayout bottomContainer;
    private TUrlImageView tipsLogo;
    private TextView tipsTitle;
    private TUrlImageView rtpLogo;
    private TextView rtpTitle;

    public PortalInputViewHolder(@NonNull View itemView) {
        super(itemView);

        tipsContainer = itemView.findViewById(R.id.ll_tips_container);
        tipsLogo = itemView.findViewById(R.id.iv_tips_logo);
        tipsTitle = itemView.findViewById(R.id.tv_tips_title);

        bottomContainer = itemView.findViewById(R.id.ll_bottom_container);
        rtpLogo = itemView.findViewById(R.id.iv_rtp_logo);
        rtpTitle = itemView.findViewById(R.id.tv_rtp_title);

        inputContainer = itemView.findViewById(R.id.container_input);
        phoneInput = itemView.findViewById(R.id.et_phone_number);
        checkButton = itemView.findViewById(R.id.tv_check);
        stateIcon = itemView.findViewById(R.id.iv_state);
        errorTips = itemView.findViewById(R.id.tv_error_tips);
    }

    @Override
    public void bind(PortalModel model) {
        if (model instanceof PortalInputModel) {
            JSONObject item = ((PortalInputModel) model).item;
            // bind reads fields without a null check, so the item has to carry a fields object.
            JSONObject fields = item.getJSONObject("fields");
            JSONObject validate = item.getJSONObject("validate");
            // 是否已选中
            checked = "true".equals(fields.getString("checked"));
            String errorMessage = fields.getString("errorMessage");
            String phoneNumber = fields.getString("phoneNumber");

            // tips
            String tips = fields.getString("tipsTitle");
            if (TextUtils.isEmpty(tips)) {
                tipsContainer.setVisibility(View.GONE);
            } else {
                tipsContainer.setVisibility(View.VISIBLE);
                String tipsLogoUrl = "https://images.example/portal/tips_logo.png";
                tipsLogo.setImageUrl(tipsLogoUrl);
                tipsTitle.setText(tips);
            }
            // 底部banner
            String support = fields.getString("rtpSupportMsg");
            // This runs after the tips branch, so a checked row hides the tips whatever tipsTitle
            // holds.
            if (checked) {
                tipsContainer.setVisibility(View.GONE);
            }
            // The banner needs both a checked row and a non-empty rtpSupportMsg. Otherwise it is
            // hidden, which also resets a recycled view.
            if (checked && !TextUtils.isEmpty(support)) {
                bottomContainer.setVisibility(View.VISIBLE);
                String logoUrl = "https://images.example/portal/rtp_logo.png";
                rtpLogo.setImageUrl(logoUrl);
                rtpTitle.setText(support);
            } else {
                bottomContainer.setVisibility(View.GONE);
            }
            String logoUrl = "https://images.example/portal/state_icon.png";
            stateIcon.setImageUrl(logoUrl);
            if (!TextUtils.isEmpty(errorMessage)) {
                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText(errorMessage);
                // 使用错误的号码预填充
                phoneInput.setText(phoneNumber);
                stateIcon.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the button's space. Any edit then makes InputTextWatcher hide
                // the icon and show the button again.
                checkButton.setVisibility(View.INVISIBLE);

                phoneInput.setBackground(phoneInput.getContext().getResources().getDrawable(R.drawable.bg_payment_input_border_error));
            } else {
                phoneInput.setBackground(phoneInput.getContext().getResources().getDrawable(R.drawable.bg_payment_input_border));
                errorTips.setVisibility(View.GONE);
                // Clearing matters for recycled views that may still hold another row's number.
                // The number appears only as a hint, and InputFocusListener copies it in on focus.
                phoneInput.setText("");
                stateIcon.setVisibility(View.GONE);
                checkButton.setVisibility(View.VISIBLE);
                // 使用phoneNumber作为提示
                phoneInput.setHint(phoneNumber);
            }
            stateIcon.setOnClickListener(new ClearInputClickListener(this));

            checkButton.setText(fields.getString("changeButtonText"));
            // 输入框文字监听
            phoneInput.addTextChangedListener(new InputTextWatcher(this));
            // 输入框焦点监听
            phoneInput.setOnFocusChangeListener(new InputFocusListener(this, errorMessage, phoneNumber));

            // The checked branch clears the border drawable set above, so the locked number shows
            // without the input frame.
            if (checked) {
                phoneInput.setEnabled(false);
                inputContainer.setBackgroundColor(Color.parseColor("#F5F5F5"));
                checkButton.setText(fields.getString("changeButtonText"));
                phoneInput.setBackground(null);
            } else {
                phoneInput.setEnabled(true);
                inputContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
                checkButton.setText(fields.getString("buttonText"));
            }

            // This is replaced on every bind, so the submit listener always uses this row's fields
            // and validate objects.
            checkButton.setOnClickListener(new InputSubmitClickListener(this, fields, validate));
        }
    }
}
