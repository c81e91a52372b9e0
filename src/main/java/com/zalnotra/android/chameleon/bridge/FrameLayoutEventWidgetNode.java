/*
 * Frame-layout widget node that listens for named events. A string attribute supplies
 * comma-separated event names, and each render looks up the context's CMLLazEventCenter and
 * registers this node, with its view, as observer of each name. When an event arrives, onEvent
 * checks the root view's visibility for debug logging and posts the name and arguments as an
 * ObserverEvent. Cloning copies the event names, while build and the nested factory produce fresh,
 * unconfigured nodes.
 */
package com.zalnotra.android.chameleon.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.chameleon.EventObserver;
import com.zalnotra.android.chameleon.util.ArrayUtils;
import com.zalnotra.android.chameleon.util.ChameleonContextUtils;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.f_2;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * Framelayout 容器
 */
public final class FrameLayoutEventWidgetNode extends f_2 implements EventObserver {

    private static ChameleonLogger log = ChameleonLogger.getLogger("DXLazFrameLayoutWidgetNode");
    /**
     * Raw comma-separated event names; it stays null until the attribute is set or copied by
     * onClone, and while null or empty onRenderView registers nothing.
     */
    private String eventNames;


    @Override
    public final void onEvent(String event, Object[] args) {
        // A null or empty event name is dropped before any check or posting.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        boolean isShown = true;
        // Checks run in order and stop at the first failure: no root view, a visibility flag other
        // than VISIBLE, isShown false because an ancestor is hidden or the view is detached, then
        // getGlobalVisibleRect reporting no on-screen area; each failure sets isShown false and
        // logs why.
        View dxRootView = getDXRuntimeContext().getRootView();
        if (dxRootView == null) {
            isShown = false;
            log.debug("dxRootView is null");
        } else {
            if (dxRootView.getVisibility() != View.VISIBLE) {
                isShown = false;
                log.debug("%s is not visible", this);
            } else if (!dxRootView.isShown()) {
                isShown = false;
                log.debug("%s is not shown", this);
            } else {
                Rect rect = new Rect();
                if (!dxRootView.getGlobalVisibleRect(rect)) {
                    isShown = false;
                    log.debug("%s is not global visible, rect: %s", this, rect);
                }
            }
        }
        if (!isShown) {
            log.debug("view is not shown on screen, ignore event %s", event);
        }
        log.debug("%s handleEvent ",  toString());
        ObserverEvent observerEvent = new ObserverEvent(event, args);
        this.postEvent(observerEvent);
    }

    @Override
    public final DXWidgetNode build(Object o) {
        return new FrameLayoutEventWidgetNode();
    }

    @Override
    public final void onBeforeBindChildData() {
        super.onBeforeBindChildData();

    }

    @Override
    protected final void onBindEvent(Context context, View view, long event) {
        super.onBindEvent(context, view, event);

    }

    @Override
    public final void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // A source of any other type is ignored entirely, including the super.onClone call.
        if (dxWidgetNode != null && dxWidgetNode instanceof FrameLayoutEventWidgetNode) {
            super.onClone(dxWidgetNode, b);
            FrameLayoutEventWidgetNode widgetNode = (FrameLayoutEventWidgetNode) dxWidgetNode;
            eventNames = widgetNode.eventNames;
        }
    }

    @Override
    protected final View onCreateView(Context context) {
        return new DXNativeFrameLayout(context);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        log.debug("%s registerEvent ", toString());
        // Registration needs both an event center and non-empty eventNames; with "a,b" the node is
        // registered for "a" and for "b", keyed to the rendered view.
        CMLLazEventCenter eventCenter = ChameleonContextUtils.getLazEventCenter(this.getDXRuntimeContext());
        if (eventCenter != null && !TextUtils.isEmpty(eventNames)) {
            String[] _eventNames = eventNames.split(",");
            if (!ArrayUtils.isEmpty(_eventNames)) {
                for (String eventName : _eventNames) {
                    eventCenter.registerWidgetObserver(eventName, view, this);
                }
            }
        }
    }

    @Override
    protected final void onSetStringAttribute(long key, String value) {
        // Only the attribute whose key equals this constant sets eventNames; every other string
        // attribute goes to the superclass.
        if (key == 3785905400511142050L) {
            eventNames = value;
        } else {
            super.onSetStringAttribute(key, value);
        }

    }

    /**
     * Creates a new node on each call; the argument is not used.
     */
    public static final class WidgetNodeFactory implements z_2 {
        @Override
        public final DXWidgetNode build(Object nodeRenderManager) {
            return new FrameLayoutEventWidgetNode();
        }
    }
}
