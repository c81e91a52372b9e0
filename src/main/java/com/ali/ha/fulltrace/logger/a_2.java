// The project's helper that its callers name com.ali.ha.fulltrace.logger.a_2 (in src/main/java because it
// names project types): the settings pages' trace logger and the payment result page's segment filter, the
// renderers' component factory, the PHA link checks, one-time Hilux set-up, and the mtop sender of the
// message-box requests.
package com.ali.ha.fulltrace.logger;

import android.net.Uri;
import android.os.Handler;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.payment.core.component.PlaceOrderResultActionComponent;
import com.alvavia.android.payment.core.mode.ComponentTag;
import com.alvavia.android.payment.core.structure.ArisePaymentBaseStructure;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.component.hilux.orange.HiluxErrorMappingOrangeManager;
import com.zalnotra.android.component.hilux.orange.HiluxSwitchOrangeManager;
import com.zalnotra.android.fastinbox.network.LazMsgboxMtopRequest;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.component.BaseComponent;
import com.zalnotra.android.xrender.component.ComponentFactory;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;

public class a_2 implements SegmentFilter {

    /** Parsed PHA manifest schedules; the manifest helper fills and clears it. */
    public static JSONObject b;

    /** Set once the bottom notice has shown; the home page then hides/shows its bar on scroll. */
    public static boolean d;

    /**
     * Volatile, so the unlocked first check in l() sees a flag set under the lock on another
     * thread.
     */
    private static volatile boolean hiluxReady;

    public a_2() {
    }

    /**
     * The payment result page's segments: the root heads the page (page top), the top popup and
     * the result action get their slots, an empty component marks the page empty, and the rest
     * is the page body in order.
     */
    @Override
    public FilterResult filterSegments(List<Component> segments) {
        ArisePaymentBaseStructure structure = new ArisePaymentBaseStructure();
        // A null list gives an empty structure, not null.
        if (segments == null) {
            return structure;
        }
        for (Component component : segments) {
            // Every entry must be non-null, because getTag() is called on each one.
            ComponentTag tag = ComponentTag.fromDesc(component.getTag());
            if (ComponentTag.ROOT == tag) {
                structure.getPageTop().add(component);
            } else if (ComponentTag.TRADE_RESULT_TOP_POPUP == tag) {
                structure.setPageTopPopup(component);
            } else if (ComponentTag.PLACE_ORDER_RESULT_ACTION == tag) {
                // A component under this tag must be a PlaceOrderResultActionComponent. Any other
                // class throws ClassCastException here.
                structure.setResultActionComponent((PlaceOrderResultActionComponent) component);
            } else {
                if (ComponentTag.EMPTY == tag) {
                    structure.setEmptyStatus();
                }
                // An empty-tagged component marks the page empty and is still added to the body.
                structure.getPageBody().add(component);
            }
        }
        return structure;
    }

    /**
     * Builds the component for one DSL node. Under a colorful container only its own image and list
     * components are built; elsewhere the renderer's factory decides. Null for an unknown type.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseComponent> T a(InstanceContext context, ComponentDsl dsl, BaseComponent parent) {
        // A null node or node type builds nothing.
        if (dsl == null || dsl.type == null) {
            return null;
        }
        // Under this container, a type other than image or list returns null. It does not fall
        // back to the renderer's factory.
        if (parent instanceof component.ContainerComponent) {
            component.ContainerComponent container = (component.ContainerComponent) parent;
            if (ComponentDsl.TYPE_IMAGE.equals(dsl.type)) {
                return (T) new component.ImageComponent(context, dsl, container);
            }
            if (ComponentDsl.TYPE_LIST_VIEW.equals(dsl.type)) {
                return (T) new component.ListComponent(context, dsl, container);
            }
            return null;
        }
        return (T) ComponentFactory.instantiate(context, dsl, parent);
    }

    /** True when the link asks for a PHA page ("pha=true"). */
    public static boolean h(Uri uri) {
        // Opaque links are rejected first, because Uri.getQueryParameter throws on a
        // non-hierarchical URI.
        if (uri == null || !uri.isHierarchical()) {
            return false;
        }
        // The match is exact and case-sensitive: "TRUE" or "1" is not PHA.
        return "true".equals(uri.getQueryParameter("pha"));
    }

    /** Whether a PHA link must carry wh_pid to open as PHA (Orange "lazpha"/"need_wh_pid"). */
    public static boolean g() {
        // The default is "false". Only the exact value "true" switches it on.
        return "true".equals(OrangeConfig.getInstance().getConfig("lazpha", "need_wh_pid", "false"));
    }

    /** Whether near-white images get a white frame (Orange "lazada_image"/"white_edge_padding"). */
    public static boolean j() {
        return "true".equals(OrangeConfig.getInstance().getConfig("lazada_image", "white_edge_padding", "false"));
    }

    /** Sets up the error mapping (Hilux) once: its switches and its mapping tables. */
    public static void l() {
        if (hiluxReady) {
            return;
        }
        // The flag is set under the lock before init runs. A second caller returns at once, even
        // while init is still running, and a throwing init is not retried.
        synchronized (a_2.class) {
            if (hiluxReady) {
                return;
            }
            hiluxReady = true;
        }
        HiluxSwitchOrangeManager.INSTANCE.init();
        HiluxErrorMappingOrangeManager.INSTANCE.init();
    }

    /** Sends a message-box request through mtop; an invalid request is not sent. */
    public static void m(LazMsgboxMtopRequest request, IRemoteBaseListener listener, Handler handler) {
        // Nothing is sent and the listener is never called for a null or invalid request.
        if (request == null || !request.checkValid()) {
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.mtopApiName);
        mtopRequest.setVersion(request.mtopApiVersion);
        mtopRequest.setNeedEcode(request.needEcode);
        mtopRequest.setNeedSession(request.needSession);
        // Without params, no data body is set.
        if (request.requestParams != null) {
            mtopRequest.setData(JSON.toJSONString(request.requestParams));
        }
        MtopBusiness business = MtopBusiness.build(MtopProvider.getMtop(), mtopRequest);
        business.ttid(OrangeServerConfig.clientTag);
        if (request.useWua) {
            business.useWua();
        }
        if (request.httpMethod != null) {
            business.reqMethod(request.httpMethod);
        }
        // Zero or negative timeout and retry values keep MtopBusiness's own defaults.
        if (request.connectionTimeoutMills > 0) {
            business.setConnectionTimeoutMilliSecond(request.connectionTimeoutMills);
        }
        if (request.socketTimeoutMills > 0) {
            business.setSocketTimeoutMilliSecond(request.socketTimeoutMills);
        }
        if (request.retryTimes > 0) {
            business.retryTime(request.retryTimes);
        }
        // The handler is only set when one is given.
        if (handler != null) {
            business.handler(handler);
        }
        // The listener is registered before startRequest, so it is in place for the response.
        business.registerListener(listener);
        // With responseClazz the response is parsed into that class. Otherwise the untyped start
        // is used.
        if (request.responseClazz != null) {
            business.startRequest(request.responseClazz);
        } else {
            business.startRequest();
        }
    }
}
