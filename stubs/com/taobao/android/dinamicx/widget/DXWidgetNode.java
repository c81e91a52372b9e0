// Stand-in for DinamicX's DXWidgetNode: a node of a template's widget tree. It keeps its
// attributes, its children and its runtime context, and builds its native view through the
// overridable steps (onCreateView, onSet*Attribute, onMeasure, onRenderView, onBindEvent) that
// the project's widget nodes override. No template layout engine stands behind it.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.s_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a node's attributes, event ids, children and runtime context in plain fields and
 * collections, and builds Android views in two passes. createView makes the view tree, adding
 * child views only when the parent's view is a ViewGroup, and tags each view with its node.
 * renderView then walks the same tree, applying onRenderView, onBindEvent for each event id and
 * the stored visibility. Measuring only calls onMeasure, whose default sizes come from
 * defaultSize; layout records the position and clears needLayout. postEvent tries onEvent first
 * and falls back to the runtime context's handler only for registered event ids.
 */
public class DXWidgetNode implements z_2 {
    /** view tag key under which a native view keeps its widget node */
    public static final int TAG_WIDGET_NODE = 0x7e0f0001;

    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    /** measure specs, laid out as View.MeasureSpec */
    public static class DXMeasureSpec {
        public static final int UNSPECIFIED = View.MeasureSpec.UNSPECIFIED;
        public static final int EXACTLY = View.MeasureSpec.EXACTLY;
        public static final int AT_MOST = View.MeasureSpec.AT_MOST;

        public static int makeMeasureSpec(int size, int mode) {
            return View.MeasureSpec.makeMeasureSpec(size, mode);
        }

        /** makeMeasureSpec */
        public static int a(int size, int mode) {
            return View.MeasureSpec.makeMeasureSpec(size, mode);
        }

        public static int getMode(int measureSpec) {
            return View.MeasureSpec.getMode(measureSpec);
        }

        public static int getSize(int measureSpec) {
            return View.MeasureSpec.getSize(measureSpec);
        }
    }

    protected DXRuntimeContext dXRuntimeContext;
    protected WeakReference<View> weakView;
    protected DXWidgetNode parentWidget;
    protected DXWidgetNode referenceNode;
    protected DXWidgetNode sourceWidget;
    protected final ArrayList<DXWidgetNode> children = new ArrayList<>();
    protected final Map<Long, Object> attributes = new HashMap<>();
    protected final List<Long> eventIds = new ArrayList<>();
    protected Map<String, Object> bindingXExecutingMap = new HashMap<>();
    protected String userId;
    protected int autoId;
    protected int visibility = View.VISIBLE;
    public int layoutWidth = WRAP_CONTENT;
    public int layoutHeight = WRAP_CONTENT;
    protected int layoutGravity;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    protected int direction;
    public int measuredWidth;
    public int measuredHeight;
    protected int left;
    protected int top;
    protected int pageIndex;
    protected boolean needLayout = true;
    protected boolean needParse;

    public DXWidgetNode() {
    }

