/*
 * Exposes live-room host controls to Weex JS, which calls them as lazHostLive.*. Queries and
 * toggles take the Activity hosting the Weex instance, call its getHostModuleProxy by reflection,
 * then call the same-named method on the returned proxy. If the context is not an Activity, the
 * proxy is null or a reflective step throws, queries return false and toggles do nothing. Message
 * calls build or forward PowerMessage data and report results through JS callbacks. The input
 * dialog is kept in a field that onActivityStop dismisses and onActivityDestroy clears; the live
 * item and back-interception flag live in the LazadaHostEnv singleton.
 */
package com.zalnotra.live.weex.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.j_2;
import com.alvavia.android.payment.paymentquery.util.StringConcatUtil;
import com.google.protobuf.nano.MessageNano;
import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.live.powermsg.TBLiveMessage;
import com.zalnotra.live.sdk.TBLiveRuntime;
import com.zalnotra.live.fans.view.FansViewCallbacks;
import com.zalnotra.live.weex.LazadaHostEnv;
import com.zalnotra.live.weex.LazadaWeexUtils;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LazadaHostModule extends WXModule {

    /**
     * Log tag for the LogUtils calls and for the TBLiveRuntime log adapter used in the lifecycle
     * callbacks.
     */
    public static final String TAG = LazadaHostModule.class.getSimpleName();

    /**
     * Name the JS side uses for this module, matching the lazHostLive prefix in the method
     * comments.
     */
    public static final String MODULE_NAME = "lazHostLive";

    /**
     * Latest dialog created by openInputDialog; each call replaces it. It is null before the first
     * call, after a stop while it was showing, and after destroy.
     */
    private FansViewCallbacks mLiveInputDialog;

    // lazHostLive.getOrientation()
    @JSMethod(uiThread = false)
    public int getOrientation() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.getOrientation");
        // Returns the Android Configuration orientation constant of the hosting context, such as 1
        // for portrait or 2 for landscape. uiThread = false runs it on the JS thread, as with the
        // other value-returning methods here.
        return mWXSDKInstance.getUIContext().getResources().getConfiguration().orientation;
    }

    // lazHostLive.getLiveDetail()
    @JSMethod(uiThread = false)
    public JSONObject getLiveDetail() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.getLiveDetail");
        // Returns the JSONObject held by the LazadaHostEnv singleton, so JS sees whatever other
        // code last stored there.
        return LazadaHostEnv.getInstance().getLiveItem();
    }

    // lazHostLive.toggleLiveState()
    @JSMethod
    public void toggleLiveState() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.toggleLiveState");
        try {
            // Only an Activity can carry getHostModuleProxy; for any other context this call does
            // nothing.
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                // getMethod finds public methods only, including inherited ones, and throws
                // NoSuchMethodException when the activity class lacks one; the catch below then
                // ends the call with no effect.
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex toggleLiveState hostModuleProxy==null");
                    return;
                }

                // The proxy's type is not known here, so toggleLiveState is found by name at
                // runtime; a missing method throws and is caught like any other failure.
                Method mToggleLiveState = hostModuleProxy.getClass().getMethod("toggleLiveState");
                if (mToggleLiveState != null) {
                    mToggleLiveState.invoke(hostModuleProxy);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * For every is* query below, false means either that the host reported false or that the proxy
     * could not be reached, so JS cannot tell the two apart.
     */
    @JSMethod(uiThread = false)
    public boolean isLiving() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.isLiving");
        try {
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                // Same lookup as toggleLiveState: getHostModuleProxy is resolved and invoked again
                // on every call, and nothing is cached between calls.
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex isLiving hostModuleProxy==null");
                    return false;
                }

                Method mIsLiving = hostModuleProxy.getClass().getMethod("isLiving");
                if (mIsLiving != null) {
                    // The result is cast to boolean, so a null from the proxy throws
                    // NullPointerException and a non-Boolean throws ClassCastException; both land
                    // in the catch and yield false.
                    return (boolean)mIsLiving.invoke(hostModuleProxy);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @JSMethod(uiThread = false)
    public boolean isNeedApprove() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.isNeedApprove");
        try {
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex isNeedApprove hostModuleProxy==null");
                    return false;
                }

                // The method is looked up by exact name with no parameters; a proxy offering only
                // an overload that takes arguments counts as missing and gives false.
                Method mIsNeedApprove = hostModuleProxy.getClass().getMethod("isNeedApprove");
                if (mIsNeedApprove != null) {
                    return (boolean)mIsNeedApprove.invoke(hostModuleProxy);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @JSMethod(uiThread = false)
    public boolean isUsingBeauty() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.isUsingBeauty");
        try {
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex isUsingBeauty hostModuleProxy==null");
                    return false;
                }

                // Same pattern as isLiving: the cast to boolean unboxes the proxy's answer, and
                // any failure on the way falls through to return false.
                Method mIsUsingBeauty = hostModuleProxy.getClass().getMethod("isUsingBeauty");
                if (mIsUsingBeauty != null) {
                    return (boolean)mIsUsingBeauty.invoke(hostModuleProxy);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @JSMethod(uiThread = false)
    public boolean isUsingFlashLight() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.isUsingFlashLight");
        try {
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex isUsingFlashLight hostModuleProxy==null");
                    return false;
                }

                Method mIsUsingFlashLight = hostModuleProxy.getClass().getMethod("isUsingFlashLight");
                if (mIsUsingFlashLight != null) {
                    return (boolean)mIsUsingFlashLight.invoke(hostModuleProxy);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @JSMethod(uiThread = false)
    public boolean isUsingBackgroundCamera() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.isUsingBackgroundCamera");
        try {
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex isUsingBackgroundCamera hostModuleProxy==null");
                    return false;
                }

                // The lookup is repeated per call, so a proxy that changes between calls is always
                // the one asked.
                Method mIsUsingBackgroundCamera = hostModuleProxy.getClass().getMethod("isUsingBackgroundCamera");
                if (mIsUsingBackgroundCamera != null) {
                    return (boolean)mIsUsingBackgroundCamera.invoke(hostModuleProxy);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    // lazHostLive.toggleCamera()
    @JSMethod
    public void toggleCamera() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.toggleCamera");
        try {
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex toggleCamera hostModuleProxy==null");
                    return;
                }

                Method mToggleCamera = hostModuleProxy.getClass().getMethod("toggleCamera");
                if (mToggleCamera != null) {
                    // An exception thrown inside the proxy's toggleCamera arrives wrapped in
                    // InvocationTargetException and is dropped by the catch, so JS learns nothing
                    // of the outcome.
                    mToggleCamera.invoke(hostModuleProxy);
                }
            }
        } catch (Exception e) {
        }
    }

    // lazHostLive.toggleFlashLight()
    @JSMethod
    public void toggleFlashLight() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.toggleFlashLight");
        try {
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex toggleFlashLight hostModuleProxy==null");
                    return;
                }

                Method mToggleFlashLight = hostModuleProxy.getClass().getMethod("toggleFlashLight");
                if (mToggleFlashLight != null) {
                    // The call returns nothing to JS; the resulting state is visible only through
                    // isUsingFlashLight.
                    mToggleFlashLight.invoke(hostModuleProxy);
                }
            }
        } catch (Exception e) {
        }
    }

    // lazHostLive.toggleBeauty()
    @JSMethod
    public void toggleBeauty() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.toggleBeauty");
        try {
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex toggleBeauty hostModuleProxy==null");
                    return;
                }

                Method mToggleBeauty = hostModuleProxy.getClass().getMethod("toggleBeauty");
                if (mToggleBeauty != null) {
                    // The call returns nothing to JS; the resulting state is visible only through
                    // isUsingBeauty.
                    mToggleBeauty.invoke(hostModuleProxy);
                }
            }
        } catch (Exception e) {
        }
    }

    // lazHostLive.poplayer()
    @JSMethod
    public void poplayer(JSONObject paramJS) {
        // Without params only the fixed text is logged; otherwise the log text is built from the
        // prefix and paramJS.
        LogUtils.logInfo(TAG, (paramJS==null?"lalive.anchorroom.weex.poplayer":j_2.a(paramJS, StringConcatUtil.begin("lalive.anchorroom.weex.poplayer:"))));
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            // paramJS is forwarded as given, including null; with a non-Activity context nothing
            // is sent.
            LazadaWeexUtils.sendPopLayerBroadcast((Activity) mWXSDKInstance.getUIContext(), paramJS);
        }
    }

    // lazHostLive.startLive()
    @JSMethod
    public void startLive() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.startLive");
        try {
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                // startLive returns nothing to JS, so whether the live started is visible only
                // through later queries such as isLiving.
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex startLive hostModuleProxy==null");
                    return;
                }

                Method mStartLive = hostModuleProxy.getClass().getMethod("startLive");
                if (mStartLive != null) {
                    mStartLive.invoke(hostModuleProxy);
                }
            }
        } catch (Exception e) {
        }
    }

    // lazHostLive.endLive(boolean finishActivity)
    @JSMethod
    public void endLive(boolean finishActivity) {
        // The log call has its own try, so a failure while logging cannot stop the proxy call that
        // follows.
        try {
            LogUtils.logInfo(TAG, "lalive.anchorroom.weex.endLive:" + finishActivity);
        } catch (Exception e) {}
        try {
            if (mWXSDKInstance.getUIContext() instanceof Activity) {
                final Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
                Method mGetHostModuleProxy = mActivity.getClass().getMethod("getHostModuleProxy");
                Object hostModuleProxy = mGetHostModuleProxy.invoke(mActivity);
                if (hostModuleProxy == null) {
                    LogUtils.logWarning("hostdev", "weex endLive hostModuleProxy==null");
                    return;
                }

                // The parameter type is the primitive boolean, so only a proxy method
                // endLive(boolean) matches, not endLive(Boolean); invoke unboxes the boxed
                // argument on the way in.
                Method mEndLive = hostModuleProxy.getClass().getMethod("endLive", boolean.class);
                if (mEndLive != null) {
                    mEndLive.invoke(hostModuleProxy, finishActivity);
                }
            }
        } catch (Exception e) {}
    }

    // lazHostLive.openInputDialog(jsCallback,paramJS)
    @JSMethod
    public void openInputDialog(final JSCallback messageCallback, JSONObject paramJS) {
        LogUtils.logInfo(TAG, (paramJS==null?"lalive.anchorroom.weex.openInputDialog":j_2.a(paramJS, StringConcatUtil.begin("lalive.anchorroom.weex.openInputDialog:"))));
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            Activity mActivity = (Activity) mWXSDKInstance.getUIContext();
            // A dialog window cannot be attached to a finishing or destroyed activity, so opening
            // is skipped then and messageCallback is never called.
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                // A new dialog is made from paramJS on each call and becomes the one the lifecycle
                // callbacks below manage.
                mLiveInputDialog = new FansViewCallbacks(mActivity, paramJS);
                // The listener is set before show, so text sent from the dialog reaches
                // messageCallback through InputDialogCallback.
                mLiveInputDialog.setSendListener(new InputDialogCallback(messageCallback));
                mLiveInputDialog.show();
            }
        }
    }

    // lazHostLive.sendCountValue(paramJS, callback)
    @JSMethod
    public void sendCountValue(JSONObject paramJS, JSCallback messageCallback) {
        LogUtils.logInfo(TAG, (paramJS==null?"lalive.anchorroom.weex.sendCountValue":j_2.a(paramJS, StringConcatUtil.begin("lalive.anchorroom.weex.sendCountValue:"))));
        // Building and sending the count message, and calling back, are left to LazadaWeexUtils;
        // this method only logs and delegates.
        LazadaWeexUtils.countPowerMessage(paramJS, messageCallback);
    }

    // lazHostLive.sendPowerMsg(paramJS, txt, callback)
    @JSMethod
    public void sendPowerMsg(JSONObject paramJS, String txt, JSCallback messageCallback) {
        LogUtils.logInfo(TAG, (paramJS==null?"lalive.anchorroom.weex.sendPowerMsg":j_2.a(paramJS, StringConcatUtil.begin("lalive.anchorroom.weex.sendPowerMsg:"))));
        // txt is forwarded unchanged beside paramJS and the callback; this method only logs and
        // delegates.
        LazadaWeexUtils.sendPowerMessage(paramJS, txt, messageCallback);
    }

    // lazHostLive.sendTextPowerMsg(paramJS, callback)
    @JSMethod
    public void sendTextPowerMsg(JSONObject paramJS, JSCallback messageCallback) {
        LogUtils.logInfo(TAG, (paramJS==null?"lalive.anchorroom.weex.sendTextPowerMsg":j_2.a(paramJS, StringConcatUtil.begin("lalive.anchorroom.weex.sendTextPowerMsg:"))));
        // No separate text argument is passed here, unlike sendPowerMsg; paramJS and the callback
        // go to LazadaWeexUtils as given.
        LazadaWeexUtils.sendTextPowerMessage(paramJS, messageCallback);
    }

    // lazHostLive.sendProduct(paramJS, product, callback)
    @JSMethod
    public void sendProduct(JSONObject paramJS, String product, JSCallback messageCallback) {
        LogUtils.logInfo(TAG, (paramJS==null?"lalive.anchorroom.weex.sendProduct":j_2.a(paramJS, StringConcatUtil.begin("lalive.anchorroom.weex.sendProduct:"))));
        try {
            // With null params nothing is sent and the callback is never called.
            if (paramJS != null) {
                // getInteger returns an Integer, so a missing bizCode unboxes to a
                // NullPointerException that the catch ends with no message sent and no callback.
                int bizCode = paramJS.getInteger("bizCode");
                PowerMessage message = null;
                JSONObject powerMessage = paramJS.getJSONObject("powermsg");
                if (powerMessage != null) {
                    // The powermsg object is turned back into JSON text and parsed into a
                    // PowerMessage, so its keys fill the matching PowerMessage fields.
                    message = JSON.parseObject(powerMessage.toJSONString(), PowerMessage.class);
                }
                // Without a powermsg object there is nothing to send, and JS gets no callback.
                if (message == null) return;
                if (!TextUtils.isEmpty(product)) {
                    // product arrives as a JSON string, not an object, and is parsed into the nano
                    // ShareGood message.
                    TBLiveMessage.ShareGood productInfo = JSON.parseObject(product, TBLiveMessage.ShareGood.class);
                    if (productInfo != null) {
                        // The protobuf bytes replace any data that came with powermsg; an empty
                        // product leaves message.data as parsed.
                        message.data = MessageNano.toByteArray(productInfo);
                    }
                }
                // The send result is handed to JS through PowerMsgCallback as one map of result
                // code, map and extra arguments.
                PowerMsgService.sendMessage(bizCode, message, new PowerMsgCallback(messageCallback));
            }
        } catch (Exception e) { }
    }

    // lazHostLive.sendProducts(paramJS, products, callback)
    @JSMethod
    public void sendProducts(JSONObject paramJS, String products, JSCallback messageCallback) {
        LogUtils.logInfo(TAG, (paramJS==null?"lalive.anchorroom.weex.sendProducts":j_2.a(paramJS, StringConcatUtil.begin("lalive.anchorroom.weex.sendProducts:"))));
        try {
            if (paramJS != null) {
                // As in sendProduct, a missing bizCode throws on unboxing and nothing is sent.
                int bizCode = paramJS.getInteger("bizCode");
                PowerMessage message = null;
                JSONObject powerMessage = paramJS.getJSONObject("powermsg");
                if (powerMessage != null) {
                    message = JSON.parseObject(powerMessage.toJSONString(), PowerMessage.class);
                }
                if (message == null) return;
                if (!TextUtils.isEmpty(products)) {
                    // products must be a JSON array string. For "[{...},{...}]", productList has 2
                    // entries, so totalCount is 2 and goodsList gets two slots filled in order. A
                    // string that is not an array throws and is caught.
                    JSONArray productList = JSON.parseArray(products);
                    TBLiveMessage.ShareGoodsListMsg productListMsg = new TBLiveMessage.ShareGoodsListMsg();
                    productListMsg.totalCount = productList.size();
                    productListMsg.goodsList = new TBLiveMessage.ShareGood[productList.size()];
                    for (int i = 0; i < productList.size(); i++) {
                        // Each entry is read back as a string and parsed on its own into a
                        // ShareGood at the same index.
                        TBLiveMessage.ShareGood productInfo = JSON.parseObject(productList.getString(i), TBLiveMessage.ShareGood.class);
                        productListMsg.goodsList[i] = productInfo;
                    }
                    // The whole list is serialised as one ShareGoodsListMsg; an empty products
                    // string leaves message.data as parsed from powermsg.
                    message.data = MessageNano.toByteArray(productListMsg);
                }
                // Results come back through PowerMsgListCallback, which builds the same result map
                // as PowerMsgCallback.
                PowerMsgService.sendMessage(bizCode, message, new PowerMsgListCallback(messageCallback));
            }
        } catch (Exception e) { }
    }

    // lazHostLive.closeLive()
    @JSMethod
    public void closeLive() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.closeLive");
        // Finishes the hosting activity directly rather than through the host proxy, so no endLive
        // call is made here.
        Context context = mWXSDKInstance.getUIContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // lazHostLive.resetScreen()
    @JSMethod(uiThread = true)
    public void resetScreen(JSCallback messageCallback) {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.resetScreen");
        if (mWXSDKInstance.getUIContext() instanceof Activity) {
            try {
                Activity activity = (Activity) mWXSDKInstance.getUIContext();
                // resetScreen is called on the activity itself, not on the host proxy; only the
                // three checked reflection exceptions are caught here.
                Method method = activity.getClass().getMethod("resetScreen");
                method.invoke(activity);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    // lazHostLive.setInterceptBack(boolean)
    @JSMethod(uiThread = false)
    public void setInterceptBack(boolean intercept) {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.setInterceptBack:" + intercept);
        // The flag is shared through the LazadaHostEnv singleton, and isInterceptBack returns the
        // same stored value.
        LazadaHostEnv.getInstance().setInterceptBack(intercept);
    }

    @JSMethod(uiThread = false)
    public boolean isInterceptBack() {
        LogUtils.logInfo(TAG, "lalive.anchorroom.weex.isInterceptBack");
        return LazadaHostEnv.getInstance().isInterceptBack();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        TBLiveRuntime.getInstance().getLogAdapter().log(TAG, "onActivityStop");
        // A showing dialog is dismissed and dropped when the activity stops; a dialog that is not
        // showing stays in the field until destroy clears it.
        if (mLiveInputDialog != null && mLiveInputDialog.isShowing()) {
            mLiveInputDialog.dismiss();
            mLiveInputDialog = null;
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        TBLiveRuntime.getInstance().getLogAdapter().log(TAG, "onActivityDestroy");
        // Drops the dialog reference at destroy so the module no longer holds a dialog tied to
        // this activity, whether or not it was shown.
        mLiveInputDialog = null;
    }
}
