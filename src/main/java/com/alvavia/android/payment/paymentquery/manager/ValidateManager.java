/*
 * Shows one verification step at a time inside a given container, either a card-number step or an
 * SMS step, and routes the user's actions to the matching handler. showValidate picks or reuses a
 * CardValidateContract implementation based on the component type and draws it. cardNumberConfirm,
 * smsConfirm and sendSmsCode forward input only when the current handler is of the right kind, so
 * they do nothing until showValidate has run. hideView hides the container, sends six mutable data
 * keys to the Chameleon engine with null values and dismisses both dialog templates.
 * cancelValidate and destroy call hideView before cancelling or dismissing the handler, and
 * destroy also drops the handler.
 */
package com.alvavia.android.payment.paymentquery.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.paymentquery.component.biz.CardNumberValidateComponent;
import com.alvavia.android.payment.paymentquery.component.biz.SmsValidateComponent;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;

import java.util.HashMap;
import java.util.Map;

public final class ValidateManager {
    @NonNull
    private final DinamicTradeEngine chameleonEngine;
    @NonNull
    private final ViewGroup container;

    /**
     * Current handler. It is null before the first card or SMS showValidate and after destroy, and
     * its concrete type decides which confirm and resend calls are forwarded.
     */
    private CardValidateContract validateInstance;

    public ValidateManager(@NonNull DinamicTradeEngine chameleonEngine,
                           @NonNull ViewGroup container) {
        this.chameleonEngine = chameleonEngine;
        this.container = container;
    }

    /**
     * Components other than the two validate types are ignored, which leaves the container and the
     * handler untouched.
     */
    public void showValidate(Component validateComponent) {
        boolean isCardNumberValidateModel = (validateComponent instanceof CardNumberValidateComponent);
        boolean isSmsValidateModel = (validateComponent instanceof SmsValidateComponent);
        if (isCardNumberValidateModel || isSmsValidateModel) {
            // The handler is rebuilt only when none exists or its type doesn't match the
            // component. Showing an SMS component twice reuses the same SmsValidateManager, while
            // switching from SMS to card number replaces it with a new
            // CardNumberValidatePresenter.
            boolean needUpdateValidateInstance = (validateInstance == null)
                    || (isCardNumberValidateModel && !(validateInstance instanceof CardNumberValidatePresenter))
                    || (isSmsValidateModel && !(validateInstance instanceof SmsValidateManager));
            if (needUpdateValidateInstance) {
                MrvLogger.logDebug("ValidateManager", "createValidateInstance "+this);
                if (isCardNumberValidateModel) {
                    this.validateInstance = new CardNumberValidatePresenter(this.chameleonEngine);
                    MrvLogger.logDebug("ValidateManager", "createValidateInstance "+this+" cardNumber validateInstance "+this.validateInstance);
                } else if (isSmsValidateModel) {
                    this.validateInstance = new SmsValidateManager(this.chameleonEngine);
                    MrvLogger.logDebug("ValidateManager", "createValidateInstance "+this+" sms validateInstance "+this.validateInstance);
                }
            }
            // The container is emptied and made visible before show, so views from an earlier step
            // don't remain and a container hidden by hideView reappears.
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            MrvLogger.logDebug("ValidateManager", ""+validateInstance+" showValidate");
            this.validateInstance.show(validateComponent);
        }
    }

    public final void hideView() {
        this.container.setVisibility(View.GONE);
        MrvLogger.logDebug("ValidateManager", "hideView");
        // All six keys are sent with null values, covering the code-entry, countdown, refresh and
        // error-tip fields of both steps in one updateMutableData call.
        Map<String, Object> associatedDynamicMap = new HashMap<>();
        associatedDynamicMap.put("verification_code_array", null);
        associatedDynamicMap.put("sms_validate_countdown", null);
        associatedDynamicMap.put("verification_code_text", null);
        associatedDynamicMap.put("verification_code_text_display", null);
        associatedDynamicMap.put("refresh_flag", null);
        associatedDynamicMap.put("validate_error_tip", null);
        this.chameleonEngine.getChameleon().updateMutableData(null, associatedDynamicMap);

        // Both dialog templates are dismissed whichever handler is active, so hideView does not
        // depend on the current handler type.
        DialogTemplateParams smsValidateParams = new DialogTemplateParams("arise_payment_biz_sms_validate");
        this.chameleonEngine.getChameleon().dismissDialog(smsValidateParams);
        DialogTemplateParams cardNumberValidateParams = new DialogTemplateParams("arise_payment_biz_cardnumber_validate");
        this.chameleonEngine.getChameleon().dismissDialog(cardNumberValidateParams);
    }

    public final void cancelValidate() {
        MrvLogger.logDebug("ValidateManager", "queryValidateCancelClick "+this+" "+this.validateInstance);
        // Without a handler nothing was shown, so the call does nothing; unlike destroy, it keeps
        // the handler afterwards.
        if (this.validateInstance != null) {
            hideView();
            validateInstance.cancel();
        }
    }
    /**
     * Input is dropped unless the current handler is a card-number presenter, for example while an
     * SMS step is showing.
     */
    public final void cardNumberConfirm(String inputContent) {
        MrvLogger.logDebug("ValidateManager", "queryValidateCardNumberConfirmClick "+this+" "+this.validateInstance+" inputContent "+inputContent);
        if (this.validateInstance instanceof CardNumberValidatePresenter) {
            validateInstance.confirm(inputContent);
        }
    }
    public final void smsConfirm(String inputContent) {
        MrvLogger.logDebug("ValidateManager", "queryValidateSMSConfirmClick "+this+" "+this.validateInstance+" inputContent "+inputContent);
        if (this.validateInstance instanceof SmsValidateManager) {
            validateInstance.confirm(inputContent);
        }
    }
    public final void sendSmsCode() {
        MrvLogger.logDebug("ValidateManager", "queryValidateSendCodeClick "+this+" "+this.validateInstance);
        // triggerResend exists only on SmsValidateManager, hence the cast after the type check.
        if (this.validateInstance instanceof SmsValidateManager) {
            ((SmsValidateManager)validateInstance).triggerResend();
        }
    }

    public final void destroy() {
        if (this.validateInstance != null) {
            hideView();
            this.validateInstance.dismiss();
        }
        // The field is cleared even when it is already null, so the next showValidate always
        // creates a fresh handler.
        this.validateInstance = null;
    }
}
