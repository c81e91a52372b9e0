/*
 * Builds and sends UT analytics hits for payment pages. Most public methods fill in shared
 * defaults (device, OS type and a page-based entry) and end in UTAnalytics' default tracker,
 * through sendTrackEvent (event type 2101 with properties set on the builder) or sendHit (type
 * given by the caller). The static addCardLeaveInfo field is state shared with other code: it is
 * filled in elsewhere, read once by trackPaymentAddCardLeave and then cleared, so each record
 * produces at most one leave event. Methods that take a map write into the caller's map unless it
 * is null.
 */
package com.alvavia.android.payment.core.track;

import android.support.v4.media.d_2;
import android.taobao.windvane.cache.f_2;
import android.text.Editable;
import android.text.TextUtils;

import androidx.fragment.app.v_2;

import com.alvavia.android.payment.cardpay.ZeroAmountAddCardManager;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class PaymentTrackUtils {

    public static String buildPageKey(String pageName) {
        return android.taobao.windvane.embed.a_2.a("", pageName);
    }

    public static String joinKeyParts(String first, String second) {
        return v_2.b("", first, ".", second);
    }

    /**
     * A null map is replaced by a new one; a non-null map is changed in place, so the caller sees
     * the added device and OS entries.
     */
    public static void sendTrackEvent(String pageName, String eventId, String spm, Map<String, String> argMap) {
        if (argMap == null) {
            argMap = new HashMap<>();
        }
        argMap.put("device", "native");
        argMap.put("os_type", "android");
        // The same map is both given to the builder's constructor and applied with setProperties.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2101, eventId, "", "", argMap);
        builder.setProperties(argMap);
        // A null or empty spm is replaced with a value built from pageName by d_2.c.
        builder.setProperty("", TextUtils.isEmpty(spm) ? d_2.c("", pageName, "..") : spm);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Shared between callers with no synchronization; cleared at the end of every
     * trackPaymentAddCardLeave call that finds it non-null.
     */
    public static AddCardLeaveInfo addCardLeaveInfo;

    /**
     * Summarizes how far the user got in the add-card form and sends one hit of type 2201. Each
     * form field adds an entry only when its weak reference is set, its view is still alive and
     * its text is non-null; otherwise that key is absent. Any Throwable inside, including from the
     * send, is caught and passed to a_2.f, and the record is cleared either way.
     */
    public static void trackPaymentAddCardLeave(String pageName){
        AddCardLeaveInfo info = addCardLeaveInfo;
        if (info == null) {
            return;
        }

        try {
            HashMap<String, String> params = new HashMap<>();
            Long pageLeaveTime = System.currentTimeMillis();
            // Stay time in milliseconds; it goes out raw as the hit argument and in whole seconds
            // as pageStayTime.
            Long stayTime = pageLeaveTime - info.enterTime;

            StringBuilder stringBuilder = new StringBuilder("");
            String eventId = "payment_mobile_add_card_leave_editing";
            String[] parts = {"", pageName, eventId};
            for (String part : parts) {
                stringBuilder.append(part).append(".");
            }

            // Each part gets a trailing dot, and the substring drops only the last one, so parts
            // "a", "b", "c" give "a.b." plus "c." and end as "a.b.c".
            params.put("", stringBuilder.toString().substring(0, stringBuilder.length() - 1));

            params.put("hasSavedResult", String.valueOf(info.hasSavedResult));
            params.put("saveErrorMsg", info.saveErrorMsg);

            // Integer division truncates: a 12,345 ms stay is reported as "12".
            params.put("pageStayTime", String.valueOf(stayTime / 1000));

            if (info.saveCardCheckBox != null && info.saveCardCheckBox.get() != null) {
                params.put("isSaveCard", String.valueOf(info.saveCardCheckBox.get().isChecked()));
            }

            if (info.cardNumberTextView != null && info.cardNumberTextView.get() != null) {
                Editable cardNumText = info.cardNumberTextView.get().getText();
                if (cardNumText != null) {
                    String cardNum = CardUtils.stripWhitespace(cardNumText.toString());
                    if (TextUtils.isEmpty(cardNum)) {
                        params.put("hasCardNumber", "empty");
                    } else {
                        // Only exactly 16 characters after whitespace removal count as filled, so
                        // a 15 or 19 digit number is reported as "part".
                        if (cardNum.length() == 16) {
                            params.put("hasCardNumber", "fill");
                        } else {
                            params.put("hasCardNumber", "part");
                        }
                    }
                }
            }

            if (info.nameOnCardTextView != null && info.nameOnCardTextView.get() != null) {
                Editable nameOnCardText = info.nameOnCardTextView.get().getText();
                if (nameOnCardText != null) {
                    String nameOnCard = CardUtils.stripWhitespace(nameOnCardText.toString());
                    if (TextUtils.isEmpty(nameOnCard)) {
                        params.put("hasNameOnCard", "empty");
                    } else {
                        // Any non-empty name counts as filled; there is no partial state for the
                        // name.
                        params.put("hasNameOnCard", "fill");
                    }
                }
            }

            if (info.expirationTextView != null && info.expirationTextView.get() != null) {
                Editable expirationText = info.expirationTextView.get().getText();
                if (expirationText != null) {
                    String expirationStr = CardUtils.stripWhitespace(expirationText.toString());
                    if (TextUtils.isEmpty(expirationStr)) {
                        params.put("hasExpiration", "empty");
                    } else {
                        // Exactly five characters count as filled; any other non-empty length is
                        // "part".
                        if (expirationStr.length() == 5) {
                            params.put("hasExpiration", "fill");
                        } else {
                            params.put("hasExpiration", "part");
                        }
                    }
                }
            }

            if (info.cvvTextView != null && info.cvvTextView.get() != null) {
                Editable cvvText = info.cvvTextView.get().getText();
                if (cvvText != null) {
                    String cvv = CardUtils.stripWhitespace(cvvText.toString());
                    if (TextUtils.isEmpty(cvv)) {
                        params.put("", "empty");
                    } else {
                        // Three or more characters count as filled, so 3 and 4 digit codes both
                        // pass; one or two are "part".
                        if (cvv.length() >= 3) {
                            params.put("", "fill");
                        } else {
                            params.put("", "part");
                        }
                    }
                }
            }

            // HashMap accepts nulls, so an unset pasteType, saveErrorMsg or ocrResult goes in as a
            // null value.
            params.put("pasteType", info.pasteType);
            params.put("hasPasteCardNumber", String.valueOf(info.hasPasteCardNumber));

            ZeroAmountAddCardManager.AddCardResult addCardResult = info.addCardResult;
            if (addCardResult != null) {
                params.put("zeroAmountAddCardResult", String.valueOf(addCardResult.isSuccess));
                params.put("cardToken", addCardResult.cardToken);
                params.put("zeroAmountBindResult", addCardResult.bindResult);
                // The polling count and result are added only when
                // ScreenUtils2.isRemoveZeroBindCardQueryEnabled() returns false.
                if (!ScreenUtils2.isRemoveZeroBindCardQueryEnabled()) {
                    params.put("zeroAmountPollingTimes", String.valueOf(addCardResult.pollingTimes));
                    params.put("zeroAmountPollingResult", addCardResult.pollingResult);
                }
                params.put("zeroAmountRequestId", addCardResult.requestId);

                // The card token is kept out of the log output.
                HashMap<String, String> logParams = new HashMap<>(params);
                // The copy holds only the entries added so far, so the OCR fields added below
                // never reach this log line.
                logParams.remove("cardToken");
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("ZeroAmountAddCardManager",
                        "trackLeaveAddCard:\n" + logParams);
            }

            params.put("hasShowOcr", String.valueOf(info.hasShowOcr));
            params.put("hasClickOcr", String.valueOf(info.hasClickOcr));
            params.put("ocrResult", info.ocrResult);

            // Event type 2201; the hit argument is the raw millisecond stay time, not the seconds
            // value stored in pageStayTime.
            PaymentTrackUtils.sendHit(pageName, 2201, "/mrv_payment.payment_mobile_add_card_leave_editing", String.valueOf(stayTime), params);

        } catch (Throwable e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("ArisePaymentTrackerUtils", null, e);
        }
        // Runs after the try/catch, so a failed send still clears the record and a second call
        // returns early.
        addCardLeaveInfo = null;
    }

    /**
     * The block name is appended to the StringBuilder returned by f_2.a after the fixed result and
     * error parts.
     */
    public static String buildPayErrorKey(String block) {
        return f_2.a("", "payment_result", ".", "pay_error", ".").append(block).toString();
    }

    /**
     * Adds device and OS entries to the map, and adds a page-based entry only when the map lacks
     * that key, so a caller's own value is kept. Sent as type 2201 with "0" as the hit argument.
     */
    public static void trackPaymentEvent(String pageName, String eventId, Map<String, String> argMap) {
        if (argMap == null) {
            argMap = new HashMap<>();
        }
        argMap.put("device", "native");
        argMap.put("os_type", "android");
        if (!argMap.containsKey("")) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(pageName);
            sb.append("..");
            argMap.put("", sb.toString());
        }
        sendHit(pageName, 2201, eventId, String.valueOf(0), argMap);
    }

    /**
     * String.valueOf turns a null eventId or arg2 into the text "null" rather than throwing.
     */
    private static void sendHit(String pageName, int eventType, String eventId, String arg2, Map<String, String> argMap) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventType, String.valueOf(eventId), "", String.valueOf(arg2), argMap);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Fixes the page name to "payment_page" and adds scene "payment" before going through
     * sendTrackEvent, which adds the device and OS entries.
     */
    public static void trackPaymentPage(String eventId, HashMap<String, String> argMap) {
        String key = joinKeyParts("payment", "");
        if (argMap == null) {
            argMap = new HashMap<>();
        }
        argMap.put("scene", "payment");
        sendTrackEvent("payment_page", eventId, key, argMap);
    }

    /**
     * Always reports the same page and event id with type 2101; the default entry is added only
     * when the caller has not set that key.
     */
    public static void trackOrderResultPage(Map<String, String> argMap) {
        if (argMap == null) {
            argMap = new HashMap<>();
        }
        argMap.put("device", "native");
        argMap.put("os_type", "android");
        if (!argMap.containsKey("")) {
            argMap.put("", "a2a4p.order-received-new..");
        }
        sendHit("order-received-new", 2101, "/checkout.resultpage.success", String.valueOf(0), argMap);
    }
}
