/*
 * Drives a card-entry form in the payment flow. It binds an AddCardComponent's fields to inputs
 * for number, name on card, expiry and CVV plus a save-card checkbox, reformats number and expiry
 * as the user types, and validates each field with inline error tips. Typing a new six-digit
 * prefix writes the form back into the component and asks the cashier engine to refresh, while bin
 * rules fetched at bind time narrow which numbers pass. saveCard runs every validator, requests a
 * temporary card token, writes the token and derived card data into the component fields, then
 * hands the result to a caller callback or to an event for the place-order component. initView
 * must run before onBindData because the watchers and validators dereference the views it looks
 * up; the OCR receiver it registers is unregistered in onRecycle.
 */
package com.alvavia.android.payment.core.holder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.ha.fulltrace.AppUtils;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.base.HomepageUtils;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.AddressLogUtils;
import com.alvavia.android.compat.utils.CompatLogger;
import com.alvavia.android.payment.cardpay.AbsCardPayment;
import com.alvavia.android.payment.cardpay.AriseCardPayment;
import com.alvavia.android.payment.cardpay.AriseIpayCardPayment;
import com.alvavia.android.payment.cardpay.CardPaymentListener;
import com.alvavia.android.payment.cardpay.ZeroAmountAddCardManager;
import com.alvavia.android.payment.core.component.AddCardComponent;
import com.alvavia.android.payment.core.component.PlaceOrderComponent;
import com.alvavia.android.payment.core.component.RootComponent;
import com.alvavia.android.payment.core.mode.ComponentTag;
import com.alvavia.android.payment.core.router.PaymentRouter;
import com.alvavia.android.payment.core.track.AddCardLeaveInfo;
import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.alvavia.android.payment.core.ultron.ArisePaymentAction;
import com.alvavia.android.payment.payment.ultron.AbstractCashierEngine;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.payment.utils.OcrBundleDownloader;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.payment.utils.ProtectionDialogHelper;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontEditText;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.MtopResponse;

