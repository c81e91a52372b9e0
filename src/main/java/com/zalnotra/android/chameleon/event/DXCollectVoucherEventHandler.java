/*
 * Collects a voucher for a benefit described by a JSONObject. b checks that objects[0] is a
 * JSONObject and takes an optional config JSONObject from objects[1]. collectAfterLogin then hands
 * collectVoucher to LoginHelper.requireLogin as its callback. collectVoucher picks an mtop API
 * from benefitRenderContent.bizType and shows a LoadingDialog. It marks the benefit as collecting
 * in Chameleon mutable data and starts a LazMtopClient whose result goes to
 * CollectVoucherWithDataListener. Every validation failure ends in showError, which shows a toast
 * only when Config.TEST_ENTRY or Config.DEBUG is set.
 */
package com.zalnotra.android.chameleon.event;

import android.content.Context;
import android.taobao.windvane.embed.WebStringUtils;
import android.taobao.windvane.jsbridge.HashMapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Map;

/**
 * 领取优惠券事件
 */
public final class DXCollectVoucherEventHandler extends b_2 {

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext runtimeContext, DXEvent dxEvent, Object[] objects) {
        Context context = runtimeContext.getContext();
        // Empty args or a null Context stop the event here, and outside test or debug builds the
        // user sees nothing.
        if (objects.length == 0 || context == null) {
            showError("args or context is null");
            return;
        }

        Object object0 = objects[0];
        if (object0 instanceof JSONObject) {
            JSONObject voucherData = (JSONObject) object0;
            // An empty config is the default, so later lookups such as shouldShowFailureToast and
            // loginExtraInfo return null instead of throwing.
            JSONObject config = new JSONObject();
            if (objects.length > 1) {
                Object object1 = objects[1];
                if (object1 instanceof JSONObject) {
                    config = (JSONObject) object1;
                }
            }
            if (Config.TEST_ENTRY || Config.DEBUG) {
                AppLogger.info("DXMRVCollectVoucherWithDataEventHandler", "voucherData:" + voucherData.toJSONString() + "\n" + "config:\n" + config.toJSONString());
            }
            collectAfterLogin(context, voucherData, config, runtimeContext);
        } else {
            showError("args[0] is not JSONObject");
        }
    }

    public static void collectVoucher(Context context,
                                      JSONObject voucherData,
                                      JSONObject config,
                                      DXCollectVoucherEventHandler event,
                                      DXRuntimeContext runtimeContext) {

        String error;
        // Login is checked again here because collectVoucher is public and static, and it can be
        // called without going through requireLogin.
        if (!LoginHelper.isLoggedIn()) {
            error = "not login";
        } else {
            JSONObject renderContent = voucherData.getJSONObject("benefitRenderContent");
            if (renderContent == null) {
                error = "benefitRenderContent is null";
            } else {
                String bizType = renderContent.getString("bizType");
                String api = null;
                // Only NEW_USER and VULCAN map to an API; any other value, including a missing
                // bizType, leaves api null and ends in the "bizType invalid" error.
                if (TextUtils.equals("NEW_USER", bizType)) {
                    api = "mtop.arise.ug.newuser.benefit.collect";
                } else if (TextUtils.equals("VULCAN", bizType)) {
                    api = "mtop.arise.ug.stars.vulcan.allocation.v2.collectbenefits";
                }

                if (!TextUtils.isEmpty(api)) {
                    JSONObject bizParams = voucherData.getJSONObject("benefitRenderContent").getJSONObject("bizParams");
                    Chameleon chameleon = ChameleonWidgetUtil.getChameleon(runtimeContext);

                    if (chameleon == null) {
                        error = "chameleon is null";
                    } else if (bizParams == null) {
                        error = "bizParams is null";
                    } else {
                        String targetBenefitId = voucherData.getString("benefitId");
                        // A missing benefitId skips the dialog and request and falls through to
                        // the "targetBenefitId is null" error.
                        if (!TextUtils.isEmpty(targetBenefitId)) {
                            LoadingDialog dialog = new LoadingDialog(context);
                            dialog.show();
                            // The collecting flag is set before the request starts; the listener
                            // must clear it through clearCollectingState on completion.
                            setCollectingState(chameleon, targetBenefitId, "true");
                            Boolean shouldShowFailureToast = config.getBoolean("shouldShowFailureToast");
                            // A missing flag defaults to showing failure toasts; only an explicit
                            // false turns them off.
                            boolean shouldShowToast = shouldShowFailureToast == null || shouldShowFailureToast.booleanValue();
                            CollectVoucherWithDataListener listener = new CollectVoucherWithDataListener(event, dialog, chameleon, targetBenefitId, shouldShowToast, config, context, voucherData, runtimeContext);
                            LazMtopRequest request = new LazMtopRequest(api, "1.0");
                            JSONObject requestParams = new JSONObject();

                            JSONObject collectParams = bizParams;

                            // The whole bizParams object travels as one string parameter, e.g.
                            // {"a":1} is sent as bizParamsJson="{\"a\":1}".
                            requestParams.put("bizParamsJson", collectParams.toJSONString());
                            request.setRequestParams(requestParams);
                            new LazMtopClient(request, listener).start();
                            // Release builds return right after the request starts; test and debug
                            // builds also log the sent bizParams before returning.
                            if (!Config.TEST_ENTRY && !Config.DEBUG) {
                                return;
                            }
                            String tag = "DXMRVCollectVoucherWithDataEventHandler";
                            StringBuilder append = new StringBuilder().append("bizParamsJson:\n");
                            String jSONString = collectParams.toJSONString();
                            AppLogger.info(tag, append.append(jSONString).toString());
                            return;
                        }
                        error = "targetBenefitId is null";
                    }
                } else {
                    error = WebStringUtils.concat("bizType invalid ", bizType);
                }
            }
        }
        // Only failure branches reach this line, because the success path returns right after
        // starting the request.
        showError(error);
    }

    /**
     * loginExtraInfo is passed as JSON text, or as null when config has none, and the login
     * callback runs collectVoucher with this handler as its event.
     */
    final void collectAfterLogin(Context context, JSONObject voucherData, JSONObject config, DXRuntimeContext runtimeContext) {
        String loginExtraInfo = null;
        JSONObject loginExtraInfoJson = config.getJSONObject("loginExtraInfo");
        if (loginExtraInfoJson != null) {
            loginExtraInfo = loginExtraInfoJson.toJSONString();
        }
        LoginHelper helper = new LoginHelper(context);
        helper.requireLogin(context, loginExtraInfo, () -> {
            collectVoucher(context, voucherData, config, this, runtimeContext);
        }, true, LoginHelper.buildLoginUrl("collect_voucher"));
    }

    /**
     * The failure is always logged and always sent to the template as a VoucherCollectedFailure
     * event carrying the benefit id and the message, or "" in place of an empty message. The toast
     * appears only when it is allowed and the message is non-empty.
     */
    static void onCollectFailed(DXCollectVoucherEventHandler handler,
                                boolean shouldShowToast,
                                Chameleon chameleon,
                                String targetBenefitId,
                                String errorMsg) {
        String tag = "DXMRVCollectVoucherWithDataEventHandler";
        AppLogger.info(tag, "errorMsg:\n" + errorMsg);
        if (shouldShowToast && !TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(LazGlobal.application, errorMsg, Toast.LENGTH_LONG).show();
        }
        chameleon.sendEvent("VoucherCollectedFailure", new Object[]{targetBenefitId, TextUtils.isEmpty(errorMsg) ? "" : errorMsg});
    }

    /**
     * Writes "false" under the same keys that collectVoucher set to "true", which ends the
     * collecting state for that benefit.
     */
    static void clearCollectingState(DXCollectVoucherEventHandler handler, Chameleon chameleon, String benefitId) {
        setCollectingState(chameleon, benefitId, "false");
    }

    static void showCollectError(DXCollectVoucherEventHandler handler, String errorMsg) {
        showError(errorMsg);
    }

    static void startCollectAfterLogin(Context context, JSONObject voucherData, JSONObject config,
                            DXCollectVoucherEventHandler handler, DXRuntimeContext runtimeContext) {
        handler.collectAfterLogin(context, voucherData, config, runtimeContext);
    }

    /**
     * Stores the isCollecting entry from HashMapFactory.create plus a benefit-specific key. For id
     * "123" this writes isCollecting and isCollecting_123 under "Refresh_Voucher_Component_123".
     */
    static void setCollectingState(Chameleon chameleon, String benefitId, String isCollecting) {
        Map<String, String> data = HashMapFactory.create("isCollecting", isCollecting);
        data.put("isCollecting_" + benefitId, isCollecting);
        chameleon.updateMutableData("Refresh_Voucher_Component_" + benefitId, data);
    }

    /**
     * Empty messages are dropped, and in release builds nothing is shown or logged, so these
     * errors stay invisible to users.
     */
    static void showError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) return;
        if (Config.TEST_ENTRY || Config.DEBUG) {
            String toastMessage = WebStringUtils.concat("[test info] collect voucher error:\n", errorMsg);
            Toast.makeText(LazGlobal.application, toastMessage, Toast.LENGTH_LONG).show();
            String tag = "DXMRVCollectVoucherWithDataEventHandler";
            AppLogger.info(tag, "toastMessage:\n" + toastMessage);
        }
    }

}
