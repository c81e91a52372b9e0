package com.zalnotra.android.poplayer.nativepop;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.zalnotra.android.provider.poplayer.PopLayerController;
import com.zalnotra.android.provider.poplayer.PopLayerResponse;
import com.zalnotra.android.xrender.XRenderInstance;

import java.util.HashMap;

/**
 * Content of a native pop (PopNativeView): renders the template of the pop layer config
 * (PopLayerController) with XRender, filled with the config's response data.
 * <ul>
 * <li>The page shown opens the pop (NativeUiEventHandler.handleBack -> onOpen); its close / execute
 * actions close it (closeAndNotify).</li>
 * <li>A "voucherLogin" action marks the pop dismissed while the user logs in; the login's
 * auth-success broadcast then finishes it (handleDismissed). Any other login reloads the config
 * and closes a pop that has not rendered when the reload fails (AuthSuccessReceiver).</li>
 * </ul>
 */
final class NativePopController {

    /**
     * Registered with LocalBroadcastManager, so only in-app broadcasts with this action are
     * received, not system ones.
     */
    static final String ACTION_AUTH_SUCCESS = "com.zalnotra.android.auth.AUTH_SUCCESS";

    @NonNull
    private final Context context;
    @NonNull
    private final com.alibaba.poplayer.trigger.g_2 popRequest;
    @NonNull
    final PopNativeListener closeCallback;

    /**
     * Volatile so the auth receiver's check sees a flag set by markDismissed.
     */
    volatile boolean dismissed;
    /**
     * Makes closeAndNotify run its callback at most once.
     */
    private boolean closed;
    @Nullable
    private XRenderInstance xRenderInstance;
    @Nullable
    private AuthSuccessReceiver authReceiver;

    NativePopController(@NonNull Context context, @NonNull com.alibaba.poplayer.trigger.g_2 popRequest,
                        @NonNull PopNativeListener closeCallback) {
        this.context = context;
        this.popRequest = popRequest;
        this.closeCallback = closeCallback;
    }

    /** The pop's content, or null when there is no config or template to render. */
    @Nullable
    final ViewGroup createView(@Nullable PopLayerResponse config) {
        String template = PopLayerController.getInstance().getTemplateContent();
        // Checked before anything is built, so no XRender instance or login receiver exists when
        // nothing can render.
        if (config == null || TextUtils.isEmpty(template)) {
            return null;
        }
        XRenderInstance instance = new XRenderInstance(context);
        instance.setGlobalData(config.getRawResponse());
        HashMap<String, String> trackingInfo = new HashMap<>();
        config.fillUtTracking(trackingInfo);
        // With no config item, the tracking info lacks indexID and uuid.
        BaseConfigItem configItem = popRequest.h();
        if (configItem != null) {
            trackingInfo.put("indexID", configItem.indexID);
            trackingInfo.put("uuid", configItem.uuid);
        }
        instance.setTrackingInfo(trackingInfo);
        Event event = popRequest.i();
        // A null event gives a null page name.
        instance.setPageName(event == null ? null : event.curPage);
        instance.setUIEvent(new NativeUiEventHandler(this));
        instance.setCustomEvent(new NativeCustomEventHandler(this));
        // The instance is stored and the receiver registered before loadPage, so isRenderReady,
        // release and a login during loading all see this pop.
        xRenderInstance = instance;
        registerAuthReceiver();
        return instance.loadPage(template);
    }

    /** The user leaves the pop to log in for its voucher; the login's result finishes it. */
    final void markDismissed() {
        dismissed = true;
    }

    final void release() {
        // The receiver goes first, so no login result reaches a released pop.
        unregisterAuthReceiver();
        if (xRenderInstance != null) {
            // Cancels a load still in progress. Clearing the field afterwards makes isRenderReady
            // false.
            xRenderInstance.cancelInitRequest(true);
            xRenderInstance = null;
        }
    }

    static boolean isRenderReady(NativePopController controller) {
        XRenderInstance instance = controller.xRenderInstance;
        // False before createView and after release.
        return instance != null && instance.isContainerReady();
    }

    static void handleDismissed(NativePopController controller) {
        // The flag is cleared first, so the dismissed state does not outlive the close.
        controller.dismissed = false;
        closeAndNotify(controller);
    }

    /** Closes the pop once: its host view closes and the login receiver goes. */
    static void closeAndNotify(NativePopController controller) {
        if (controller.closed) {
            return;
        }
        controller.closed = true;
        // The receiver is removed before the callback, so no later login broadcast reaches a
        // closed pop.
        controller.unregisterAuthReceiver();
        controller.closeCallback.onClose();
    }

    private void registerAuthReceiver() {
        // Registering is idempotent while a receiver is held.
        if (authReceiver == null) {
            authReceiver = new AuthSuccessReceiver(this);
            // Register and unregister both go through the application context, so the pair matches
            // whichever context the pop was built with.
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(authReceiver, new IntentFilter(ACTION_AUTH_SUCCESS));
        }
    }

    private void unregisterAuthReceiver() {
        if (authReceiver != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(authReceiver);
            authReceiver = null;
        }
    }
}
