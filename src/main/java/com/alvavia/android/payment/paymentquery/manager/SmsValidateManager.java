/*
 * Drives the SMS one-time-code step of a payment query. show() takes a SmsValidateComponent and
 * either asks the engine's template layer to open a full-screen sheet or builds a two-button
 * dialog around a single shared SmsValidateView. Entered codes must pass the component's regex and
 * are then submitted through the trade page's doAsyncRequest. Automatic sends and polls go out as
 * render-risk requests whose replies come back through MainThreadPoster as SuccessResponseTask or
 * FailureResponseTask. The retry budget is shared by show() and handleSendResponse, and when it
 * runs out the component is resubmitted with action CANCEL. show() must run first, because the
 * other methods dereference component without a null check.
 */
package com.alvavia.android.payment.paymentquery.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.alvavia.android.payment.core.network.data.Request;
import com.alvavia.android.payment.core.network.data.Response;
import com.alvavia.android.payment.core.network.io.IResponse;
import com.alvavia.android.payment.core.network.io.ResponseCallback;
import com.alvavia.android.payment.core.network.remote.RemoteDataSource;
import com.alvavia.android.payment.paymentquery.PaymentQueryPage;
import com.alvavia.android.payment.paymentquery.component.biz.SmsValidateComponent;
import com.alvavia.android.payment.paymentquery.util.MainThreadPoster;
import com.alvavia.android.payment.paymentquery.view.SmsValidateView;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.payment.widget.CountDownView;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is responsible for:
 * <p> Submitting the SMS code via the payment query page.
 * <p> Validating SMS code.
 * <p> Displaying and handling events in SMS validate view, which may show up as a dialog or a full-screen template.
 * <p> Managing count down and retry.
 */
public final class SmsValidateManager implements CardValidateContract, SmsValidateView.OnVerifyCallback {

    /**
     * Taken from the engine and used for strings and toasts; the full-screen path casts it to
     * Activity, so it must be one there.
     */
    private final Context context;
    final DinamicTradeEngine engine;

    /**
     * Null until the first dialog-mode show, and set back to null by dismissDialog so that the
     * next show builds a fresh dialog.
     */
    private @Nullable
    LazDialog dialog;
    /**
     * Built once in the constructor and reused by every dialog this manager creates, which is why
     * show() detaches it from any old parent.
     */
    final SmsValidateView validateView;
    // 60s
    private int countDown = 60;
    private int resendTimesLeft = -1;
    /**
     * -1 means the budget has not been computed yet. It is set to ceil(estimateTime /
     * intervalTimeOfRetries): 30 and 10 give 3, and 25 and 10 also give 3. Each sendVerifyRequest
     * lowers it by one while it is positive.
     */
    private volatile int retryTimesLeft = -1;
    /**
     * Wall-clock millisecond before which a failed reply schedules a delayed poll instead of an
     * immediate one; -1 lets the first failure poll at once.
     */
    private long nextRetryTime = -1;

    private SmsValidateComponent component;

    /**
     * False only during the first show, which installs the resend listeners; later shows instead
     * act on the component's OTP result.
     */
    private boolean componentShown = false;
    /**
     * The last submitted code, which the full-screen retry path resubmits because that path does
     * not read the code from validateView.
     */
    private String lastSmsCode = null;
    private String phone;
    private PollTask pollTask;
    /**
     * Starts at construction time, so even a submit within the first second after construction is
     * dropped by the one-second throttle.
     */
    private long lastSubmitTime = System.currentTimeMillis();

    public SmsValidateManager(@NonNull DinamicTradeEngine engine) {
        this.context = engine.getContext();
        this.engine = engine;
        // The countdown listener only reacts to text changes, forwarding each new remaining-time
        // text to the template layer as SMSValidateCountDown.
        validateView = new SmsValidateView(context, new CountDownView.CountDownListener() {
            private String lastText = null;
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick() {
            }

            @Override
            public void onTextChanged(String restText) {
                // Repeated ticks with the same text are filtered out, so each distinct value is
                // sent and logged once.
                if (!TextUtils.equals(lastText, restText)) {
                    lastText = restText;

                    Object[] objects = new Object[1];
                    objects[0] = lastText;
                    engine.getChameleon().sendEvent("SMSValidateCountDown", objects);

                    LogMessageHelper.appendAndLog(new StringBuilder().append(this).append(" onTextChanged: "), restText,
                            "SmsValidateManager");
                }

            }
        });

    }