public final class AddCardViewHolder extends AbsCommonDxViewHolder {
    /**
     * Factory the trade engine uses to build this holder; it always binds AddCardComponent data.
     */
    public static final ViewHolderFactory<View, AddCardComponent, AddCardViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
            return new AddCardViewHolder(context, lazTradeEngine, AddCardComponent.class);
        }
    };

    /** Tip shown when the entered card is blocked (the component's blackListTip), else null. */
    String errorMessage;
    private FontTextView nameErrorTip;

    private FontTextView expiryErrorTip;

    private FontTextView cvvErrorTip;

    private TUrlImageView securityImage;

    private TUrlImageView ocrImage;

    /**
     * Ranges fetched by requestCardBinRules, each entry an object with integer keys "u" and "l".
     * Null until a successful response; volatile so the write made in the response listener is
     * visible to validateCardNumber, which reads it once into a local.
     */
    private volatile JSONArray cardBinRules;

    private LazDialog cvvInfoDialog;

    /**
     * The first six digits that last triggered a refresh; comparing against it stops retyping or
     * reformatting the same prefix from refreshing again.
     */
    private String cardBinPrefix;

    /**
     * Server-side error for the card number; when non-empty, checkGlobalError shows it and
     * saveCard stops.
     */
    volatile String globalErrorMsg;

    private FontTextView cardNumberTitle;

    private LinearLayout cardBrandLayout;

    FontEditText cardNumberEdit;

    private FontTextView nameOnCardTitle;

    private FontEditText nameOnCardEdit;

    private FontTextView expiryTitle;

    private FontEditText expiryEdit;

    private FontTextView cvvTitle;

    private IconFontTextView cvvQuestionIcon;

    private FontEditText cvvEdit;

    private RelativeLayout saveCardLayout;

    private FontTextView saveCardTitle;

    CheckBox saveCardCheckBox;

    private FontTextView saveCardSubtitle;

    private FontTextView cardNumberErrorTip;

    /**
     * True until the card watcher handles its first non-empty change; only that first change is
     * tested by the paste heuristic.
     */
    private boolean isFirstInput = true;

    /**
     * Written into the component fields as "pastedCard" by writeDataBack.
     */
    private boolean pastedCard = false;

    /**
     * Tracking record for this form, published to PaymentTrackUtils in initView and updated on OCR
     * clicks, pastes and save results.
     */
    private AddCardLeaveInfo leaveInfo = new AddCardLeaveInfo();

    /**
     * Receives card numbers recognised by the OCR screen, over the local broadcast registered in
     * initView.
     */
    private BroadcastReceiver ocrReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("action_payment_ocr_result", intent.getAction())) {
                String result = intent.getStringExtra("paymentOrcResult");
                // An empty or missing result is ignored and the field is left as it is.
                if (!TextUtils.isEmpty(result)) {
                    String orcResult = result.trim();
                    // For results of 12 characters or more, only the text without its last five
                    // characters is kept for tracking (a 16-character result keeps 11); the field
                    // always gets the full text.
                    if (orcResult.length() >= 12) {
                        String result2 = orcResult.substring(0, orcResult.length() - 5);
                        AddCardViewHolder.this.leaveInfo.ocrResult = result2;
                        // Setting the text runs cardNumberWatcher, so OCR input is cleaned and
                        // formatted exactly like typed input.
                        AddCardViewHolder.this.cardNumberEdit.setText(orcResult);
                    } else {
                        AddCardViewHolder.this.leaveInfo.ocrResult = orcResult;
                        AddCardViewHolder.this.cardNumberEdit.setText(orcResult);
                    }
                }
            }
        }
    };

    /**
     * Reformats the expiry text on each change through CardUtils.formatExpiry and keeps the cursor
     * in step with the length change.
     */
    private final TextWatcher expiryWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable editable) {
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String mstrDateStr = CardUtils.formatExpiry(charSequence.toString());
            String oldStr = charSequence.toString();
            // Skips text that is already formatted; this is also what ends the re-entrant call
            // caused by setText below.
            if (!TextUtils.equals(oldStr, mstrDateStr)) {
                int cursorPosition = AddCardViewHolder.this.expiryEdit.getSelectionStart();
                int oldLength = oldStr.length();
                int newLength = mstrDateStr.length();
                AddCardViewHolder.this.expiryEdit.setText(mstrDateStr);
                // The cursor moves by the change in length, clamped to the new text. Example:
                // cursor at 3 in a 3-character text that formats to 4 characters lands at 3 + 4 -
                // 3 = 4.
                int number = (cursorPosition + newLength) - oldLength;
                if (number < 0) {
                    number = 0;
                } else if (number > newLength) {
                    number = newLength;
                }
                // setSelection can throw for a position outside the text; the failure is only
                // logged so typing is not interrupted.
                try {
                    AddCardViewHolder.this.expiryEdit.setSelection(number);
                } catch (Exception e) {
                    AppLogger.logError("AddCardViewHolder", e.getMessage());
                }
            }
        }
    };

    /**
     * Cleans the card number on each change: keeps at most 16 digits, flags pasted numbers,
     * extracts a card number from pasted free text, formats the result and sizes the CVV field to
     * match.
     */
    private final TextWatcher cardNumberWatcher = new TextWatcher() {
        // digitsPattern accepts 1 to 16 digits; sixteenDigitsPattern finds any run of 16 digits;
        // visaPattern finds a 4 followed by 12 to 18 digits.
        Pattern digitsPattern = Pattern.compile("^\\d{1,16}$");
        Pattern sixteenDigitsPattern = Pattern.compile("\\d{16}");
        Pattern visaPattern = Pattern.compile("4\\d{12,18}");
        // Last accepted digit string; used to spot a paste jump and to revert input that cannot be
        // turned into a card number.
        private String lastValue = null;

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String text = charSequence.toString();
            AppLogger.logInfo("AddCardViewHolder", "onTextChanged origin\n" + charSequence.length());
            if (!TextUtils.isEmpty(text)) {
                String checkedValue = "";
                if (TextUtils.isEmpty(text)) {
                    lastValue = text;
                    checkedValue = text;
                } else {
                    try {
                        // Spaces and dashes are removed first, so "1234-5678" and "1234 5678" both
                        // become "12345678" before matching.
                        String digits = text.replaceAll(" ", "").replaceAll("-", "");
                        if (digitsPattern.matcher(digits).matches()) {
                            // a jump from a short value to 16 digits means the number was pasted
                            if (digits.length() == 16 && !TextUtils.isEmpty(lastValue) && lastValue.length() <= 10) {
                                if (!text.contains(" ") && !text.contains("-")) {
                                    AddCardViewHolder.this.leaveInfo.pasteType = "number";
                                } else {
                                    AddCardViewHolder.this.leaveInfo.pasteType = "content";
                                }
                                AddCardViewHolder.this.leaveInfo.hasPasteCardNumber = true;
                            }
                            // The separator-free digits become the accepted value; formatting
                            // below puts the separators back.
                            lastValue = digits;
                            AppLogger.logInfo("AddCardViewHolder", "checkEditValue useDirect " + digits.length());
                            checkedValue = digits;
                        } else {
                            // Reached when the input is not 1 to 16 plain digits, such as 17
                            // digits or text containing letters.
                            String previous = CardUtils.stripWhitespace(lastValue);
                            // Once 16 digits were accepted, further digits typed after them are
                            // dropped: the previous 16 digits followed by "9" stay the previous 16
                            // digits.
                            if (!TextUtils.isEmpty(previous) && previous.length() == 16 && digits.startsWith(previous)) {
                                AppLogger.logInfo("AddCardViewHolder", "checkEditValue limit " + previous.length());
                                checkedValue = previous;
                            } else {
                                // look for a card number inside pasted text: first visa, then master
                                String found = null;
                                String brandLog = null;
                                // Visa candidates must also pass the Luhn check and 16-digit runs
                                // must pass isValidMastercard; the first candidate that passes is
                                // taken, Visa before Mastercard.
                                Matcher visaMatcher = visaPattern.matcher(digits);
                                while (visaMatcher.find()) {
                                    String candidate = visaMatcher.group();
                                    if (CardUtils.passesLuhnCheck(candidate)) {
                                        found = candidate;
                                        brandLog = "checkEditValue visa ";
                                        break;
                                    }
                                }
                                if (found == null) {
                                    Matcher masterMatcher = sixteenDigitsPattern.matcher(digits);
                                    while (masterMatcher.find()) {
                                        String candidate = masterMatcher.group();
                                        if (CardUtils.isValidMastercard(candidate)) {
                                            found = candidate;
                                            brandLog = "checkEditValue master ";
                                            break;
                                        }
                                    }
                                }
                                // A number found inside pasted text is recorded as a paste of type
                                // "content" and becomes the accepted value.
                                if (found != null) {
                                    AddCardViewHolder.this.leaveInfo.hasPasteCardNumber = true;
                                    AddCardViewHolder.this.leaveInfo.pasteType = "content";
                                    lastValue = found;
                                    checkedValue = found;
                                    AppLogger.logInfo("AddCardViewHolder", brandLog + found.length());
                                } else if (lastValue != null) {
                                    AppLogger.logInfo("AddCardViewHolder", "checkEditValue useBefore " + lastValue.length());
                                    checkedValue = lastValue;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any failure during cleanup keeps the raw text as the value to format and
                        // records it as the last accepted value.
                        lastValue = text;
                        AppLogger.logThrowable("AddCardViewHolder", "checkEditValue throwable " + text.length(), e);
                        checkedValue = text;
                    }
                }
                // checkedValue is shown in formatted form from here on; it is empty when nothing
                // usable was found and nothing was accepted before.
                String formatted = CardUtils.formatCardNumber(checkedValue);
                AddressLogUtils.logWithPrefix("onTextChanged format\n", String.valueOf(formatted.length()), "AddCardViewHolder");
                if (AddCardViewHolder.this.isFirstInput) {
                    AddCardViewHolder.this.isFirstInput = false;
                    // Only on the first change: a formatted value exactly three characters longer
                    // than the raw text marks the card as pasted, for example 16 raw characters
                    // formatting to 19.
                    if (formatted.length() - text.length() == 3) {
                        AddCardViewHolder.this.pastedCard = true;
                    }
                }
                // The field is rewritten only when the formatted text differs; setText re-enters
                // this watcher, which then finds the text already formatted and stops.
                if (TextUtils.isEmpty(text) || !formatted.equals(text)) {
                    int cursorPosition = AddCardViewHolder.this.cardNumberEdit.getSelectionStart();
                    int oldLength = text.length();
                    int newLength = formatted.length();
                    AddCardViewHolder.this.cardNumberEdit.setText(formatted);
                    // Same cursor rule as the expiry watcher: old cursor plus length gained,
                    // clamped to 0..newLength.
                    int number = (cursorPosition + newLength) - oldLength;
                    if (number < 0) {
                        number = 0;
                    } else if (number > newLength) {
                        number = newLength;
                    }
                    try {
                        AddCardViewHolder.this.cardNumberEdit.setSelection(number);
                    } catch (Exception e) {
                        AppLogger.logInfo("AddCardViewHolder", e.getMessage());
                    }
                }
                // The CVV length limit follows the current number, so the field accepts as many
                // digits as validateCvv will later require.
                AddCardViewHolder.this.cvvEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CardUtils.getCvvLength(text))});
            }
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // Brand icons are refreshed after every change, including when the field is cleared.
            AddCardViewHolder.updateBrandIcons(AddCardViewHolder.this);
            if (editable != null) {
                String text = editable.toString();
                if (!TextUtils.isEmpty(text)) {
                    String cardNumber = CardUtils.stripWhitespace(text);
                    // Only a six-digit prefix that differs from cardBinPrefix calls
                    // onBinPrefixChanged; dropping below six digits leaves cardBinPrefix as it
                    // was, so retyping the same prefix does not refresh again.
                    if (cardNumber.length() >= 6) {
                        String prefix = cardNumber.substring(0, 6);
                        if (!TextUtils.equals(AddCardViewHolder.this.cardBinPrefix, prefix)) {
                            AddCardViewHolder.this.cardBinPrefix = prefix;
                            AddCardViewHolder.onBinPrefixChanged(AddCardViewHolder.this);
                        }
                    }
                }
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }
    };

    /**
     * Records the OCR click for tracking and opens the OCR page through the payment router; the
     * recognised number returns through ocrReceiver.
     */
    public static void openOcr(AddCardViewHolder holder) {
        holder.leaveInfo.hasClickOcr = true;
        holder.engine.getRouter(PaymentRouter.class).openUrlWithBundle(holder.context, null, "shopapp://native.m.shop.example/paymentocr");
    }

    /**
     * Offers the save-card protection dialog using settings held as key/value rows under
     * "rootItems" on the root component. It appears only when "protectionFeatureOn" is "true",
     * ProtectionDialogHelper reports it not yet shown, and the save checkbox is checked; the
     * checkbox is then cleared and the confirm button gets AddCardConfirmDialogListener.
     */
    static void showProtectionDialog(AddCardViewHolder holder) {
        RootComponent rootComponent = null;
        Component parentComponent = (Component) holder.data;
        // Limits the walk: at most ten ancestors are inspected, and if none is tagged as root,
        // rootComponent stays null and nothing is shown.
        int i = 10;
        // walk up at most ten levels looking for the root component
        while (true) {
            parentComponent = parentComponent.getParent();
            if (parentComponent == null) {
                break;
            }
            if (ComponentTag.ROOT.desc.equals(parentComponent.getTag())) {
                rootComponent = (RootComponent) parentComponent;
                break;
            }
            if (--i <= 0) {
                break;
            }
        }

        if (rootComponent != null) {
            JSONArray rootItems = rootComponent.getFields().getJSONArray("rootItems");
            if (rootItems != null) {
                Map<String, String> keyValueMap = new HashMap<>();
                for (int j = 0; j < rootItems.size(); j++) {
                    // Rows with the same key keep the value of the last one.
                    keyValueMap.put(rootItems.getJSONObject(j).getString("key"), rootItems.getJSONObject(j).getString("value"));
                }
                if ("true".equals(keyValueMap.get("protectionFeatureOn")) && !ProtectionDialogHelper.getInstance(holder.context).isProtectionShown() && holder.saveCardCheckBox.isChecked()) {
                    // Marked as shown before the dialog is built, so a failure while building
                    // still counts as shown.
                    ProtectionDialogHelper.getInstance(holder.context).markProtectionShown();
                    holder.saveCardCheckBox.setChecked(false);
                    LinearLayout linearLayout = new LinearLayout(holder.context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    List<Pair<String, String>> list = new ArrayList<>();
                    // Each section is added only when its title is non-empty; its description may
                    // be null.
                    if (!TextUtils.isEmpty(keyValueMap.get("protectionDialogSection1Title"))) {
                        list.add(new Pair<>(keyValueMap.get("protectionDialogSection1Title"), keyValueMap.get("protectionDialogSection1Description")));
                    }
                    if (!TextUtils.isEmpty(keyValueMap.get("protectionDialogSection2Title"))) {
                        list.add(new Pair<>(keyValueMap.get("protectionDialogSection2Title"), keyValueMap.get("protectionDialogSection2Description")));
                    }
                    if (!TextUtils.isEmpty(keyValueMap.get("protectionDialogSection3Title"))) {
                        list.add(new Pair<>(keyValueMap.get("protectionDialogSection3Title"), keyValueMap.get("protectionDialogSection3Description")));
                    }
                    // Each section becomes one inflated title/value row stacked in the vertical
                    // container.
                    for (int idx = 0; idx < list.size(); idx++) {
                        View view = LayoutInflater.from(holder.context).inflate(R.layout.dialog_save_card_content, null);
                        FontTextView textView = (FontTextView) view.findViewById(R.id.payment_dialog_save_card_content_title);
                        FontTextView textView2 = (FontTextView) view.findViewById(R.id.payment_dialog_save_card_content_value);
                        textView.setText(list.get(idx).first);
                        textView2.setText(list.get(idx).second);
                        linearLayout.addView(view);
                    }
                    LazDialog.Builder builder = new LazDialog.Builder();
                    builder.setTitle(holder.context.getResources().getString(R.string.save_card_guide_dialog_title));
                    builder.setMessage(holder.context.getResources().getString(R.string.save_card_guide_dialog_message));
                    builder.setContentView(linearLayout);
                    builder.setLeftButtonText(holder.context.getResources().getString(R.string.save_card_guide_dialog_cancel));
                    builder.setRightButtonText(holder.context.getResources().getString(R.string.save_card_guide_dialog_confirm));
                    builder.setRightCallback(new AddCardConfirmDialogListener(holder));
                    builder.create(holder.context).show();
                }
            }
        }
    }

    /**
     * While the number is empty, shows every configured brand icon. Otherwise shows only icons
     * whose "name" equals the brand CardUtils.detectCardBrand reports. With no brand list and a
     * non-empty number the layout is left untouched.
     */
    static void updateBrandIcons(AddCardViewHolder holder) {
        String cardNumber = holder.cardNumberEdit.getEditableText().toString();
        JSONArray jsonArray = ((AddCardComponent) holder.data).getFields().getJSONArray("cardBrandList");
        if (TextUtils.isEmpty(cardNumber) || jsonArray == null || jsonArray.size() <= 0) {
            if (TextUtils.isEmpty(cardNumber)) {
                holder.cardBrandLayout.removeAllViews();
                for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                    addBrandIcon(jsonArray.getJSONObject(i).getString("icon"), holder.cardBrandLayout);
                }
            }
            return;
        }
        // If the detected brand matches no entry, the layout ends up empty.
        String cardBrand = CardUtils.detectCardBrand(cardNumber);
        holder.cardBrandLayout.removeAllViews();
        for (int j = 0; j < jsonArray.size(); j++) {
            if (TextUtils.equals(jsonArray.getJSONObject(j).getString("name"), cardBrand)) {
                addBrandIcon(jsonArray.getJSONObject(j).getString("icon"), holder.cardBrandLayout);
            }
        }
    }

    /**
     * Completes a successful token request; token and card details are written into the component
     * first so either receiver sees them. When the engine's stash marks the flow as intercepted
     * from checkout, the callback gets the component with "isZeroAmountVerified" set from the
     * zero-amount result when one exists. Otherwise a place-order parent gets a queued event whose
     * id depends on isNeedDdc. In any other case nothing further happens.
     */
    static void dispatchCardResult(AddCardViewHolder holder, Component parent, String tempToken, AddCardCallback callback, ZeroAmountAddCardManager.AddCardResult addCardResult) {
        holder.writeDataBack(tempToken);
        List<Component> list = new ArrayList<>();
        list.add((Component) holder.data);
        LazTradeEngine engine = holder.engine;
        if (engine != null && TextUtils.equals((CharSequence) engine.getStashedObject(String.class, "intercept_from"), "checkout")) {
            if (callback != null) {
                if (addCardResult != null && holder.data != null) {
                    JSONObject fields = ((AddCardComponent) holder.data).getFields();
                    if (fields != null) {
                        fields.put("isZeroAmountVerified", Boolean.valueOf(addCardResult.isSuccess));
                    }
                }
                callback.onCardAdded((AddCardComponent) holder.data);
            }
        } else if (parent instanceof PlaceOrderComponent) {
            int eventId;
            if (((PlaceOrderComponent) parent).isNeedDdc()) {
                eventId = AppUtils.CODE_PRIMARY;
            } else {
                eventId = 90000;
            }
            LazEvent.Builder builder = LazEvent.Builder.of(eventId, holder.context);
            builder.setData(parent);
            holder.eventCenter.postQueued(builder.build());
        }
    }

    /**
     * Shown when the token request fails; skipped when the engine or its context is missing.
     */
    static void showInvalidCardTip(AddCardViewHolder holder) {
        if (holder.engine != null && holder.engine.getContext() != null) {
            androidx.savedstate.AppUtils.showToast(R.string.invalid_card_tip, holder.engine.getContext());
        }
    }

    /**
     * Dismisses the CVV help dialog only while it is showing and, when hosted in an Activity, only
     * while that Activity is neither finishing nor destroyed.
     */
    static void dismissDialog(AddCardViewHolder holder) {
        if (holder.cvvInfoDialog != null && holder.cvvInfoDialog.isShowing() && (!(holder.context instanceof Activity) || (!((Activity) holder.context).isFinishing() && !((Activity) holder.context).isDestroyed()))) {
            holder.cvvInfoDialog.dismiss();
        }
    }

    /**
     * Builds and shows the CVV help dialog. A number that needs a four-digit CVV selects the
     * four-digit picture and message; any other length selects the three-digit ones. The dialog is
     * kept in cvvInfoDialog so dismissDialog can close it.
     */
    static void showCvvInfoDialog(AddCardViewHolder holder) {
        int cvvLength = CardUtils.getCvvLength(holder.cardNumberEdit.getEditableText().toString());
        View contentView = LayoutInflater.from(holder.context).inflate(R.layout.dialog_cvv_info_view, null);
        // Guards the picture only; the dialog is still built and shown when inflation gives no
        // view.
        if (contentView != null) {
            ((TUrlImageView) contentView.findViewById(R.id.cvv_info_des_icon))
                    .setImageUrl(cvvLength == 4
                            ? "https://img.cdn.example/g/tps/tfs/TB1OCn8s25TBuNjSspmXXaDRVXa-156-96.png"
                            : "https://img.cdn.example/g/tps/imgextra/i1/O1CN01zwpWkT1r4m0hyM1Ah_!!6000000005578-2-tps-168-100.png");
        }
        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setTitle(holder.context.getResources().getString(R.string.cvv_info_title));
        builder.setContentView(contentView);
        builder.setCancelable(true);
        builder.setShowCloseIcon(true);
        builder.setRightButtonText(holder.context.getResources().getString(R.string.got_it));
        builder.setRightCallback(new AddCardDialogListener(holder));
        holder.cvvInfoDialog = builder.create(holder.context);
        if (cvvLength == 4) {
            holder.cvvInfoDialog.setMessage(holder.context.getResources().getString(R.string.cvv_des_4_length));
        } else {
            holder.cvvInfoDialog.setMessage(holder.context.getResources().getString(R.string.cvv_des_3_length));
        }
        if (holder.cvvInfoDialog != null) {
            holder.cvvInfoDialog.show();
        }
    }

    /**
     * True only when the engine stashed "checkout" under "intercept_from"; dispatchCardResult uses
     * the same test to choose the callback path.
     */
    static boolean isInterceptedFromCheckout(AddCardViewHolder holder) {
        LazTradeEngine engine = holder.engine;
        return engine != null && TextUtils.equals((CharSequence) engine.getStashedObject(String.class, "intercept_from"), "checkout");
    }

    /**
     * Protection dialog variant that reads its settings from this component's own fields, with
     * sections as key/value rows under "saveCardConfirmDialog". The checkbox is cleared once the
     * feature, shown-flag and checked conditions hold; the dialog itself also needs that array.
     */
    static void showSaveCardConfirmDialog(AddCardViewHolder holder) {
        if (holder.data != null && ((AddCardComponent) holder.data).getFields() != null) {
            ((AddCardComponent) holder.data).getFields().getString("protectionFeatureOn");
            if ("true".equals(((AddCardComponent) holder.data).getFields().getString("protectionFeatureOn"))
                    && !ProtectionDialogHelper.getInstance(holder.context).isProtectionShown() && holder.saveCardCheckBox.isChecked()) {
                holder.saveCardCheckBox.setChecked(false);
                LinearLayout linearLayout = new LinearLayout(holder.context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                JSONArray dialogItems = ((AddCardComponent) holder.data).getFields().getJSONArray("saveCardConfirmDialog");
                if (dialogItems != null) {
                    List<Pair<String, String>> list = new ArrayList<>();
                    String section1Title = null;
                    String section1Description = null;
                    String section2Title = null;
                    String section2Description = null;
                    String section3Title = null;
                    String section3Description = null;
                    // Scans every row; a later row with the same key replaces an earlier value.
                    for (int i = 0; i < dialogItems.size(); i++) {
                        JSONObject item = dialogItems.getJSONObject(i);
                        if (TextUtils.equals("protectionDialogSection1Title", item.getString("key"))) {
                            section1Title = item.getString("value");
                        }
                        if (TextUtils.equals("protectionDialogSection1Description", item.getString("key"))) {
                            section1Description = item.getString("value");
                        }
                        if (TextUtils.equals("protectionDialogSection2Title", item.getString("key"))) {
                            section2Title = item.getString("value");
                        }
                        if (TextUtils.equals("protectionDialogSection2Description", item.getString("key"))) {
                            section2Description = item.getString("value");
                        }
                        if (TextUtils.equals("protectionDialogSection3Title", item.getString("key"))) {
                            section3Title = item.getString("value");
                        }
                        if (TextUtils.equals("protectionDialogSection3Description", item.getString("key"))) {
                            section3Description = item.getString("value");
                        }
                    }
                    // A section is shown only when both title and description are non-empty,
                    // unlike showProtectionDialog, which needs only the title.
                    if (!TextUtils.isEmpty(section1Title) && !TextUtils.isEmpty(section1Description)) {
                        list.add(new Pair<>(section1Title, section1Description));
                    }
                    if (!TextUtils.isEmpty(section2Title) && !TextUtils.isEmpty(section2Description)) {
                        list.add(new Pair<>(section2Title, section2Description));
                    }
                    if (!TextUtils.isEmpty(section3Title) && !TextUtils.isEmpty(section3Description)) {
                        list.add(new Pair<>(section3Title, section3Description));
                    }
                    for (int idx = 0; idx < list.size(); idx++) {
                        View view = LayoutInflater.from(holder.context).inflate(R.layout.dialog_save_card_content, null);
                        FontTextView textView = (FontTextView) view.findViewById(R.id.payment_dialog_save_card_content_title);
                        FontTextView textView2 = (FontTextView) view.findViewById(R.id.payment_dialog_save_card_content_value);
                        textView.setText(list.get(idx).first);
                        textView2.setText(list.get(idx).second);
                        linearLayout.addView(view);
                    }
                    LazDialog.Builder builder = new LazDialog.Builder();
                    builder.setTitle(holder.context.getResources().getString(R.string.save_card_guide_dialog_title));
                    builder.setMessage(holder.context.getResources().getString(R.string.save_card_guide_dialog_message));
                    builder.setContentView(linearLayout);
                    builder.setLeftButtonText(holder.context.getResources().getString(R.string.save_card_guide_dialog_cancel));
                    builder.setRightButtonText(holder.context.getResources().getString(R.string.save_card_guide_dialog_confirm));
                    builder.setRightCallback(new AddCardConfirmDialogListener(holder));
                    builder.create(holder.context).show();
                    // The shown flag is set after show() here, the reverse of
                    // showProtectionDialog.
                    ProtectionDialogHelper.getInstance(holder.context).markProtectionShown();
                }
            }
        }
    }

    /**
     * Fetches bin rules for validateCardNumber except in "MIXEDCARD" mode, where none are
     * requested and the brand checks decide. Request errors are ignored, keeping whatever rules
     * were already stored.
     */
    private void requestCardBinRules() {
        if (!"MIXEDCARD".equals(((AddCardComponent) this.data).getString("subServiceOption"))) {
            this.engine.getUltron(AbstractCashierEngine.class).queryCardBinRule(new AbsUltronRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String retType) {
                }

                @Override
                public void onResultSuccess(JSONObject response) {
                    JSONObject dataObj = response.getJSONObject("data");
                    if (dataObj != null) {
                        // A response without "data" leaves the rules unchanged; one with "data"
                        // but no "_COMMON_RULE_" array sets them to null.
                        AddCardViewHolder.this.cardBinRules = dataObj.getJSONArray("_COMMON_RULE_");
                    }
                }
            });
        }
    }

    /**
     * Rejects an empty name, one longer than 128 characters, one starting with a space, and one
     * made only of digits once spaces are removed. A failure shows the tip and sends a tracking
     * event typed "name".
     */
    final boolean validateName() {
        boolean isValid;
        String name = this.nameOnCardEdit.getEditableText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name) || name.length() > 128 || name.startsWith(" ")) {
            isValid = false;
        } else {
            String n = name.replaceAll(" ", "");
            // a name made only of digits is rejected
            Matcher matcher = Pattern.compile("\\d*").matcher(n);
            // "\d*" always matches at the start, possibly empty, so the name is all digits exactly
            // when that match spans the whole string: "12 34" becomes "1234" and fails, while
            // "J0hn" matches "" and passes.
            if (!matcher.find() || matcher.group().length() != n.length()) {
                isValid = true;
            } else {
                isValid = false;
            }
        }
        if (isValid) {
            this.nameErrorTip.setVisibility(View.GONE);
        } else {
            this.nameErrorTip.setVisibility(View.VISIBLE);
            this.nameErrorTip.setText(R.string.input_view_default_error_text);
            trackEvent(25005, ((AddCardComponent) this.data).getString("subServiceOption"), "name");
        }
        return isValid;
    }

    /**
     * Accepts a number by bin rules when any are loaded, else by the configured brand list, else
     * as Visa or Mastercard, then shows or hides the error tip.
     */
    final boolean validateCardNumber() {
        boolean isValid = false;
        String cardNumber = this.cardNumberEdit.getEditableText().toString();
        if (!TextUtils.isEmpty(cardNumber)) {
            List<String> cardBrandList = new ArrayList<>();
            JSONArray cardBrandListArray = ((AddCardComponent) this.data).getFields().getJSONArray("cardBrandList");
            if (cardBrandListArray != null && cardBrandListArray.size() > 0) {
                for (int i = 0; i < cardBrandListArray.size(); i++) {
                    cardBrandList.add(cardBrandListArray.getJSONObject(i).getString("name"));
                }
            }
            JSONArray rules = this.cardBinRules;
            String cleanedCardNumber = CardUtils.stripWhitespace(cardNumber);
            boolean checkBrands = true;
            // With rules loaded, a Luhn failure rejects the number outright. A pass then requires
            // the prefix to lie inside some rule's l..u range, and the brand checks are skipped.
            if (rules != null && !rules.isEmpty()) {
                if (!CardUtils.passesLuhnCheck(cleanedCardNumber)) {
                    checkBrands = false;
                } else {
                    try {
                        for (Object item : rules) {
                            JSONObject rule = (JSONObject) item;
                            if (rule != null) {
                                int u = PaymentFieldUtils.getIntOrDefault(-1, rule, "u");
                                int l = PaymentFieldUtils.getIntOrDefault(-1, rule, "l");
                                // The prefix length is the digit count of u. Example: u=499 and
                                // l=400 take the first three digits, so a number starting 455
                                // passes. A number shorter than that prefix, or a parse failure,
                                // throws before checkBrands is cleared, so the brand checks decide
                                // instead.
                                int prefix = Integer.parseInt(cleanedCardNumber.substring(0, String.valueOf(u).length()));
                                if (prefix >= l && prefix <= u) {
                                    isValid = true;
                                    break;
                                }
                            }
                        }
                        // Reached only when every rule was examined without an exception; no match
                        // leaves isValid false.
                        checkBrands = false;
                    } catch (Exception e) {
                        // unusable bin rules fall back to the brand checks
                    }
                }
            }
            // Brands are tried in list order and the first that accepts the number ends the loop;
            // names other than VISA, MASTERCARD, JCB and AMEX are not checked.
            if (checkBrands) {
                if (cardBrandList.size() > 0) {
                    for (String type : cardBrandList) {
                        if ("VISA".equals(type)) {
                            isValid = CardUtils.isVisa(cleanedCardNumber);
                        } else if ("MASTERCARD".equals(type)) {
                            isValid = CardUtils.isValidMastercard(cleanedCardNumber);
                        } else if ("JCB".equals(type)) {
                            String jcbNumber = CardUtils.stripWhitespace(cleanedCardNumber);
                            // JCB needs the brand test, 16 or 19 digits and a Luhn pass; AMEX
                            // below needs the brand test, exactly 15 digits and a Luhn pass.
                            isValid = CardUtils.isJcb(jcbNumber)
                                    && (jcbNumber.length() == 16 || jcbNumber.length() == 19)
                                    && CardUtils.passesLuhnCheck(jcbNumber);
                        } else if ("AMEX".equals(type)) {
                            String amexNumber = CardUtils.stripWhitespace(cleanedCardNumber);
                            isValid = CardUtils.isAmex(amexNumber)
                                    && amexNumber.length() == 15
                                    && CardUtils.passesLuhnCheck(amexNumber);
                        }
                        if (isValid) {
                            break;
                        }
                    }
                } else {
                    // With no configured brand list, the Visa or Mastercard rules alone decide.
                    isValid = CardUtils.isVisa(cleanedCardNumber) || CardUtils.isValidMastercard(cleanedCardNumber);
                }
            }
        }
        if (isValid) {
            this.cardNumberErrorTip.setVisibility(View.GONE);
        } else {
            this.cardNumberErrorTip.setVisibility(View.VISIBLE);
            // Outside "MIXEDCARD" mode one generic message is used. In that mode the message
            // separates an empty field, fewer than 16 digits, and a long-enough number that was
            // not accepted.
            if (!"MIXEDCARD".equals(((AddCardComponent) this.data).getString("subServiceOption"))) {
                this.cardNumberErrorTip.setText(R.string.input_view_default_error_text);
            } else if (TextUtils.isEmpty(cardNumber)) {
                this.cardNumberErrorTip.setText(R.string.input_view_default_card_ipp_error_text);
            } else if (CardUtils.stripWhitespace(cardNumber).length() < 16) {
                this.cardNumberErrorTip.setText(R.string.add_card_validate_card_number);
            } else {
                this.cardNumberErrorTip.setText(R.string.input_view_card_not_support);
            }
            trackEvent(25005, ((AddCardComponent) this.data).getString("subServiceOption"), "card_number");
        }
        return isValid;
    }

    /**
     * Copies the form into the component's fields, and into the context index entry with the same
     * key when its id also matches, so a refresh or the token result sees current values.
     * tempToken is null when called for a prefix change.
     */
    private void writeDataBack(String tempToken) {
        String cardNumber = CardUtils.stripWhitespace(this.cardNumberEdit.getEditableText().toString());
        int length = cardNumber.length();
        String expiryMonth = "";
        String expiryYear = "";
        // "08/27" gives month "08" and year "27"; text that does not split into exactly two parts
        // leaves both empty.
        String[] expiryParts = this.expiryEdit.getEditableText().toString().split("/");
        if (expiryParts.length == 2) {
            expiryYear = expiryParts[1];
            expiryMonth = expiryParts[0];
        }
        CompatLogger.logDebug("AddCardViewHolder", "useNewNameParse true");
        String name = this.nameOnCardEdit.getEditableText().toString();
        String firstName = "";
        String lastName = "";
        // The first word becomes firstName and the rest lastName: "First Middle Last" gives
        // "First" and "Middle Last". A single word fills both fields with the same word.
        if (!TextUtils.isEmpty(name)) {
            String trimmedName = name.trim();
            String[] nameParts = trimmedName.split(" ");
            if (nameParts.length > 1) {
                firstName = nameParts[0].trim();
                int firstNameIndex = trimmedName.indexOf(firstName);
                if (firstNameIndex >= 0) {
                    lastName = trimmedName.substring(firstName.length() + firstNameIndex).trim();
                }
            } else {
                firstName = trimmedName;
                lastName = trimmedName;
            }
        }
        List<JSONObject> fieldsList = new ArrayList<>();
        if (((AddCardComponent) this.data).getFields() != null) {
            fieldsList.add(((AddCardComponent) this.data).getFields());
        }
        if (this.engine.getUltronContext() != null) {
            Component indexed = this.engine.getUltronContext().getIndex().get(((AddCardComponent) this.data).getComponentKey());
            if (indexed != null && indexed.getFields() != null && TextUtils.equals(indexed.getId(), ((AddCardComponent) this.data).getId())) {
                fieldsList.add(indexed.getFields());
            }
        }
        for (JSONObject jsonObject : fieldsList) {
            jsonObject.put("cardBrand", CardUtils.detectCardBrand(cardNumber));
            jsonObject.put("firstName", firstName);
            jsonObject.put("lastName", lastName);
            jsonObject.put("expiryYear", expiryYear);
            jsonObject.put("expiryMonth", expiryMonth);
            jsonObject.put("tempToken", tempToken);
            // These keys are written only when the number is long enough; a shorter number leaves
            // any earlier values of those keys in place.
            if (length >= 6) {
                jsonObject.put("prefixIndex", cardNumber.substring(0, 6));
            }
            if (length >= 4) {
                jsonObject.put("suffixBin", cardNumber.substring(length - 4));
            }
            jsonObject.put("cardDigit", Integer.valueOf(length));
            // The digest is SHA-256 of the digit string, encoded with HomepageUtils.bytesToHex; if
            // the algorithm is unavailable, "cardDigest" is stored as null.
            byte[] digestBytes = cardNumber.getBytes();
            String cardDigest = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(digestBytes);
                cardDigest = HomepageUtils.bytesToHex(digest.digest());
            } catch (NoSuchAlgorithmException e) {
            }
            jsonObject.put("cardDigest", cardDigest);
            // Stored as the string "true" or "false", while "pastedCard" is stored as a Boolean.
            jsonObject.put("isOpenSaveBtn", String.valueOf(this.saveCardCheckBox.isChecked()));
            jsonObject.put("pastedCard", Boolean.valueOf(this.pastedCard));
            CompatLogger.logDebug("AddCardViewHolder", "writeDataBackNew hasTempToken: " + !TextUtils.isEmpty(tempToken));
        }
    }

    @Override
    protected final void onBindData(Object newData) {
        // Starts the bin-rule request, then sets titles, hints and listeners, the save-card row,
        // the security image and the OCR entry, and ends with a display tracking event.
        AddCardComponent component = (AddCardComponent) newData;
        requestCardBinRules();
        AppLogger.logInfo("AddCardViewHolder", "onBindData");
        this.cardNumberTitle.setText(component.getString("cardNumberTip"));
        // Brand icons start as the full configured list; updateBrandIcons narrows them as digits
        // are entered.
        JSONArray jsonArray = component.getFields().getJSONArray("cardBrandList");
        this.cardBrandLayout.removeAllViews();
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int j = 0; j < jsonArray.size(); j++) {
                addBrandIcon(jsonArray.getJSONObject(j).getString("icon"), this.cardBrandLayout);
            }
        }
        this.cardNumberEdit.setOnFocusChangeListener(new CardNumberFocusListener(this));
        // Removing before adding keeps one watcher per field when the holder is bound again.
        this.cardNumberEdit.removeTextChangedListener(cardNumberWatcher);
        this.cardNumberEdit.addTextChangedListener(cardNumberWatcher);
        // The text input type lets the formatter insert separators, while the raw number type only
        // switches the soft keyboard to digits.
        this.cardNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        this.cardNumberEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        this.cardNumberEdit.setHint(component.getString("cardNumberTip"));
        this.nameOnCardTitle.setText(component.getString("nameOnCardTip"));
        this.nameOnCardEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        this.nameOnCardEdit.setOnFocusChangeListener(new AddCardNameFocusListener(this));
        this.nameOnCardEdit.setHint(component.getString("nameOnCardTip"));
        this.expiryTitle.setText(component.getString("expiryDateTip"));
        this.expiryEdit.setOnFocusChangeListener(new AddCardExpiryFocusListener(this));
        this.expiryEdit.removeTextChangedListener(expiryWatcher);
        this.expiryEdit.addTextChangedListener(expiryWatcher);
        this.expiryEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.expiryEdit.setHint(component.getString("expiryDateTip"));
        this.cvvTitle.setText(component.getString("cvvTip"));
        this.cvvEdit.setOnFocusChangeListener(new AddCardCvvFocusListener(this));
        this.cvvEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.cvvEdit.setHint(component.getString("cvvTip"));
        this.cvvQuestionIcon.setOnClickListener(new AddCardSaveClickListener(this));
        // With "isShowSaveBtn" true, the subtitle is shown even when "hideSwitch" hides the
        // checkbox row; otherwise both are hidden.
        if ("true".equals(component.getString("isShowSaveBtn"))) {
            if ("true".equals(component.getString("hideSwitch"))) {
                this.saveCardLayout.setVisibility(View.GONE);
            } else {
                this.saveCardLayout.setVisibility(View.VISIBLE);
                this.saveCardTitle.setText(component.getString("saveTitle"));
                // The checkbox starts from the component's "isOpenSaveBtn"; writeDataBack later
                // overwrites that key with the current state.
                this.saveCardCheckBox.setChecked("true".equals(component.getString("isOpenSaveBtn")));
                this.saveCardCheckBox.setOnClickListener(new AddCardSubmitClickListener(this));
            }
            this.saveCardSubtitle.setText(component.getString("saveSubtitle"));
            this.saveCardSubtitle.setVisibility(View.VISIBLE);
        } else {
            this.saveCardSubtitle.setVisibility(View.GONE);
            this.saveCardLayout.setVisibility(View.GONE);
        }
        // the security image comes from the enclosing pay method component
        Component parentComponent = (AddCardComponent) this.data;
        String str;
        // Walks up until a pay-method ancestor is found. It stops with no image at the top of the
        // tree or at a component that is its own parent.
        while (true) {
            parentComponent = parentComponent.getParent();
            if (parentComponent == null || parentComponent == parentComponent.getParent()) {
                str = null;
                break;
            }
            if (ComponentTag.PAY_METHOD.desc.equals(parentComponent.getTag())) {
                str = parentComponent.getString("securityImage");
                break;
            }
        }
        if (TextUtils.isEmpty(str)) {
            this.securityImage.setVisibility(View.GONE);
        } else {
            this.securityImage.setVisibility(View.VISIBLE);
            this.securityImage.setImageUrl(str);
        }
        // The OCR entry is hidden while the OCR bundle is downloading or the setting is off. With
        // the "mrvandroid_payment_ocr" feature enabled it is shown and its display recorded;
        // otherwise the bundle download is started.
        if (!ScreenUtils2.isAddCardOcrEnabled() || OcrBundleDownloader.isDownloading) {
            this.ocrImage.setVisibility(View.GONE);
        } else if (ChameleonDimens.isFeatureEnabled("mrvandroid_payment_ocr")) {
            this.ocrImage.setVisibility(View.VISIBLE);
            this.leaveInfo.hasShowOcr = true;
            this.ocrImage.setOnClickListener(new AddCardClickListener(this));
        } else {
            this.ocrImage.setVisibility(View.GONE);
            Context context = this.engine.getContext();
            // Looks for an Activity in the context itself or one ContextWrapper level below;
            // without one no download starts.
            Activity activity = context instanceof Activity ? (Activity) context : context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() instanceof Activity ? (Activity) ((ContextWrapper) context).getBaseContext() : null : null;
            if (activity == null) {
                this.ocrImage.setVisibility(View.GONE);
            } else {
                OcrBundleDownloader.downloadOcrBundle(activity);
            }
        }
        // Tracks the form display with "subServiceOption" as the channel code.
        trackEvent(25003, component.getString("subServiceOption"), null);
    }

    @Override
    protected final void initView(@NonNull View parent) {
        // Every later method dereferences the views found here, so this must run before binding,
        // watching or validating.
        RelativeLayout roundedOutlineView = (RelativeLayout) parent.findViewById(R.id.payment_card_number_layout);
        this.cardNumberTitle = (FontTextView) parent.findViewById(R.id.payment_card_number_title);
        this.cardBrandLayout = (LinearLayout) parent.findViewById(R.id.payment_card_number_image_layout);
        this.cardNumberEdit = (FontEditText) parent.findViewById(R.id.payment_card_number_edit);
        RelativeLayout relativeLayout3 = (RelativeLayout) parent.findViewById(R.id.payment_card_name_layout);
        this.nameOnCardTitle = (FontTextView) parent.findViewById(R.id.payment_card_name_title);
        this.nameOnCardEdit = (FontEditText) parent.findViewById(R.id.payment_card_name_edit);
        RelativeLayout relativeLayout2 = (RelativeLayout) parent.findViewById(R.id.payment_exp_date_layout);
        this.expiryTitle = (FontTextView) parent.findViewById(R.id.payment_exp_date_title);
        this.expiryEdit = (FontEditText) parent.findViewById(R.id.payment_exp_date_edit);
        RelativeLayout relativeLayout = (RelativeLayout) parent.findViewById(R.id.payment_cvv_layout);
        this.cvvTitle = (FontTextView) parent.findViewById(R.id.payment_cvv_title);
        this.cvvQuestionIcon = (IconFontTextView) parent.findViewById(R.id.payment_cvv_question_icon);
        this.cvvEdit = (FontEditText) parent.findViewById(R.id.payment_cvv_edit);
        this.saveCardLayout = (RelativeLayout) parent.findViewById(R.id.payment_save_card_layout);
        this.saveCardTitle = (FontTextView) parent.findViewById(R.id.payment_save_card_title);
        this.saveCardCheckBox = (CheckBox) parent.findViewById(R.id.checkbox_makedef);
        this.saveCardSubtitle = (FontTextView) parent.findViewById(R.id.payment_save_card_subtitle);
        this.cardNumberErrorTip = (FontTextView) parent.findViewById(R.id.payment_card_number_error_tip);
        this.nameErrorTip = (FontTextView) parent.findViewById(R.id.payment_card_name_error_tip);
        this.expiryErrorTip = (FontTextView) parent.findViewById(R.id.payment_exp_date_error_tip);
        this.cvvErrorTip = (FontTextView) parent.findViewById(R.id.payment_cvv_error_tip);
        this.securityImage = (TUrlImageView) parent.findViewById(R.id.payment_security_image);
        this.ocrImage = (TUrlImageView) parent.findViewById(R.id.payment_card_number_ocr);
        // All four inputs get the same typeface style.
        this.cardNumberEdit.setTypeface(FontHelper2.loadTypeface(this.context, 7, null));
        this.nameOnCardEdit.setTypeface(FontHelper2.loadTypeface(this.context, 7, null));
        this.expiryEdit.setTypeface(FontHelper2.loadTypeface(this.context, 7, null));
        this.cvvEdit.setTypeface(FontHelper2.loadTypeface(this.context, 7, null));
        // Weak references let the tracking record read field state without keeping the views
        // alive.
        this.leaveInfo.saveCardCheckBox = new WeakReference<>(this.saveCardCheckBox);
        this.leaveInfo.cardNumberTextView = new WeakReference<>(this.cardNumberEdit);
        this.leaveInfo.nameOnCardTextView = new WeakReference<>(this.nameOnCardEdit);
        this.leaveInfo.expirationTextView = new WeakReference<>(this.expiryEdit);
        this.leaveInfo.cvvTextView = new WeakReference<>(this.cvvEdit);
        this.leaveInfo.enterTime = System.currentTimeMillis();
        // Makes this form's record the current one for PaymentTrackUtils, replacing any earlier
        // one.
        PaymentTrackUtils.addCardLeaveInfo = this.leaveInfo;
        // Registered on the application-level local broadcast so the OCR screen's result reaches
        // ocrReceiver; onRecycle unregisters it.
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(this.ocrReceiver, new IntentFilter("action_payment_ocr_result"));
    }

    public AddCardViewHolder(@NonNull Context context, LazTradeEngine engine, Class dataClass) {
        super(context, engine, dataClass);
    }

    /**
     * This and the following static helpers give code that holds only a holder reference access to
     * private state and the validators.
     */
    static void clearFirstInput(AddCardViewHolder holder) {
        holder.isFirstInput = false;
    }

    static void markCardPasted(AddCardViewHolder holder) {
        holder.pastedCard = true;
    }

    /**
     * Pushes the current form into the component without a token and asks the cashier engine to
     * refresh it, with AddCardRefreshListener receiving the reply. Any exception is swallowed so
     * typing continues.
     */
    static void onBinPrefixChanged(AddCardViewHolder holder) {
        try {
            holder.writeDataBack(null);
            AbstractCashierEngine cashierEngine = holder.engine.getUltron(AbstractCashierEngine.class);
            ArisePaymentAction action = ArisePaymentAction.DEFAULT;
            cashierEngine.refresh((Component) holder.data, new AddCardRefreshListener(holder));
        } catch (Exception e) {
        }
    }

    static void validateCardNumberOf(AddCardViewHolder holder) {
        holder.validateCardNumber();
    }

    static void checkGlobalErrorOf(AddCardViewHolder holder, boolean toggleError) {
        holder.checkGlobalError(toggleError);
    }

    static void validateNameOf(AddCardViewHolder holder) {
        holder.validateName();
    }

    static void validateExpiryOf(AddCardViewHolder holder) {
        holder.validateExpiry();
    }

    static void validateCvvOf(AddCardViewHolder holder) {
        holder.validateCvv();
    }

    /**
     * Appends one icon sized 36 by 18 adapted units, then a transparent 9 by 20 spacer. Layout
     * params exist only after addView, which is why sizes are set afterwards.
     */
    private static void addBrandIcon(String url, LinearLayout layout) {
        TUrlImageView view = new TUrlImageView(layout.getContext());
        view.setImageUrl(url);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = ScreenUtils2.getAdaptDimensionPixelSize(layout.getContext(), 18);
        params.width = ScreenUtils2.getAdaptDimensionPixelSize(layout.getContext(), 36);
        View spacer = new View(layout.getContext());
        spacer.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(spacer);
        ViewGroup.LayoutParams offParams = spacer.getLayoutParams();
        offParams.height = ScreenUtils2.getAdaptDimensionPixelSize(layout.getContext(), 20);
        offParams.width = ScreenUtils2.getAdaptDimensionPixelSize(layout.getContext(), 9);
    }

    /**
     * Queues a tracking event on the page's event center with "channel_code" and an optional
     * "type"; exceptions are swallowed so tracking cannot interrupt validation.
     */
    private void trackEvent(int bizId, String channelName, String extra) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("channel_code", channelName);
            if (extra != null) {
                params.put("type", extra);
            }
            EventCenter eventCenter = this.engine.getEventCenter();
            TrackEvent.Builder builder = TrackEvent.Builder.create(this.engine.getPageTrackKey(), bizId);
            builder.setPageName("payment_page");
            builder.addParams(params);
            eventCenter.postQueued(builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * With no global error, returns true and clears the card-number tip only when toggleError is
     * set. saveCard passes false so a tip just set by validateCardNumber stays visible. With an
     * error, the message replaces the tip text and the result is false.
     */
    final boolean checkGlobalError(boolean toggleError) {
        if (TextUtils.isEmpty(this.globalErrorMsg)) {
            if (toggleError) {
                this.cardNumberErrorTip.setVisibility(View.GONE);
                this.cardNumberErrorTip.setText(null);
            }
            return true;
        } else {
            this.cardNumberErrorTip.setVisibility(View.VISIBLE);
            this.cardNumberErrorTip.setText(this.globalErrorMsg);
            return false;
        }
    }

    /**
     * The CVV must have exactly the length getCvvLength gives for the current number; a 3-digit
     * entry fails when 4 digits are required.
     */
    final boolean validateCvv() {
        String cvv = this.cvvEdit.getEditableText().toString();
        boolean isValid = !TextUtils.isEmpty(cvv) && cvv.length() == CardUtils.getCvvLength(this.cardNumberEdit.getEditableText().toString());
        if (isValid) {
            this.cvvErrorTip.setVisibility(View.GONE);
        } else {
            this.cvvErrorTip.setVisibility(View.VISIBLE);
            this.cvvErrorTip.setText(R.string.input_view_default_error_text);
            trackEvent(25005, ((AddCardComponent) this.data).getString("subServiceOption"), "cvv");
        }
        return isValid;
    }

    /**
     * Splits the text on "/" into month and year and checks them against the component's
     * "currentYear", "currentMonth" and "limitYear". Example with 25, 6 and 35: "05/25" fails,
     * "06/25" and "12/35" pass, "01/36" fails, and "13/30" fails on the month.
     */
    final boolean validateExpiry() {
        String expiry = this.expiryEdit.getEditableText().toString();
        boolean isValid = true;
        if (!TextUtils.isEmpty(expiry)) {
            String[] parts = expiry.split("/");
            if (parts != null && parts.length == 2) {
                try {
                    int month = Integer.parseInt(parts[0]);
                    int year = Integer.parseInt(parts[1]);
                    if (month >= 1 && month <= 12) {
                        int currentYear = Integer.parseInt(((AddCardComponent) this.data).getString("currentYear"));
                        int currentMonth = Integer.parseInt(((AddCardComponent) this.data).getString("currentMonth"));
                        int limitYear = Integer.parseInt(((AddCardComponent) this.data).getString("limitYear"));
                        if (year < currentYear || year > limitYear
                                || year == currentYear && month < currentMonth) {
                            isValid = false;
                        }
                    } else {
                        isValid = false;
                    }
                } catch (Exception e) {
                }
            } else {
                isValid = false;
            }
        } else {
            isValid = false;
        }
        if (isValid) {
            this.expiryErrorTip.setVisibility(View.GONE);
        } else {
            this.expiryErrorTip.setVisibility(View.VISIBLE);
            this.expiryErrorTip.setText(R.string.input_view_default_error_text);
            trackEvent(25005, ((AddCardComponent) this.data).getString("subServiceOption"), "expired_time");
        }
        return isValid;
    }

    public final void saveCard(Component itemComponent, JSONObject fields, AddCardCallback callback) {
        // Every validator runs, because each call is evaluated before its && partner, so all error
        // tips update in one pass.
        boolean isValidCardNumber = validateCardNumber();
        boolean isValidGlobal = false;
        if (checkGlobalError(false) && isValidCardNumber) {
            isValidGlobal = true;
        }
        boolean isValidName = false;
        if (validateName() && isValidGlobal) {
            isValidName = true;
        }
        boolean isValidExpiry = false;
        if (validateExpiry() && isValidName) {
            isValidExpiry = true;
        }
        boolean isValidCvv = false;
        if (validateCvv() && isValidExpiry) {
            isValidCvv = true;
        }
        // Each flag carries the earlier results forward, so isValidCvv is true only when all five
        // checks passed.
        if (isValidCvv) {
            String firstName;
            String lastName;
            CompatLogger.logDebug("AddCardViewHolder", "useNewNameParse true");
            String name = nameOnCardEdit.getEditableText().toString();
            if (TextUtils.isEmpty(name)) {
                firstName = "";
                lastName = "";
            } else {
                String trimmedName = name.trim();
                String[] nameParts = trimmedName.split(" ");
                if (nameParts.length > 1) {
                    firstName = nameParts[0].trim();
                    int firstNameIndex = trimmedName.indexOf(firstName);
                    lastName = firstNameIndex >= 0 ? trimmedName.substring(firstNameIndex + firstName.length()).trim() : "";
                } else {
                    firstName = trimmedName;
                    lastName = trimmedName;
                }
            }
            String[] expiryParts = expiryEdit.getEditableText().toString().split("/");
            String expiryMonth = "";
            String expiryYear = "";
            if (expiryParts.length == 2) {
                expiryYear = expiryParts[1];
                expiryMonth = expiryParts[0];
            }
            // "arise" in "bindCardMod" selects AriseCardPayment; any other value selects
            // AriseIpayCardPayment.
            AbsCardPayment cardPayment = TextUtils.equals("arise", ((AddCardComponent) this.data).getString("bindCardMod")) ? new AriseCardPayment() : new AriseIpayCardPayment();
            PaymentTrackUtils.sendTrackEvent("payment", "/payment.add_card.token_pre", "a2a4p.payment.add_card.token", null);
            // The dimmed loading dialog is dismissed in both the error and the result callback.
            final LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.getWindow().setDimAmount(0.3f);
            loadingDialog.show();
            // The number is passed as shown in the field, formatting included.
            cardPayment.requestCardToken((Component) data, cardNumberEdit.getEditableText().toString(), cvvEdit.getEditableText().toString(), expiryYear, expiryMonth, firstName, lastName, new CardPaymentListener() {
                @Override
                public final void onError(String saveErrorMsg) {
                    // Records the failure for tracking and shows the invalid-card toast; the form
                    // keeps what was entered.
                    loadingDialog.dismiss();
                    AddCardViewHolder.this.leaveInfo.hasSavedResult = false;
                    AddCardViewHolder.this.leaveInfo.saveErrorMsg = saveErrorMsg;
                    AddCardViewHolder.showInvalidCardTip(AddCardViewHolder.this);
                }

                @Override
                public final void onResult(String tempToken, ZeroAmountAddCardManager.AddCardResult addCardResult) {
                    // Keeps the zero-amount result for tracking only when present, then passes
                    // itemComponent to dispatchCardResult as the parent.
                    loadingDialog.dismiss();
                    AddCardViewHolder.this.leaveInfo.hasSavedResult = true;
                    AddCardViewHolder.this.leaveInfo.saveErrorMsg = null;
                    if (addCardResult != null) {
                        AddCardViewHolder.this.leaveInfo.addCardResult = addCardResult;
                    }
                    AddCardViewHolder.dispatchCardResult(AddCardViewHolder.this, itemComponent, tempToken, callback, addCardResult);
                }
            }, fields);
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        // Not attached here; the caller attaches the returned view.
        return this.inflater.inflate(R.layout.component_payment_new_add_card, parent, false);
    }

    @Override
    protected final void onRecycle() {
        // Unregisters the OCR receiver registered in initView.
        if (this.ocrReceiver != null) {
            LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(this.ocrReceiver);
        }
    }

    /**
     * Receives the component, already filled with token data, when the flow was intercepted from
     * checkout.
     */
    public interface AddCardCallback {
        void onCardAdded(AddCardComponent component);
    }
}
