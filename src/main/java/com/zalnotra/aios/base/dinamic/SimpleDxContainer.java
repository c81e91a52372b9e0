/*
 * A FrameLayout that hosts a ChameleonContainer and renders DX cards into it through
 * DxHelper.renderDxContentView, passing its own sparse arrays of widget nodes, event handlers and
 * expression parsers. Render results are relayed to an external OnDxRenderListener with this
 * layout as the container, and after success the rendered root view is tagged with this object.
 * onDxEvent dispatches each event to the DxActionListener registered under the event's identifier.
 */
package com.zalnotra.aios.base.dinamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.dinamic.handler.CommonEventHandler;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.uikit.AiosHintView;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.s_2;
import com.taobao.android.dinamicx.expression.parser.h;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.z_2;

import java.util.HashMap;

public class SimpleDxContainer extends FrameLayout implements DxEventListener {

    /**
     * Created and added as a child in the constructor; other methods still check it for null.
     */
    private ChameleonContainer chameleonContainer;
    /**
     * Raw map from event name to listener. registerEventListener is the only place that adds
     * entries and accepts only DxActionListener, so the cast in onDxEvent holds.
     */
    private final HashMap eventListeners;
    /**
     * Created once per container and handed, with the two arrays below, to every
     * renderDxContentView call.
     */
    private final DXLongSparseArray<z_2> widgetNodes;
    private final DXLongSparseArray<h> expressionParsers;
    private final DXLongSparseArray<s_2> eventHandlers;

    /**
     * External listener; may be null, in which case render results are dropped.
     */
    private OnDxRenderListener dxRenderListener;

    /**
     * Reports SimpleDxContainer.this rather than the container argument, so callers receive this
     * FrameLayout, which DxDialogContainer then moves into its dialog.
     */
    private final OnDxRenderListener renderListener = new OnDxRenderListener() {
        @Override
        public void onRenderSuccess(ViewGroup container) {
            if (dxRenderListener != null) {
                dxRenderListener.onRenderSuccess(SimpleDxContainer.this);
            }
            // Expose this container as the DX event handler of the rendered root view
            if (chameleonContainer != null
                    && chameleonContainer.getDXRootView() != null) {
                chameleonContainer.getDXRootView().setTag(R.id.laz_aios_dx_event_handler, SimpleDxContainer.this);
            }
        }

        @Override
        public void onRenderFailed(int errorCode) {
            if (dxRenderListener != null) {
                dxRenderListener.onRenderFailed(errorCode);
            }
        }
    };
    private AiosHintView.OnRetryClickListener retryClickListener;

    public SimpleDxContainer(Context context) {
        super(context);
        this.eventListeners = new HashMap();
        this.widgetNodes = new DXLongSparseArray();
        this.expressionParsers = new DXLongSparseArray();
        this.eventHandlers = new DXLongSparseArray();

        this.chameleonContainer = new ChameleonContainer(context);
        addView(chameleonContainer);
        // Every container gets a CommonEventHandler at construction; owners such as
        // DxDialogContainer add more afterwards.
        registerEventHandler(-635347518281099250L, new CommonEventHandler());
    }

    /**
     * Has no effect before a render has produced a root view, so call it after render success.
     */
    public void setItemContainerTag(Object tag) {
        if (chameleonContainer != null
                && chameleonContainer.getDXRootView() != null) {
            chameleonContainer.getDXRootView().setTag(R.id.laz_aios_dx_item_container, tag);
        }
    }

    /**
     * An id of zero is ignored.
     */
    public void registerEventHandler(long eventId, b_2 l) {
        if (eventId != 0) {
            eventHandlers.i(eventId, l);
        }
    }

    /**
     * A null or empty name is ignored, and registering again under the same name replaces the
     * earlier listener.
     */
    public void registerEventListener(String eventName, DxActionListener l) {
        if (!TextUtils.isEmpty(eventName)) {
            eventListeners.put(eventName, l);
        }
    }

    /**
     * Renders only a non-null card whose isValid is true, converting its template to a JSONObject
     * with fastjson. An invalid card is only logged and fires no failure callback, so a waiting
     * listener hears nothing.
     */
    public void bindData(DxCardItem card, String identifier) {
        if (card != null && card.isValid()) {
            DxHelper.renderDxContentView(identifier,
                    chameleonContainer,
                    (JSONObject) JSON.toJSON(card.template),
                    card.data,
                    renderListener,
                    widgetNodes,
                    eventHandlers,
                    expressionParsers);
        } else {
            AiosLog.d("SimpleDxContainer", "bindData invalid data " + card);
        }
    }

    @Override
    public void onDxEvent(@NonNull String identifier, String eventName, JSONObject params) {
        DxActionListener eventListener = (DxActionListener) eventListeners.get(identifier);
        if (eventListener != null) {
            eventListener.onDxAction(params, eventName);
        }
    }

    public ChameleonContainer getChameleonContainer() {
        return chameleonContainer;
    }

    /**
     * Replaces any earlier listener; null is allowed because every use is null-checked.
     */
    public void setOnDxRenderListener(OnDxRenderListener l) {
        this.dxRenderListener = l;
    }

    public void setRetryClickListener(AiosHintView.OnRetryClickListener l) {
        this.retryClickListener = l;
    }
}