    /**
     * A manual resend asks the page to send a new code, uses up one resend and restarts the
     * countdown; the count drops even when resendSms does nothing for lack of a phone.
     */
    private final View.OnClickListener manualResendListener = new View.OnClickListener() {
        @Override
        public void onClick(@Nullable View v) {
            resendSms();
            resendTimesLeft--;
            validateView.setCountDownStart();
            trackEvent(26004);
        }
    };

    /**
     * An automatic resend reloads the countdown seconds from the component (60 becomes 60000 ms),
     * restarts it and sends a fresh verify request with no previous result, so no trigger request
     * id is attached.
     */
    private final View.OnClickListener autoResendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            countDown = component.getCountDown();
            validateView.setCountDownStartMs(countDown * 1000);
            validateView.setCountDownStart();
            sendVerifyRequest(null);
            trackEvent(26004);
        }
    };

    /**
     * Shows sms input validate view with the given configuration in the given sms component.
     * @param apiComponent
     */
    @Override
    public final void show(Component apiComponent) {
        // Other component types are ignored, and any previously stored component stays in place.
        if (!(apiComponent instanceof SmsValidateComponent)) {
            return;
        }

        component = (SmsValidateComponent) apiComponent;
        phone = component.getSelectedPhoneNum();
        if (component.isFullScreenValidate()) {

            validateView.setCountDownText(component.getResendText());
            validateView.setResendText(component.getSendText());

            // The same template name is used in dismissDialog to close this sheet.
            final DialogTemplateParams params = new DialogTemplateParams("arise_payment_biz_sms_validate");
            params.setTemplateName("arise_payment_biz_sms_validate");

            JSONObject bizParams = new JSONObject();
            bizParams.put("position", "bottom");
            bizParams.put("cancelable", false);
            bizParams.put("showDefaultCloseButton", false);
            bizParams.put("initialHeightRatio", 1f);
            bizParams.put("useDefaultEdge", false);
            bizParams.put("hideBottomSheetSlider", true);

            params.setConfig(bizParams);
            params.setExtraData(component.getComponentData());

            // The cast throws if the engine's context is not an Activity.
            engine.getChameleon().showDialog((Activity) context, params);
        } else {

            String cancelText = context.getString(R.string.save_card_guide_dialog_cancel);
            String confirmText = component.getSubmitButtonLabel();
            if (TextUtils.isEmpty(confirmText)) {
                confirmText = context.getString(R.string.dialog_confirm);
            }

            validateView.setTitle(component.getTitle());
            validateView.setPhoneNumber(component.getPhoneNumber());
            validateView.setCountDownText(component.getResendText());
            validateView.setResendText(component.getSendText());
            validateView.setVerifyCallback(this);

            // The dialog is built once and then reshown on later calls until dismissDialog clears
            // it.
            if (dialog == null) {
                // A View can have only one parent, so the shared content view is detached from an
                // earlier dialog before the new one takes it.
                if (validateView.getContentView().getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) validateView.getContentView().getParent();
                    parent.removeView(validateView.getContentView());
                }
                LazDialog.Builder builder = new LazDialog.Builder();
                builder.setTitle(component.getOtpTitle());
                builder.setContentView(validateView.getContentView());
                builder.setLeftButtonText(cancelText);
                builder.setLeftCallback(new CancelListener(this));
                builder.setRightButtonText(confirmText);
                builder.setRightCallback(new ConfirmListener(this));
                dialog = builder.create(context);
                dialog.getWindow().setDimAmount(0);
                dialog.setOnDismissListener(new DismissListener(this));
            }
            dialog.show();
        }

        // In manual-send mode every show resets the resend budget from the component and puts the
        // countdown back to 60 s in its ended state.
        if (component.isManualSend()) {
            resendTimesLeft = component.getCanResendTimes();
            countDown = 60;
            validateView.setCountDownEnd();
        }

        // On a re-show the server's OTP status decides the next step: an error display for
        // failure, or a retry or cancel for an unknown result.
        if (componentShown) {
            JSONObject result = component.getOtpResult();
            if (result != null) {
                String status = PaymentFieldUtils.getString("status",
                null, result);
                if ("F".equalsIgnoreCase(status)) {
                    // failed, show error
                    validateView.showCodeError();
                } else if ("U".equalsIgnoreCase(status)) {
                    // unknown, retry
                    int totalSeconds = PaymentFieldUtils.getInt(0,
                    result, "estimateTime");
                    int intervalSeconds = PaymentFieldUtils.getInt(0,
                    result, "intervalTimeOfRetries");
                    // The budget is computed only while it is unset, so later unknown results keep
                    // counting down the same budget.
                    if (retryTimesLeft < 0 && intervalSeconds > 0) {
                        retryTimesLeft = (int) Math.ceil(totalSeconds * 1.0 / intervalSeconds);
                    }
                    // A budget of 0, or one still at -1 because the interval was 0, ends the step.
                    // It is reset to -1 so that a later cycle recomputes it.
                    if (retryTimesLeft <= 0) {
                        // retry times used up, finish
                        retryTimesLeft = -1; // reset
                        component.setAction("CANCEL");
                        try {
                            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                                ((PaymentQueryPage) engine.getTradePage()).doAsyncRequest(component);
                            }
                        } catch (Exception ignored) {
                            // ignore
                        }
                    } else {
                        // Resubmission goes through submitSmsCode, so it is still dropped if it
                        // falls within one second of the previous submit.
                        if (component.isFullScreenValidate()) {
                            if (!TextUtils.isEmpty(lastSmsCode)) { // submit last sms code
                                // Send verify request
                                submitSmsCode(lastSmsCode);
                            }
                        } else {
                            String savedSms = validateView.getSmsCode();
                            if (!TextUtils.isEmpty(savedSms)) {
                                // Send verify request
                                submitSmsCode(savedSms);
                            }
                        }
                    }
                }
            }
        } else if (component.isHiddenCountDown() || component.isManualSend()) {
            if (component.isManualSend()) {
                // manual send
                validateView.setResendClickListener(manualResendListener);
            }
        } else {
            // auto send and countdown
            validateView.setResendClickListener(autoResendListener);
            // In this branch the first two checks are already true, so isAutoSend alone decides
            // whether the first code goes out right away.
            if (!component.isHiddenCountDown() && !component.isManualSend() && component.isAutoSend()) {
                countDown = component.getCountDown();
                validateView.setCountDownStartMs(countDown * 1000);
                validateView.setCountDownStart();
                sendVerifyRequest(null);
            }
        }
        // Set only after the branches, so that the first call takes the setup path and later calls
        // take the OTP-result path.
        componentShown = true;
        HashMap<String, String> args = new HashMap<>();
        args.put("type", component.isManualSend() ? "manualSend" : "autoSend");
        args.put("hiddenCountDown", String.valueOf(component.isHiddenCountDown()));
        JSONObject result = component.getOtpResult();
        if (result != null) {
            args.put("status", PaymentFieldUtils.getString("status",
            null, result));
        }

        // Tracking failures are swallowed so that they cannot stop the step from being shown.
        try {
            HashMap<String, String> trackParams = new HashMap<>();
            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                trackParams.put("entranceTimes", String.valueOf(((PaymentQueryPage) engine.getTradePage()).getEntranceTimes()));
                trackParams.put("channel_code", ((PaymentQueryPage) engine.getTradePage()).getChannelCode());
            }
            trackParams.put("event_type", "otp");
            if (!CollectionUtils2.isEmpty(args)) {
                trackParams.putAll(args);
            }
            EventCenter eventCenter = engine.getEventCenter();
            TrackEvent.Builder builder = TrackEvent.Builder
                            .create(engine.getPageTrackKey(), 26001);
            builder.setPageName("payment_query");
            builder.addParams(trackParams);
            eventCenter.postQueued(builder.build());
        } catch (Exception ignored) {
            // do nothing
        }
    }

    /**
     * Builds the render-risk request from a copy of the component's risk parameters, chaining the
     * previous reply's requestId when there is one. Loading is shown before the request goes out,
     * and the posted reply handler hides it.
     */
    private void sendVerifyRequest(JSONObject previousResult) {
        // Send verify request
        JSONObject riskRenderParams = new JSONObject();
        // Copying into a new object lets the next line remove the key without changing the
        // component's own map.
        if (component.getRiskRenderParams() != null) {
            riskRenderParams.putAll(component.getRiskRenderParams());
        }
        // Any stored trigger id is dropped, so only the previous result passed to this call
        // supplies one.
        riskRenderParams.remove("ipayTriggerRequestId");
        if (previousResult != null) {
            String requestId = PaymentFieldUtils.getString("requestId",
            null, previousResult);
            if (!TextUtils.isEmpty(requestId)) {
                riskRenderParams.put("ipayTriggerRequestId", requestId);
            }
        }
        validateView.setSmsCode(null);
        // Each request uses one retry while the budget is positive; an unset budget of -1 is left
        // alone.
        if (retryTimesLeft > 0) {
            retryTimesLeft--;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("params", JSON.toJSONString(riskRenderParams));
        Request.RequestBuilder2 paymentRequestBuilder = new Request.RequestBuilder2();
        paymentRequestBuilder.useRenderRiskApi();
        paymentRequestBuilder.useVersionThree();
        paymentRequestBuilder.setParams(params);
        MainThreadPoster.post(new ShowLoadingTask(this));

        Request ipayRequest = new Request(paymentRequestBuilder);
        AppEnvironment.getInstance().getClass();
        // The callback may run off the main thread, so the reply is posted to a task chosen by
        // isSuccess.
        RemoteDataSource.getInstance().sendRequest(ipayRequest, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                //handle the response on main thread
                MainThreadPoster.post(response.isSuccess() ?
                new SuccessResponseTask(SmsValidateManager.this, response) : new FailureResponseTask(SmsValidateManager.this, response));
            }
        });
    }

    /**
     * Submits the component with action CANCEL through the page; page errors are ignored.
     */
    private void cancelValidation() {
        component.setAction("CANCEL");
        try {
            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                ((PaymentQueryPage) engine.getTradePage()).doAsyncRequest(component);
            }
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * Asks the page to send a new code to the stored phone number, and does nothing when no number
     * was selected.
     */
    private void resendSms() {
        if (!TextUtils.isEmpty(phone)) {
            component.setAction("PAY");
            component.setSelectedPhoneNum(phone);
            component.setSelectedMsisdnid(null);
            component.setSendCode(true); // resend sms code
            try {
                if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                    ((PaymentQueryPage) engine.getTradePage()).doAsyncRequest(component);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reads the status from data.data of the reply. A retryable status polls again within the
     * budget, any other non-success status resets the countdown, and an empty status shows the
     * reply's message as a toast.
     */
    void handleSendResponse(IResponse response) {
        MainThreadPoster.post(new DismissLoadingTask(this));

        if (response != null) {
            JSONObject resultObj = PaymentFieldUtils.getJSONObject(response.getJsonObject(), "data");
            JSONObject data = PaymentFieldUtils.getJSONObject(resultObj, "data");
            String status = PaymentFieldUtils.getString("status",
            null, data);
            if (!TextUtils.isEmpty(status)) {
                // status ignored on success
                if ("UNKNOWN_EXCEPTION".equalsIgnoreCase(status) ||
                        "PROCESS_FAIL".equalsIgnoreCase(status)) {
                    // get retry times
                    int totalSeconds = PaymentFieldUtils.getInt(0,
                    data, "estimateTime");
                    int intervalSeconds = PaymentFieldUtils.getInt(0,
                    data, "intervalTimeOfRetries");
                    // The budget is computed only while unset, as in show(): for example, 20 s in
                    // total at 5 s intervals gives 4 polls.
                    if (retryTimesLeft < 0 && intervalSeconds > 0) {
                        retryTimesLeft = (int) Math.ceil(totalSeconds * 1.0 / intervalSeconds);
                    }
                    if (retryTimesLeft > 0) {
                        // retry
                        if ("PROCESS_FAIL".equalsIgnoreCase(status) && data != null) {
                            // For PROCESS_FAIL the requestId is removed, so the next poll is sent
                            // without a trigger request id.
                            data.remove("requestId");
                        }
                        // With a 5 s interval, a failure at t=1000 finds nextRetryTime at -1 and
                        // polls at once, setting 6000. A failure at t=3000 then queues one poll
                        // for t=6000 and replaces any pending poll. The delayed branch does not
                        // move nextRetryTime, so a failure at t=7000 polls at once and sets 12000.
                        final long now = System.currentTimeMillis();
                        final long delay = nextRetryTime - now;
                        if (delay > 0) {
                            if (pollTask != null) {
                                MainThreadPoster.cancel(pollTask);
                            }
                            pollTask = new PollTask(data);
                            MainThreadPoster.postDelayed(pollTask, delay);
                            // When a delay is pending, only the delayed poll is queued.
                        } else {
                            // intervalSeconds is converted to milliseconds before it is added to
                            // the clock.
                            nextRetryTime = now + intervalSeconds * 1000L;
                            pollTask = new PollTask(data);
                            // retry now
                            MainThreadPoster.post(pollTask);
                        }
                    } else {
                        // retry times used up, finish
                        component.setAction("CANCEL");
                        try {
                            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                                ((PaymentQueryPage) engine.getTradePage()).doAsyncRequest(component);
                            }
                        } catch (Exception ignored) {
                            // ignore
                        }
                    }
                } else if (!"SUCCEEDED".equalsIgnoreCase(status)) {
                    // failed, reset count down
                    countDown = 60;
                    validateView.setCountDownEnd();
                }
            } else {
                String errMsg = response.getRetMessage();
                if (!TextUtils.isEmpty(errMsg)) {
                    androidx.savedstate.AppUtils.showTextToast(context, errMsg);
                }

                countDown = 60;
                validateView.setCountDownEnd();
            }

            HashMap<String, String> args = new HashMap<>();
            args.put("type", component.isManualSend() ? "manualSend" : "autoSend");
            args.put("status", status);
            args.put("leftRetryTimes", String.valueOf(retryTimesLeft));
        }
    }

    /**
     * Runs when the render-risk request fails. It hides loading, closes the dialog and shows the
     * page's error view with the reply's message, or with a default text when that message is
     * empty.
     */
    void handleSendError(IResponse response) {
        MainThreadPoster.post(new DismissLoadingTask(this));

        dismissDialog();

        String errMsg = "service unusable";
        if (response != null) {
            if (!TextUtils.isEmpty(response.getRetMessage())) {
                errMsg = response.getRetMessage();
            }
        }
        if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
            ((PaymentQueryPage) engine.getTradePage()).showErrorView(errMsg);
        }
    }

    /**
     * Submits through the page and remembers the code for full-screen retries. Calls less than a
     * second apart are dropped: a submit at 10.0 s is taken, one at 10.5 s is dropped and one at
     * 11.0 s is taken.
     */
    final void submitSmsCode(String smsCode) {
        final long now = System.currentTimeMillis();
        if (now - lastSubmitTime < 1000L) {
            return;
        }
        lastSubmitTime = now;
        component.setAction("PAY");
        component.setSmsCode(smsCode);
        lastSmsCode = smsCode;
        try {
            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                ((PaymentQueryPage) engine.getTradePage()).doAsyncRequest(component);
            }
        } catch (Exception ignored) {
            // ignore
        }
        try {
            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                ((PaymentQueryPage) engine.getTradePage()).showLoading();
            }
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * matches() must cover the whole input, so with a regex such as \d{6} the input 12345 fails
     * and 123456 passes. Failure shows an error through the template in full-screen mode and in
     * the view otherwise. Success clears the view's input, so callers must read the code before
     * calling this.
     */
    final boolean validateSmsCode(String value) {
        final String regex = component.getValidateRegex();

        // an empty code or a missing regex counts as invalid
        boolean valid = false;
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(regex)) {
            final Pattern pattern = Pattern.compile(regex);
            final Matcher matcher = pattern.matcher(value);
            valid = matcher.matches();
        }
        if (!valid) {
            if (component.isFullScreenValidate()) {
                final Object[] params = new Object[1];
                params[0] = context.getString(R.string.otp_number_error_txt);
                engine.getChameleon().sendEvent("ValidateErrorTip", params);
            } else {
                validateView.showCodeError();
            }
            return false;
        }

        validateView.clearCode();
        return true;
    }

    /**
     * Only validates, which shows an error or clears the input; it submits nothing, because
     * submission goes through confirm.
     */
    @Override
    public final void onCodeComplete() {
        final String smsCode = validateView.getSmsCode();
        validateSmsCode(smsCode);
    }

    /**
     * The event is tracked whether the code is valid or not.
     */
    @Override
    public final void confirm(String value) {
        if (validateSmsCode(value)) {
            submitSmsCode(value);
        }

        trackEvent(26003);
    }

    /**
     * Runs for every dismissal of the dialog, including the one made by dismissDialog, and hides
     * the page's mask view.
     */
    static void onDialogDismissed(SmsValidateManager manager) {
        // remove mask view on dismiss
        try {
            if (manager.engine != null && manager.engine.getTradePage() instanceof PaymentQueryPage) {
                ((PaymentQueryPage) manager.engine.getTradePage()).hideMaskView();
            }
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * The dialog reference is cleared only if the dialog was showing. Full-screen mode also closes
     * the template sheet by its name.
     */
    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (component.isFullScreenValidate()) {
            final DialogTemplateParams params = new DialogTemplateParams("arise_payment_biz_sms_validate");
            engine.getChameleon().dismissDialog(params);
        }
    }

    /**
     * Builds the same base parameters that show() tracks, without its mode and status values;
     * tracking failures are swallowed.
     */
    final void trackEvent(int eventId) {
        try {
            final HashMap<String, String> params = new HashMap<>();
            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                params.put("entranceTimes", String.valueOf(((PaymentQueryPage) engine.getTradePage()).getEntranceTimes()));
                params.put("channel_code", ((PaymentQueryPage) engine.getTradePage()).getChannelCode());
            }
            params.put("event_type", "otp");

            if (!CollectionUtils2.isEmpty(null)) {
                params.putAll(null);
            }

            final EventCenter eventCenter = engine.getEventCenter();
            final TrackEvent.Builder builder = TrackEvent.Builder.create(engine.getPageTrackKey(), eventId);
            builder.setPageName("payment_query");
            builder.addParams(params);
            eventCenter.postQueued(builder.build());
        } catch (Exception ignored) {
            // ignore
        }
    }

    @Override
    public final void dismiss() {
        dismissDialog();
    }

    /**
     * The UI is closed before the page receives the CANCEL submission, and the event is tracked
     * afterwards.
     */
    @Override
    public final void cancel() {
        dismissDialog();
        cancelValidation();
        trackEvent(26002);
    }

    /**
     * Runs the resend listener for the component's mode; both listeners ignore their View
     * argument, so passing null works.
     */
    public final void triggerResend() {
        final View.OnClickListener resendListener = component.isManualSend() ? manualResendListener : autoResendListener;
        resendListener.onClick(null);
    }

    /**
     * A poll carries the previous reply's data so that the next request can reuse its requestId.
     * The instance is kept in pollTask so that a newer delayed poll can cancel it.
     */
    private final class PollTask implements Runnable {

        private JSONObject params;

        public PollTask(JSONObject params) {
            this.params = params;
        }

        @Override
        public void run() {
            sendVerifyRequest(params);
        }
    }
}
