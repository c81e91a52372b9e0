/*
 * Carries out the voucher actions a component triggers (copying a code, collecting a voucher,
 * opening its URL) and reports each one to the tracker. Collecting goes through LoginHelper, which
 * is handed a CollectRunnable. That runnable sends the request via VoucherRemoteRequester and
 * passes the result to the caller's callback and the tracker. Every tracking map starts from
 * buildTrackParams, which takes the item's own tracking map and adds the scene. Subclasses may
 * override showToast, but the action methods are final.
 */
package com.zalnotra.android.component.voucher.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.component.voucher.bean.VoucherItemModel;
import com.zalnotra.android.component.voucher.bean.VoucherResponseModel;
import com.zalnotra.android.component.voucher.callback.VoucherCollectCallback;
import com.zalnotra.android.component.voucher.track.VoucherSceneProvider;
import com.zalnotra.android.component.voucher.track.VoucherTracker;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRootView;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class VoucherActionImpl implements VoucherToaster {
    protected VoucherRemoteRequester requester;
    protected Context context;

    protected VoucherSceneProvider sceneProvider;
    protected VoucherTracker tracker;

    /**
     * Created on the first collectVoucher call and reused after that.
     */
    private LoginHelper loginHelper;

    /**
     * The requester gets the same scene provider, so the request scene and the tracking scene come
     * from one source.
     */
    public VoucherActionImpl(Context context, VoucherTracker tracker, VoucherSceneProvider sceneProvider) {
        this.context = context;
        this.tracker = tracker;
        this.sceneProvider = sceneProvider;
        this.requester = new VoucherRemoteRequester(sceneProvider);
    }

    /**
     * Returns false at once, without tracking, when the item has no code. Otherwise it tracks the
     * copy whether or not the clipboard step worked, and returns whether it did.
     */
    public final boolean copyVoucherCode(DXRootView rootView, VoucherItemModel model) {
        if (TextUtils.isEmpty(model.voucherCode)) { return false;}
        boolean copySuccess = false;
        try {
            Context context = this.context;
            String voucherCode = model.voucherCode;
            final String VOUCHER_LABEL = "Voucher";
            // If getSystemService gives null or anything throws, nothing is copied and copySuccess
            // stays false.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(VOUCHER_LABEL, voucherCode);
            if(clipboard != null) {
                clipboard.setPrimaryClip(clip);
                copySuccess = true;
            }
        }catch (Exception e) {
        }finally {
            // Sitting in finally, the toast still runs after a caught exception, but only once the
            // clip was set; its text joins two string resources with a space.
            if(copySuccess) {
                String msg = String.format("%s %s",
                        rootView.getContext().getString(R.string.laz_static_voucher_copied_success),
                        rootView.getContext().getString(R.string.laz_static_voucher_success_copy_code));
                showToast(msg, rootView);
            }
        }
        if(tracker != null) {
            Map<String, String> params = buildTrackParams(model);
            // The code itself is added on top of the shared params, so the copy event carries it.
            params.put("voucherCode", model.voucherCode);
            tracker.trackEvent(tracker.buildSpm("copyVoucher"), "voucher_component_copy", params);
        }
        return copySuccess;
    }

    /**
     * Makes sure a LoginHelper exists and hands it the collect runnable. Both tracking events are
     * sent right away, before any result is known.
     */
    public final void collectVoucher(VoucherItemModel model, VoucherCollectCallback callback) {
        if (loginHelper == null) {
            loginHelper = new LoginHelper(context);
        }
        CollectRunnable runnable = new CollectRunnable(model, callback);
        // loginWithDefaultContext decides when the runnable runs, so the collect request may happen later
        // than the tracking below.
        loginHelper.loginWithDefaultContext(runnable);
        if(tracker != null) {
            // Each click sends two events: a plain click, then a benefit event with lifecycle
            // collect_click. Each event gets its own fresh map, because the second one is
            // modified.
            tracker.trackEvent(tracker.buildSpm("voucher"), "voucher_btn_click", buildTrackParams(model));
            Map<String, String> params = buildTrackParams(model);
            params.put("lifecycle", "collect_click");
            tracker.trackEvent(tracker.buildSpm("voucher"), "/lazada-marketing.ug.benefit", params);
        }
    }

    /**
     * Does nothing, not even tracking, when the item has no URL. A navigation error is swallowed,
     * so the useNow event is still tracked.
     */
    public final void openVoucherUrl(final VoucherItemModel model) {
        if(TextUtils.isEmpty(model.getUrl())) { return;}

        final String url = model.getUrl();
        if(!TextUtils.isEmpty(url)) {
            try {
                Dragon.navigation(context, url).start();
            } catch (Exception e) {
            }
        }
        if(tracker != null) {
            Map<String, String> params = buildTrackParams(model);
            params.put("url", url);
            tracker.trackEvent(tracker.buildSpm("useNow"), "voucher_component_use_now", params);
        }
    }

    /**
     * Builds a toast that uses the root view as its custom view and shows it; any failure is
     * swallowed, so the toast may not appear.
     */
    @Override
    public void showToast(String msg, DXRootView container) {
        try{
            ToastBuilder builder = new ToastBuilder();
            builder.setCustomView(container);
            builder.setMessage(msg);
            builder.build(container.getContext()).show(null);
        }catch (Exception e) {
        }
    }

    /**
     * Starts from the item's buildTracking map, or an empty map when model is null, then adds the
     * scene. Each call returns a new map, so callers can add keys to it. The return of
     * onBuildTrackParams is not used.
     */
    public final Map<String, String> buildTrackParams(VoucherItemModel model) {
        Map<String, String> params = null;
        if (model != null) {
            params = model.buildTracking();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // ======================================================================================================
        // 以下是共用参数
        if (sceneProvider != null) {
            params.put("scene", sceneProvider.getScene());
            sceneProvider.onBuildTrackParams();
        }
        return params;
    }

    /**
     * Deferred collect action that keeps the item and callback until LoginHelper runs it.
     */
    public final class CollectRunnable implements Runnable {
        private VoucherCollectCallback callback;
        private VoucherItemModel voucherItem;

        public CollectRunnable(VoucherItemModel model, VoucherCollectCallback callback) {
            this.voucherItem = model;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // A null item sends nothing and calls no callback.
            if (voucherItem == null) { return; }
            // Sends the item's collect params. The listener maps the result into one callback call
            // and two tracker events.
            requester.sendRequest(voucherItem.buildCollectParams(), new LazAbsRemoteListener() {

                @Override
                public void onResultError(MtopResponse response, String msg) {
                    // On a failed call, the callback gets the response's retMsg, and tracking
                    // records collectStatus false along with the retCode.
                    if(callback != null) {
                        callback.onError(response.getRetMsg());
                    }
                    CollectRunnable runnable = CollectRunnable.this;
                    if (runnable.getOuter().tracker != null) {
                        Map<String, String> params = runnable.getOuter().buildTrackParams(runnable.voucherItem);
                        params.put("errorCode", response.getRetCode());
                        params.put("collectStatus", "false");
                        // The same map serves both events: the collect event is sent before the
                        // lifecycle keys are added, and the custom event then carries those extra
                        // keys.
                        tracker.trackEvent(tracker.buildSpm("voucher"),
                                "voucher_component_collect", params);
                        params.put("lifecycle", "collect_callback");
                        params.put("is_success", "0");
                        params.put("code", response.getRetCode());
                        tracker.trackCustom(tracker.buildSpm("voucher"), params);
                    }
                }

                @Override
                public void onResultSuccess(JSONObject jsonObject) {
                    try {
                        // collectStatus below comes from the parsed success flag, while is_success
                        // 1 and code 200 only mark that the call returned.
                        VoucherResponseModel responseModel = jsonObject.toJavaObject(VoucherResponseModel.class);
                        if (callback != null) {
                            callback.onSuccess(responseModel);
                        }
                        CollectRunnable runnable = CollectRunnable.this;
                        if (runnable.getOuter().tracker != null) {
                            Map<String, String> params = runnable.getOuter().buildTrackParams(runnable.voucherItem);
                            params.put("collectStatus", responseModel.success ? "true" : "false");
                            params.put("errorCode", responseModel.getErrorCode());
                            params.put("uuid",
                                    responseModel.uuid);
                            tracker.trackEvent(tracker.buildSpm("voucher"),
                                    "voucher_component_collect", params);
                            params.put("lifecycle", "collect_callback");
                            params.put("is_success", "1");
                            params.put("code", "200");
                            tracker.trackCustom(tracker.buildSpm("voucher"), params);
                        }
                    } catch (Exception e) {
                        // Any exception from parsing, from the callback or from tracking lands
                        // here. The callback then gets onSuccess(null), not onError, and tracking
                        // records PARSE_EXCEPTION with the exception message as the code.
                        if(callback != null) {
                            callback.onSuccess(null);
                        }
                        CollectRunnable runnable = CollectRunnable.this;
                        if (runnable.getOuter().tracker != null) {
                            Map<String, String> params = runnable.getOuter().buildTrackParams(runnable.voucherItem);
                            params.put("errorCode", "PARSE_EXCEPTION");
                            params.put("collectStatus", "false");
                            tracker.trackEvent(tracker.buildSpm("voucher"),
                                    "voucher_component_collect", params);
                            params.put("lifecycle", "collect_callback");
                            params.put("is_success", "0");
                            params.put("code", e.getMessage());
                            tracker.trackCustom(tracker.buildSpm("voucher"), params);
                        }
                    }
                }
            });
        }

        /**
         * Lets the listener reach the enclosing instance's tracker and buildTrackParams.
         */
        final VoucherActionImpl getOuter() {
            return VoucherActionImpl.this;
        }
    }
}
