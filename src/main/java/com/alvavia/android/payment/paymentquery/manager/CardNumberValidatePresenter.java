/*
 * Drives the card-number check step of a payment query: show either opens a full-screen template
 * dialog through the engine's chameleon or builds and reuses a native LazDialog around
 * CardNumberValidateView. Typed digits are reformatted and checked for length and Luhn validity. A
 * confirmed number is throttled and sent to TokenUtil for a card token, and the outcome is posted
 * back so that the page either sends a PAY request with the token or shows a toast, while cancel
 * sends a CANCEL action instead. show must run first, since most methods dereference the component
 * it stores, and each step posts a tracking event with shared page parameters.
 */
package com.alvavia.android.payment.paymentquery.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.alvavia.android.payment.paymentquery.PaymentQueryPage;
import com.alvavia.android.payment.paymentquery.component.biz.CardNumberValidateComponent;
import com.alvavia.android.payment.paymentquery.util.MainThreadPoster;
import com.alvavia.android.payment.paymentquery.view.CardNumberValidateView;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.payment.utils.TokenUtil;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;

import java.util.HashMap;

public final class CardNumberValidatePresenter implements CardValidateContract {
    private final Context context;
    final CardNumberValidateView view;
    /**
     * Set only by show and null until then, so dismissDialog, validateCardNumber, the cancel paths
     * and requestCardToken fail with a NullPointerException if they are called before show.
     */
    private CardNumberValidateComponent component;
    /**
     * Native dialog built once by show and then reused; dismissDialog nulls it after dismissing,
     * so the next show builds a new one.
     */
    private LazDialog dialog;
    private final DinamicTradeEngine engine;
    /**
     * Starts at construction time, so a token request made within the first second after the
     * presenter is created is dropped as well.
     */
    private long lastRequestTime = System.currentTimeMillis();