    /** builds a fresh node of this kind; the project's nodes override it */
    @Override
    public DXWidgetNode build(Object param) {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return new DXWidgetNode();
        }
    }

    // ---- steps the project's nodes override ----

    protected View onCreateView(Context context) {
        return new View(context);
    }

    protected void onRenderView(Context context, View view) {
    }

    protected void onBindEvent(Context context, View view, long eventId) {
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(defaultSize(layoutWidth, widthMeasureSpec),
                defaultSize(layoutHeight, heightMeasureSpec));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        if (widgetNode == null) {
            return;
        }
        attributes.putAll(widgetNode.attributes);
        eventIds.addAll(widgetNode.eventIds);
        userId = widgetNode.userId;
        autoId = widgetNode.autoId;
        visibility = widgetNode.visibility;
        layoutWidth = widgetNode.layoutWidth;
        layoutHeight = widgetNode.layoutHeight;
        layoutGravity = widgetNode.layoutGravity;
        direction = widgetNode.direction;
        dXRuntimeContext = widgetNode.dXRuntimeContext;
        sourceWidget = widgetNode;
    }

    /** called before the children get their data */
    public void onBeforeBindChildData() {
    }

    protected boolean onEvent(DXEvent event) {
        return false;
    }

    protected void onSetIntAttribute(long key, int value) {
    }

    protected void onSetLongAttribute(long key, long value) {
    }

    protected void onSetDoubleAttribute(long key, double value) {
    }

    protected void onSetStringAttribute(long key, String value) {
    }

    protected void onSetListAttribute(long key, JSONArray value) {
    }

    protected void onSetMapAttribute(long key, JSONObject value) {
    }

    protected void onSetObjAttribute(long key, Object value) {
    }

    public int getDefaultValueForIntAttr(long key) {
        return 0;
    }

    public long getDefaultValueForLongAttr(long key) {
        return 0L;
    }

    public double getDefaultValueForDoubleAttr(long key) {
        return 0.0;
    }

    public String getDefaultValueForStringAttr(long key) {
        return null;
    }

    // ---- attributes ----

    public void setIntAttribute(long key, int value) {
        attributes.put(key, value);
        onSetIntAttribute(key, value);
    }

    public void setLongAttribute(long key, long value) {
        attributes.put(key, value);
        onSetLongAttribute(key, value);
    }

    public void setDoubleAttribute(long key, double value) {
        attributes.put(key, value);
        onSetDoubleAttribute(key, value);
    }

    public void setStringAttribute(long key, String value) {
        attributes.put(key, value);
        onSetStringAttribute(key, value);
    }

    public void setListAttribute(long key, JSONArray value) {
        attributes.put(key, value);
        onSetListAttribute(key, value);
    }

    public void setMapAttribute(long key, JSONObject value) {
        attributes.put(key, value);
        onSetMapAttribute(key, value);
    }

    public void setObjAttribute(long key, Object value) {
        attributes.put(key, value);
        onSetObjAttribute(key, value);
    }

    public Object getAttribute(long key) {
        return attributes.get(key);
    }

    /** registers a template event on this node */
    public void addEvent(long eventId) {
        if (!eventIds.contains(eventId)) {
            eventIds.add(eventId);
        }
    }

    // ---- native view ----

    /** builds this node's native view and, for a container view, its children's */
    public View createView(Context context) {
        View view = onCreateView(context);
        if (view == null) {
            return null;
        }
        setWRView(new WeakReference<>(view));
        view.setTag(TAG_WIDGET_NODE, this);
        if (view instanceof ViewGroup) {
            for (DXWidgetNode child : children) {
                View childView = child.createView(context);
                if (childView != null) {
                    ((ViewGroup) view).addView(childView);
                }
            }
        }
        return view;
    }

    /** renders this node (and its children) into views made by createView */
    public void renderView(Context context) {
        // renderView does nothing if createView has not run or the view has been collected,
        // because the node holds its view only through a weak reference.
        View view = weakView != null ? weakView.get() : null;
        if (view == null) {
            return;
        }
        onRenderView(context, view);
        for (Long id : eventIds) {
            onBindEvent(context, view, id);
        }
        view.setVisibility(visibility);
        for (DXWidgetNode child : children) {
            child.renderView(context);
        }
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void layout(int l, int t, int r, int b) {
        boolean changed = l != left || t != top || r - l != measuredWidth || b - t != measuredHeight;
        left = l;
        top = t;
        onLayout(changed, l, t, r, b);
        needLayout = false;
    }

    protected final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    public final int getMeasuredWidth() {
        return measuredWidth & View.MEASURED_SIZE_MASK;
    }

    public final int getMeasuredHeight() {
        return measuredHeight & View.MEASURED_SIZE_MASK;
    }

    public final int getMeasuredWidthAndState() {
        return measuredWidth;
    }

    public final int getMeasuredHeightAndState() {
        return measuredHeight;
    }

    /**
     * A fixed layout size is capped by the spec's size unless the spec is UNSPECIFIED (120 against
     * AT_MOST 100 gives 100). MATCH_PARENT takes the spec's size. WRAP_CONTENT, or MATCH_PARENT
     * under UNSPECIFIED, gives 0.
     */
    private static int defaultSize(int layoutSize, int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (layoutSize >= 0) {
            return mode == View.MeasureSpec.UNSPECIFIED ? layoutSize : Math.min(layoutSize, size);
        }
        if (layoutSize == MATCH_PARENT && mode != View.MeasureSpec.UNSPECIFIED) {
            return size;
        }
        return 0;
    }

    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        return View.resolveSizeAndState(size, measureSpec, childMeasuredState);
    }

    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

    /**
     * The android Gravity of a DX gravity code: 0..8 = left/center/right columns of
     * top/center/bottom (0 top-left, 1 center-left, 2 bottom-left, 3 top-center, 4 center,
     * 5 bottom-center, 6 top-right, 7 center-right, 8 bottom-right); other values are taken as
     * android Gravity already.
     */
    public static int toLayoutGravity(int gravity) {
        switch (gravity) {
            case 0:
                return Gravity.TOP | Gravity.LEFT;
            case 1:
                return Gravity.CENTER_VERTICAL | Gravity.LEFT;
            case 2:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 3:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 4:
                return Gravity.CENTER;
            case 5:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 6:
                return Gravity.TOP | Gravity.RIGHT;
            case 7:
                return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            case 8:
                return Gravity.BOTTOM | Gravity.RIGHT;
            default:
                return gravity;
        }
    }

    // ---- the tree ----

    public void addChild(DXWidgetNode child) {
        if (child != null) {
            child.parentWidget = this;
            if (child.dXRuntimeContext == null) {
                child.dXRuntimeContext = dXRuntimeContext;
            }
            children.add(child);
        }
    }

    public void removeChild(DXWidgetNode child) {
        if (children.remove(child)) {
            child.parentWidget = null;
        }
    }

    public void removeAllChild() {
        children.clear();
    }

    public List<DXWidgetNode> getChildren() {
        return children;
    }

    public int getChildrenCount() {
        return children.size();
    }

    public DXWidgetNode getChildAt(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    public DXWidgetNode getParentWidget() {
        return parentWidget;
    }

    public void setParentWidget(DXWidgetNode parentWidget) {
        this.parentWidget = parentWidget;
    }

    public DXWidgetNode queryRootWidgetNode() {
        DXWidgetNode node = this;
        while (node.parentWidget != null) {
            node = node.parentWidget;
        }
        return node;
    }

    /** the node of that user id in this subtree, or null */
    public DXWidgetNode queryWTByUserId(String id) {
        if (id == null) {
            return null;
        }
        if (id.equals(userId)) {
            return this;
        }
        for (DXWidgetNode child : children) {
            DXWidgetNode found = child.queryWTByUserId(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public DXWidgetNode queryWidgetNodeByUserId(String id) {
        return queryWTByUserId(id);
    }

    /** hands an event to this node and its subtree */
    public void sendBroadcastEvent(DXEvent event) {
        postEvent(event);
        for (DXWidgetNode child : new ArrayList<>(children)) {
            child.sendBroadcastEvent(event);
        }
    }

    /** hands an event to this node, then to the handler registered for its id */
    public boolean postEvent(DXEvent event) {
        if (event == null) {
            return false;
        }
        if (onEvent(event)) {
            return true;
        }
        if (dXRuntimeContext != null && eventIds.contains(event.getEventId())) {
            s_2 handler = dXRuntimeContext.getEventHandler(event.getEventId());
            if (handler != null) {
                handler.b(dXRuntimeContext, event, new Object[0]);
                return true;
            }
        }
        return false;
    }

    // ---- plain properties ----

    public DXRuntimeContext getDXRuntimeContext() {
        return dXRuntimeContext;
    }

    public void setDXRuntimeContext(DXRuntimeContext runtimeContext) {
        this.dXRuntimeContext = runtimeContext;
    }

    public WeakReference<View> getWRView() {
        return weakView;
    }

    public void setWRView(WeakReference<View> view) {
        this.weakView = view;
    }

    public DXWidgetNode getReferenceNode() {
        return referenceNode != null ? referenceNode : this;
    }

    public void setReferenceNode(DXWidgetNode referenceNode) {
        this.referenceNode = referenceNode;
    }

    public DXWidgetNode getSourceWidget() {
        return sourceWidget;
    }

    public void setSourceWidget(DXWidgetNode sourceWidget) {
        this.sourceWidget = sourceWidget;
    }

    public Map<String, Object> getBindingXExecutingMap() {
        return bindingXExecutingMap;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    public void setLayoutGravity(int layoutGravity) {
        this.layoutGravity = layoutGravity;
    }

    protected float weight;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    protected int cornerRadius;
    /** where the node places its content: 0..8 = top/center/bottom x left/center/right (DX order) */
    protected int childGravity;

    public int getChildGravity() {
        return childGravity;
    }

    public void setChildGravity(int childGravity) {
        this.childGravity = childGravity;
    }
    protected int cornerRadiusLeftTop;
    protected int cornerRadiusRightTop;
    protected int cornerRadiusRightBottom;
    protected int cornerRadiusLeftBottom;

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getCornerRadiusLeftTop() {
        return cornerRadiusLeftTop;
    }

    public int getCornerRadiusRightTop() {
        return cornerRadiusRightTop;
    }

    public int getCornerRadiusRightBottom() {
        return cornerRadiusRightBottom;
    }

    public int getCornerRadiusLeftBottom() {
        return cornerRadiusLeftBottom;
    }

    /** the measured width */
    public int getWidth() {
        return getMeasuredWidth();
    }

    /** the measured height */
    public int getHeight() {
        return getMeasuredHeight();
    }

    /** marks the node for a new layout and asks its native view for one */
    public void requestLayout() {
        needLayout = true;
        View view = weakView != null ? weakView.get() : null;
        if (view != null) {
            view.requestLayout();
        }
    }

    /** the color for a key in dark mode: no dark mode here, so the given color */
    public int tryFetchDarkModeColor(String key, int index, int color) {
        return color;
    }

    public float getWeight() {
        return weight;
    }

    public int getDirection() {
        return direction;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setNeedLayout() {
        needLayout = true;
    }

    public boolean isNeedLayout() {
        return needLayout;
    }

    public void setNeedParse(boolean needParse) {
        this.needParse = needParse;
    }

    public boolean isNeedParse() {
        return needParse;
    }

    public void invalidateLayoutCache() {
        needLayout = true;
    }
}