    /**
     * Attached to the card-number field only on the native dialog path of show; all of its work
     * happens in onTextChanged, and empty text is skipped.
     */
    private final TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            if (!TextUtils.isEmpty(text)) {
                String stringFormatted = CardUtils.formatCardNumber(text);
                // Reformat the input and keep the cursor at the same logical position
                if (!stringFormatted.equals(text)) {
                    int selection = CardNumberValidatePresenter.this.view.getCardNumberSelection();
                    int length1 = text.length();
                    int length2 = stringFormatted.length();
                    CardNumberValidatePresenter.this.view.setCardNumber(stringFormatted);
                    // Shift the cursor by the number of characters that formatting added or
                    // removed: with the cursor at 5 in a 5-character entry that formats to 6
                    // characters, it moves to 6. A shrink past the start is clamped to 0.
                    int newSelection = selection + length2 - length1;
                    if (newSelection < 0) {
                        newSelection = 0;
                    }
                    CardNumberValidatePresenter.this.view.setCardNumberSelection(newSelection);
                }

                // Validation only starts once 15 or more characters remain after removing spaces,
                // so shorter partial input shows no error while the user is typing.
                String strLeftChars = CardUtils.stripWhitespace(stringFormatted);
                if (strLeftChars.length() >= 15) {
                    CardNumberValidatePresenter.this.validateCardNumber(strLeftChars);
                }
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }
    };

    /**
     * The view is created here once from the engine's context and is shared with the dialog
     * listeners across every show call.
     */
    public CardNumberValidatePresenter(@NonNull DinamicTradeEngine engine) {
        this.context = engine.getContext();
        this.engine = engine;
        this.view = new CardNumberValidateView(this.context);
    }

    /**
     * Marks the component as CANCEL and hands it to the page for an async request; the request is
     * sent only when the engine's trade page is a PaymentQueryPage, and any exception is
     * swallowed.
     */
    static void cancelRequest(CardNumberValidatePresenter presenter) {
        presenter.component.setAction("CANCEL");
        try {
            if (presenter.engine != null && presenter.engine.getTradePage() instanceof PaymentQueryPage) {
                PaymentQueryPage paymentQueryPage = (PaymentQueryPage) presenter.engine.getTradePage();
                paymentQueryPage.doAsyncRequest(presenter.component);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Called from the dialog's dismiss listener to hide the page's mask view; it does nothing when
     * the trade page is not a PaymentQueryPage.
     */
    static void hideMask(CardNumberValidatePresenter presenter) {
        try {
            if (presenter.engine != null && presenter.engine.getTradePage() instanceof PaymentQueryPage) {
                PaymentQueryPage paymentQueryPage = (PaymentQueryPage) presenter.engine.getTradePage();
                paymentQueryPage.hideMaskView();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Runs after a token arrives: the token and the PAY action are stored on the component before
     * the page request so that the request carries them, then the loading state is shown and 26005
     * is recorded with success true.
     */
    static void payWithToken(CardNumberValidatePresenter presenter, String token) {
        presenter.component.setToken(token);
        presenter.component.setAction("PAY");
        try {
            if (presenter.engine != null && presenter.engine.getTradePage() instanceof PaymentQueryPage) {
                PaymentQueryPage paymentQueryPage = (PaymentQueryPage) presenter.engine.getTradePage();
                paymentQueryPage.doAsyncRequest(presenter.component);
            }
        } catch (Exception ignored) {}
        // Kept in its own try block, so a failed request still lets loading and tracking run.
        try {
            if (presenter.engine != null && presenter.engine.getTradePage() instanceof PaymentQueryPage) {
                PaymentQueryPage paymentQueryPage = (PaymentQueryPage) presenter.engine.getTradePage();
                paymentQueryPage.showLoading();
            }
        } catch (Exception ignored) {}

        HashMap<String, String> map = new HashMap<>();
        map.put("success", "true");
        presenter.trackEvent(26005, map);
    }

    /**
     * fallback true means the token response did not parse to an object and shows the
     * network-error toast; false shows the invalid-card tip. Both cases record 26005 with success
     * false.
     */
    static void showTokenError(CardNumberValidatePresenter presenter, boolean fallback) {
        androidx.savedstate.AppUtils.showToast(fallback ? R.string.network_error_toast : R.string.invalid_card_tip, presenter.context);
        HashMap<String, String> map = new HashMap<>();
        map.put("success", "false");
        presenter.trackEvent(26005, map);
    }

    /**
     * Closes whichever dialog is in use: the native one if it is showing, then the chameleon
     * template when the component is full-screen.
     */
    final void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.component.isFullScreenValidate()) {
            DialogTemplateParams dialogTemplateParams = new DialogTemplateParams("arise_payment_biz_cardnumber_validate");
            engine.getChameleon().dismissDialog(dialogTemplateParams);
        }
    }

    /**
     * Adds the page's entrance count and channel code when the trade page is a PaymentQueryPage
     * and sets event_type to card_number. It then merges params last, so caller keys override
     * these defaults; any failure, including a null engine, is swallowed and the event is dropped.
     */
    final void trackEvent(int code, HashMap params) {
        try {
            HashMap hashMap = new HashMap<>();
            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                PaymentQueryPage paymentQueryPage = (PaymentQueryPage) engine.getTradePage();
                String entranceTimes = String.valueOf(paymentQueryPage.getEntranceTimes());
                hashMap.put("entranceTimes", entranceTimes);
                String channelCode = paymentQueryPage.getChannelCode();
                hashMap.put("channel_code", channelCode);
            }

            hashMap.put("event_type", "card_number");
            if (!CollectionUtils2.isEmpty(params)) {
                hashMap.putAll(params);
            }

            EventCenter eventCenter = engine.getEventCenter();

            int pageKey = engine.getPageTrackKey();
            TrackEvent.Builder builder = TrackEvent.Builder.create(pageKey, code);
            builder.setPageName("payment_query");
            builder.addParams(hashMap);

            TrackEvent trackEvent = builder.build();
            eventCenter.postEvent(trackEvent);
        } catch (Exception e) {}
    }

    /**
     * Rejects empty input, fewer than 15 characters after stripping spaces, or a failed Luhn
     * check. In full-screen mode the error goes to the template through a ValidateErrorTip event,
     * otherwise to the view's result text; success clears the result text in both modes.
     */
    final boolean validateCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber) || CardUtils.stripWhitespace(cardNumber).length() < 15 || !CardUtils.passesLuhnCheck(CardUtils.stripWhitespace(cardNumber))) {
            if (component.isFullScreenValidate()) {
                Object[] errorArgs = {context.getString(R.string.card_number_error_txt)};
                engine.getChameleon().sendEvent("ValidateErrorTip", errorArgs);
            } else {
                view.setCardNumberResultText(context.getString(R.string.card_number_error_txt));
            }
            return false;
        }
        view.setCardNumberResultText(null);
        return true;
    }

    @Override
    public final void confirm(String cardNumber) {
        if (validateCardNumber(cardNumber)) {
            requestCardToken(cardNumber);
        }
        trackEvent(26003, null);
    }

    @Override
    public final void cancel() {
        dismissDialog();
        component.setAction("CANCEL");
        try {
            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                PaymentQueryPage paymentQueryPage = (PaymentQueryPage) engine.getTradePage();
                paymentQueryPage.doAsyncRequest(component);
            }
        } catch (Exception ignored) {}
        trackEvent(26002, null);
    }

    @Override
    public final void dismiss() {
        dismissDialog();
    }

    /**
     * Throttled: with the last request at 1000 ms, a call at 1800 ms returns at once, while a call
     * at 2000 ms proceeds and moves the mark to 2000. The mark is updated before the request is
     * sent, so a failed request still blocks retries for a second.
     */
    final void requestCardToken(String cardNumber) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated requests within one second
        if (currentTimeMillis - lastRequestTime < 1000L) {
            return;
        }
        lastRequestTime = currentTimeMillis;

        PaymentTrackUtils.sendTrackEvent("payment_query", "/payment.prompt.token_pre", "a2a4p.payment_query.prompt", null);
        com.alibaba.fastjson.JSONObject tokenParams = new com.alibaba.fastjson.JSONObject();
        JSONObject paymentMethodDetail = android.taobao.windvane.util.k_2.a("paymentMethodDetailType", "card");
        JSONObject card = new JSONObject();

        // The payload carries the number without spaces plus the component's permanent token; it
        // is then serialized and passed along with the component's public key, client id,
        // signature, host and server URL.
        card.put("cardNo", CardUtils.stripWhitespace(cardNumber));
        card.put("cardToken", component.getPermToken());
        paymentMethodDetail.put("card", card);
        tokenParams.put("paymentMethodDetail", paymentMethodDetail);

        TokenUtil.requestToken(
            JSON.toJSONString(tokenParams),
            component.getRsaPublicKey(),
            component.getClientId(),
            component.getSignature(),
            component.getOriginalHost(),
            component.getTokenServerUrl(),
            new TokenUtil.TokenCallback() {
                @Override
                public final void onResult(String tokenResponse) {
                    try {
                        JSONObject resultParams = JSON.parseObject(tokenResponse);
                        Runnable runnable;
                        // A response that does not parse to an object leads to the network-error
                        // toast, an object without paymentMethodDetail.card.cardToken leads to the
                        // invalid-card tip, and a token leads to payWithToken.
                        if (resultParams != null) {
                            JSONObject pmd = resultParams.getJSONObject("paymentMethodDetail");
                            String pmdCardToken = (pmd != null && pmd.getJSONObject("card") != null) ? pmd.getJSONObject("card").getString("cardToken") : null;
                            if (TextUtils.isEmpty(pmdCardToken)) {
                                runnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        showTokenError(CardNumberValidatePresenter.this, false);
                                    }
                                };
                            } else {
                                String token = pmdCardToken;
                                runnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        CardNumberValidatePresenter.payWithToken(CardNumberValidatePresenter.this, token);
                                    }
                                };
                            }
                        } else {
                            runnable = new Runnable() {
                                @Override
                                public final void run() {
                                    showTokenError(CardNumberValidatePresenter.this, true);
                                }
                            };
                        }
                        // The chosen outcome is posted through MainThreadPoster instead of running
                        // on the callback thread; an exception while parsing shows the
                        // invalid-card tip directly from the callback.
                        MainThreadPoster.post(runnable);
                    } catch (Exception e) {
                        showTokenError(CardNumberValidatePresenter.this, false);
                    }
                }
            });
    }

    @Override
    public final void show(Component componentParams) {
        if (!(componentParams instanceof CardNumberValidateComponent)) {
            return;
        }
        component = (CardNumberValidateComponent) componentParams;
        // Full-screen mode shows a bottom template dialog at full height, fed with the component's
        // data; the user cannot cancel it, and it has no default close button.
        if (component.isFullScreenValidate()) {
            DialogTemplateParams dialogTemplateParams = new DialogTemplateParams("arise_payment_biz_cardnumber_validate");
            dialogTemplateParams.setBizCode("arise_payment_biz_cardnumber_validate");
            JSONObject dialogConfig = android.taobao.windvane.util.k_2.a("position", "bottom");
            dialogConfig.put("cancelable", false);
            dialogConfig.put("showDefaultCloseButton", false);
            dialogConfig.put("initialHeightRatio", 1.0f);
            dialogConfig.put("useDefaultEdge", false);
            dialogConfig.put("hideBottomSheetSlider", true);
            dialogTemplateParams.setConfig(dialogConfig);
            dialogTemplateParams.setExtraData(component.getComponentData());
            engine.getChameleon().showDialog((Activity) context, dialogTemplateParams);
        } else {
            String cancelText = context.getString(R.string.save_card_guide_dialog_cancel);
            String confirmText = context.getString(R.string.dialog_confirm);
            String hintText = context.getString(R.string.card_number_tip);
            view.setBrandIcon(component.getIcon());
            view.setPanMask(component.getPanMask());
            view.setCardNumberHintText(hintText);
            view.addCardNumberWatcher(cardNumberWatcher);
            view.setCardNumberResultText(component.getErrTip());
            // The content view is detached from any earlier parent first, because Android does not
            // allow a view to be added while it still has one.
            if (dialog == null) {
                View contentView = view.getContentView();
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                LazDialog.Builder builder = new LazDialog.Builder();
                builder.setTitle(component.getTitle());
                builder.setContentView(contentView);
                builder.setLeftButtonText(cancelText);
                builder.setLeftCallback(new CardCancelListener(this));
                builder.setRightButtonText(confirmText);
                builder.setRightCallback(new ValidateConfirmListener(this));
                dialog = builder.create(context);
                // A dim amount of 0 leaves the screen behind the dialog undimmed.
                dialog.getWindow().setDimAmount(0.0f);
                // Any dismissal, including one made through dismissDialog, hides the page mask.
                dialog.setOnDismissListener(new DialogDismissListener(this));
            }
            dialog.show();
        }

        // Records 26001 with the same page parameters as trackEvent plus showError, which is true
        // when the component arrived with an error tip.
        try {
            HashMap<String, String> map = new HashMap<>();
            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                PaymentQueryPage paymentQueryPage = (PaymentQueryPage) engine.getTradePage();
                map.put("entranceTimes", String.valueOf(paymentQueryPage.getEntranceTimes()));
                map.put("channel_code", paymentQueryPage.getChannelCode());
            }
            map.put("event_type", "card_number");
            map.put("showError", String.valueOf(!TextUtils.isEmpty(component.getErrTip())));
            EventCenter eventCenter = engine.getEventCenter();
            int pageKey = engine.getPageTrackKey();
            TrackEvent.Builder builder = TrackEvent.Builder.create(pageKey, 26001);
            builder.setPageName("payment_query");
            builder.addParams(map);
            TrackEvent trackEvent = builder.build();
            eventCenter.postEvent(trackEvent);
        } catch (Exception ignored) {
        }
    }
}
