/*
 * Base class for template-driven components, each of which turns a ComponentDsl into one Android
 * View. A root component creates the DataScope, and every descendant shares it, each with its own
 * DynamicDataParser over it, while the ViewStyle of each component is chained to its parent's.
 * inflateChildren creates the child components, records their paths in a weak map kept only on the
 * root, and adds their views. Resume, pause and visibility changes go down to the children, while
 * load and event calls go up to the root. Animations and state commands look up their targets by
 * path through the root, and unbind tears the whole tree down.
 */
package com.zalnotra.android.xrender.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.action.ActionCenter;
import com.zalnotra.android.xrender.animation.AnimationSetBuilder;
import com.zalnotra.android.xrender.data.DataScope;
import com.zalnotra.android.xrender.data.DynamicDataParser;
import com.zalnotra.android.xrender.style.ViewStyle;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import com.zalnotra.android.xrender.template.dsl.anim.AnimationDsl;
import com.taobao.phenix.intf.Phenix;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseComponent implements IComponent {

    /**
     * -1 means no position was set; copyStateTo only passes on values above -1.
     */
    private int layoutPosition = -1;

    @NonNull
    protected final InstanceContext context;

    private Object itemData;

    @NonNull
    protected ViewStyle styleResolver;

    @NonNull
    protected ComponentDsl componentDsl;

    /**
     * Raw list whose elements are cast to BaseComponent wherever it is walked; null until
     * inflateChildren has added at least one child.
     */
    @Nullable
    protected ArrayList children;

    @NonNull
    protected DataScope dataCenter;

    @Nullable
    protected BaseComponent parent;

    /**
     * Filled only on the root, because registerChildPath forwards to the parent; the weak
     * references keep this map from holding components alive.
     */
    @Nullable
    private HashMap<String, WeakReference<BaseComponent>> childrenByPath;

    /**
     * Animation started by playAnimationsWithListener; it is replaced on each new play and
     * cancelled in unbind.
     */
    @Nullable
    protected AnimatorSet animator;

    @NonNull
    private final DynamicDataParser dataParser;

    /**
     * Set by unbind and cleared by bind; playAnimationsWithListener and inflateChildren stop when
     * it is set.
     */
    private boolean destroyed = false;

    public BaseComponent(@NonNull InstanceContext context,
                         @NonNull ComponentDsl componentDsl,
                         @Nullable BaseComponent parent) {
        this.context = context;
        this.componentDsl = componentDsl;
        this.parent = parent;

        // The data scope has to be fixed before the parser is created on the next step, since the
        // parser wraps it.
        this.dataCenter = parent != null
                ? parent.dataCenter
                : new DataScope(context);

        this.dataParser = new DynamicDataParser(dataCenter);

        ViewStyle parentStyleResolver = parent != null ? parent.styleResolver : null;
        styleResolver = new ViewStyle(
                context.context,
                componentDsl.style,
                parentStyleResolver
        );
    }

    @Override
    @NonNull
    public InstanceContext getContext() {
        return context;
    }

    @Override
    @NonNull
    public DynamicDataParser getDataParser() {
        return dataParser;
    }

    @Override
    @NonNull
    public final String getDataString(String key) {
        return dataParser.parseTemplate(key);
    }

    @Override
    @NonNull
    public final String getParsedString(String template) {
        return dataParser.parseString(template);
    }

    @Override
    public Object getItemData() {
        return itemData;
    }

    @Override
    public void setItemData(Object itemData) {
        this.itemData = itemData;
    }

    @Override
    public int getLayoutPosition() {
        return layoutPosition;
    }

    @Override
    public void setLayoutPosition(int layoutPosition) {
        this.layoutPosition = layoutPosition;
    }

    public boolean canRecycle() {
        return false;
    }

    @Nullable
    @Override
    public final Object getComponentValue(String key) {
        // Looks the path up through the root, where paths are registered; an unknown path gives ""
        // rather than null.
        BaseComponent component = getRoot().findChild(key);
        if (component == null) {
            return "";
        }
        return component.getValue();
    }

    @Nullable
    public final Object getData(String key) {
        return dataParser.resolveObject(key);
    }

    @Override
    public final boolean getBoolean(String key) {
        return dataParser.evaluateBoolean(key);
    }

    public final int getDataInt(String key) {
        return dataParser.parseInt(key);
    }

    @Override
    public final JSON getJson(String key) {
        return dataCenter.getData(key);
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        // Integer.MIN_VALUE marks a size or margin the style leaves unset. For example, width 120
        // with an unset height gives params of (120, WRAP_CONTENT), and unset margins keep their
        // default of 0.
        int width = styleResolver.getWidth();
        if (width == Integer.MIN_VALUE) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int height = styleResolver.getHeight();
        if (height == Integer.MIN_VALUE) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

        layoutParams.gravity = styleResolver.getContentGravity();
        if (styleResolver.getLeft() != Integer.MIN_VALUE) {
            layoutParams.leftMargin = styleResolver.getLeft();
        }
        if (styleResolver.getTop() != Integer.MIN_VALUE) {
            layoutParams.topMargin = styleResolver.getTop();
        }
        if (styleResolver.getRight() != Integer.MIN_VALUE) {
            layoutParams.rightMargin = styleResolver.getRight();
        }
        if (styleResolver.getBottom() != Integer.MIN_VALUE) {
            layoutParams.bottomMargin = styleResolver.getBottom();
        }
        return layoutParams;
    }

    @NonNull
    @Override
    public ComponentDsl getComponentDsl() {
        return componentDsl;
    }

    public final void putJsonMap(Map<String, JSON> jsonMap) {
        dataParser.putJsonMap(jsonMap);
    }

    @Override
    public final void putJson(String key, JSON value) {
        dataParser.putJson(key, value);
    }

    public final void setData(Object value, String key) {
        dataParser.putValue(value, key);
    }

    @Override
    public final JSONObject parseData(JSONObject target) {
        return dataParser.resolveJsonObject(target);
    }

    protected void onResume() {
        if (animator != null) {
            animator.resume();
        }
    }

    protected void onPause() {
        if (animator != null) {
            animator.pause();
        }
    }

    /**
     * Any value other than VISIBLE, that is INVISIBLE or GONE, pauses the animation.
     */
    protected void onVisibilityChanged(int viewVisibility) {
        if (viewVisibility == View.VISIBLE) {
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    public void onRefresh() {
    }

    protected void onLoad() {
    }

    protected void onEvent(String event) {
    }

    /**
     * Children are resumed before this component, so the tree is handled bottom-up.
     */
    public final void dispatchResume() {
        boolean hasChildren = children != null && !children.isEmpty();
        if (hasChildren) {
            for (Object childObj : children) {
                BaseComponent child = (BaseComponent) childObj;
                child.dispatchResume();
            }
        }
        onResume();
    }

    public final void dispatchPause() {
        boolean hasChildren = children != null && !children.isEmpty();
        if (hasChildren) {
            for (Object childObj : children) {
                BaseComponent child = (BaseComponent) childObj;
                child.dispatchPause();
            }
        }
        onPause();
    }

    /**
     * Only the root's onLoad runs; calls from any descendant climb the parent chain to it.
     */
    protected final void dispatchLoad() {
        if (this.parent != null) {
            this.parent.dispatchLoad();
        } else {
            onLoad();
        }
    }

    public final void dispatchVisibility(int viewVisibility) {
        boolean hasChildren = children != null && !children.isEmpty();
        if (hasChildren) {
            for (Object childObj : children) {
                BaseComponent child = (BaseComponent) childObj;
                child.dispatchVisibility(viewVisibility);
            }
        }
        onVisibilityChanged(viewVisibility);
    }

    protected final void dispatchEvent(String event) {
        if (this.parent != null) {
            this.parent.dispatchEvent(event);
        } else {
            onEvent(event);
        }
    }

    protected final void notifyActionAdapter() {
        // Does nothing when no action adapter has been set on the action center.
        ActionCenter.ActionAdapter actionAdapter = context.actionCenter.getActionAdapter();
        if (actionAdapter != null) {
            actionAdapter.close();
        }
    }

    public void bind() {
        destroyed = false;
        // The parser is pointed at this component before the style layout is resolved through it.
        dataParser.setComponent(this);
        styleResolver.resolveLayout(dataParser);

        View view = getView();
        // A null clickable flag leaves the view's own clickable setting alone.
        if (view != null && componentDsl.clickable != null) {
            view.setClickable(componentDsl.clickable);
        }
    }

    public void unbind() {
        destroyed = true;
        if (childrenByPath != null) {
            childrenByPath.clear();
            childrenByPath = null;
        }

        if (children != null) {
            for (Object childObj : children) {
                BaseComponent child = (BaseComponent) childObj;
                child.unbind();
            }
            children.clear();
            children = null;
        }

        // Listeners are removed before cancel, so a pending AnimationEndListener gets no callback
        // from this cancel.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    public void applyStyle() {
        List<Float> anchorPoint = styleResolver.getAnchorPoint();
        // The anchor point is used only when it has exactly two values, and its work is posted to
        // the view's queue rather than done during this call.
        if (anchorPoint != null && anchorPoint.size() == 2) {
            View view = getView();
            if (view != null) {
                view.post(new PivotRunnable(view, anchorPoint));
            }
        }

        View view = getView();
        if (view != null) {
            String visibility = styleResolver.getVisibility();
            if (!TextUtils.isEmpty(visibility)) {
                // The visibility style is resolved through the data parser, and only a result of
                // exactly "gone" hides the view; any other result, including an empty one, shows
                // it.
                view.setVisibility(!"gone".equals(getDataString(visibility)) ? View.VISIBLE : View.GONE);
            }
        }

        View view1 = getView();
        if (view1 != null) {
            // Negative alpha and scale are clamped to 0, so a style value of -1 hides or collapses
            // the view instead of inverting it.
            view1.setAlpha(Math.max(0, styleResolver.getAlpha()));
            float scale = Math.max(0, styleResolver.getScale());
            view1.setScaleX(scale);
            view1.setScaleY(scale);
            view1.setRotation(styleResolver.getRotation());

            // A minimum size is applied only when it is above 0, so an unset style keeps the
            // view's own minimum.
            int minWidth = styleResolver.getMinWidth();
            if (minWidth > 0) {
                view1.setMinimumWidth(minWidth);
            }
            int minHeight = styleResolver.getMinHeight();
            if (minHeight > 0) {
                view1.setMinimumHeight(minHeight);
            }
        }

        applyBackground();

        View paddingView = getView();
        if (paddingView != null) {
            // Each padding is clamped at 0; for example, a left padding of -4 becomes 0.
            int paddingLeft = Math.max(0, styleResolver.getPaddingLeft());
            int paddingRight = Math.max(0, styleResolver.getPaddingRight());
            int paddingTop = Math.max(0, styleResolver.getPaddingTop());
            int paddingBottom = Math.max(0, styleResolver.getPaddingBottom());
            paddingView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    protected void applyBackground() {
        View view = getView();
        if (view == null) {
            return;
        }

        boolean backgroundRendered = false;
        // A background image URL takes precedence: once a request for it is issued, none of the
        // color, stroke or corner settings are applied.
        String backgroundUrl = getParsedString(styleResolver.getBackground());
        if (!TextUtils.isEmpty(backgroundUrl)) {
            com.taobao.phenix.intf.e_2 request = Phenix.instance().load(backgroundUrl);
            request.I(new BackgroundDrawableListener(view));
            request.t(view);
            request.fetch();
            backgroundRendered = true;
        }

        if (backgroundRendered) {
            return;
        }

        int[] backgroundColors = styleResolver.getBackgroundColors();
        int backgroundColor = styleResolver.getBackgroundColor();
        int strokeColor = styleResolver.getStrokeColor();
        // Each support flag is true when that value is absent, meaning null colors or a color of
        // 0; a solid color of 0 is therefore treated as no color.
        boolean supportGradient = backgroundColors == null;
        boolean supportSolidColor = backgroundColor == 0;
        boolean supportStrokeColor = strokeColor == 0;
        // With no gradient, fill or stroke, the view's existing background is left unchanged.
        if (supportGradient && supportSolidColor && supportStrokeColor) {
            return;
        }

        int cornerRadius = styleResolver.getCornerRadius();
        boolean supportCornerRadius = cornerRadius <= 0;
        // A plain fill with no gradient, stroke or rounding is set directly as a color, without
        // creating a drawable.
        if (supportGradient && supportStrokeColor && supportCornerRadius) {
            view.setBackgroundColor(backgroundColor);
            return;
        }

        // Example: no gradient, fill 0xFFFF0000, no stroke and radius 8 gives a red rectangle with
        // corners of radius 8.
        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(GradientDrawable.RECTANGLE);
        // Gradient colors take priority over the solid fill; an orientation other than the two
        // names keeps GradientDrawable's default.
        if (backgroundColors != null) {
            gradient.setColors(backgroundColors);
            String orientation = styleResolver.getOrientation();
            if ("left_right".equals(orientation)) {
                gradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            } else if ("top_bottom".equals(orientation)) {
                gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            }
        } else {
            if (backgroundColor != 0) {
                gradient.setColor(backgroundColor);
            }
        }
        if (!supportStrokeColor) {
            int strokeWidth = styleResolver.getStrokeWidth();
            // A stroke color is drawn only when the stroke width is above 0.
            if (strokeWidth > 0) {
                gradient.setStroke(strokeWidth, strokeColor);
            }
        }
        if (!supportCornerRadius) {
            gradient.setCornerRadius(cornerRadius);
        }
        view.setBackground(gradient);
    }

    @Override
    public final void playAnimations(Map<String, String> animations) {
        playAnimationsWithListener(animations, null);
    }

    @Override
    public final void playAnimationsWithListener(Map<String, String> animations, @Nullable Animator.AnimatorListener listener) {
        // Keys are component paths and values are keyframe names. Targets are found with this
        // component's findChild, which only the root can answer, so callers such as performAction
        // invoke this on getRoot().
        if (destroyed) {
            return;
        }
        if (animations == null || animations.isEmpty()) {
            return;
        }
        Map<String, List<AnimationDsl>> animationGroups = context.animationGroups;
        if (animationGroups == null || animationGroups.isEmpty()) {
            return;
        }
        AnimationSetBuilder builder = new AnimationSetBuilder(animationGroups);
        ArrayList<Animator> animatorSetList = new ArrayList<>();
        Set<Map.Entry<String, String>> entrySet = animations.entrySet();
        for (Map.Entry<String, String> targetAnimations : entrySet) {
            String path = targetAnimations.getKey();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            BaseComponent child = findChild(path);
            View target = child != null ? child.getView() : null;
            // Targets whose views are missing or not VISIBLE are skipped, which means a GONE view
            // is never animated.
            if (target == null || target.getVisibility() != View.VISIBLE) {
                continue;
            }
            String keyframe = targetAnimations.getValue();
            if (TextUtils.isEmpty(keyframe)) {
                continue;
            }
            // The builder can return null here, and that path is skipped.
            AnimatorSet animatorSet = builder.buildAnimatorSet(target, keyframe);
            if (animatorSet == null) {
                continue;
            }
            animatorSetList.add(animatorSet);
        }
        if (animatorSetList.isEmpty()) {
            return;
        }
        // A running animation is replaced only when there is at least one new set to play; its
        // listeners are removed first, so the old listener does not hear about the cancel.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        animator = new AnimatorSet();
        animator.playTogether(animatorSetList);
        // The listener is attached to the combined set, so it is called once for all targets
        // together rather than once for each target.
        if (listener != null) {
            animator.addListener(listener);

        }
        animator.start();
    }

    protected final void copyStateTo(BaseComponent target) {
        // Copies only values that have been set, so an unset item or position never overwrites the
        // target's own value.
        if (this.itemData != null) {
            target.setItemData(this.itemData);
        }
        int layoutPosition = this.layoutPosition;
        if (layoutPosition > -1) {
            target.setLayoutPosition(layoutPosition);
        }
    }

    public boolean setEnabledState(@NonNull Object state) {
        View view = getView();
        if (view == null) {
            return false;
        }

        // Only the exact strings "enable" and "disable" change the view, and true means that one
        // of them was applied.
        if ("enable".equals(state)) {
            view.setEnabled(true);
            return true;
        }
        if ("disable".equals(state)) {
            view.setEnabled(false);
            return true;
        }

        return false;
    }

    @Override
    public final boolean applyStateChanges(Map<String, List<String>> stateMap) {
        boolean changed = false;
        if (stateMap != null && !stateMap.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : stateMap.entrySet()) {
                String path = entry.getKey();
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                BaseComponent child = getRoot().findChild(path);
                if (child == null) {
                    continue;
                }

                List<String> states = entry.getValue();
                if (states == null || states.isEmpty()) {
                    continue;
                }

                for (Object stateObj : states) {
                    Object state = getData((String) stateObj);
                    if (state == null) {
                        continue;
                    }
                    changed = child.setEnabledState(state);
                }
            }
        }
        return changed;
    }

    @Override
    @Nullable
    public final BaseComponent findChild(@NonNull String path) {
        if (childrenByPath == null) {
            return null;
        }
        WeakReference<BaseComponent> weakReference = childrenByPath.get(path);
        // Returns null when the path was never registered or when its component has already been
        // garbage collected.
        return weakReference != null ? weakReference.get() : null;
    }

    protected final void registerChildPath(BaseComponent component) {
        // Registration always climbs to the root. An empty path is not recorded, and a repeated
        // path replaces the earlier entry.
        if (parent != null) {
            parent.registerChildPath(component);
            return;
        }

        String path = component.componentDsl.path;
        if (!TextUtils.isEmpty(path)) {
            if (childrenByPath == null) {
                childrenByPath = new HashMap<>();
            }
            childrenByPath.put(path, new WeakReference<>(component));
        }
    }

    @NonNull
    @Override
    public final IComponent getRoot() {
        IComponent root = this;
        IComponent cursor = getParent();
        while (cursor != null) {
            root = cursor;
            cursor = cursor.getParent();
        }
        return root;
    }

    @Nullable
    @Override
    public BaseComponent getParent() {
        return parent;
    }

    @Nullable
    public Object getValue() {
        return "";
    }

    @Override
    public abstract View getView();

    protected final void performAction(ActionDsl action) {
        if (action == null || !action.isValid()) {
            return;
        }
        boolean pendingAnimation = false;
        Map<String, String> preAnimations = action.preAnimations;
        if (preAnimations != null && !preAnimations.isEmpty()) {
            // When pre-animations exist, executeAction is not called here; this component and the
            // action are handed to the listener, and the animations run from the root so their
            // paths can resolve.
            getRoot().playAnimationsWithListener(preAnimations, new AnimationEndListener(this, action));
            pendingAnimation = true;
        }
        if (pendingAnimation) {
            return;
        }
        executeAction(action);
    }

    protected final boolean performDefaultAction() {
        ActionDsl action = componentDsl.actionAndroid;
        if (action != null && action.isValid()) {
            // A valid action whose behavior is "nothing" reports false without running.
            if (action.isBehaviorNothing()) {
                return false;
            }
            return executeAction(action);
        }
        return false;
    }

    final boolean executeAction(@NonNull ActionDsl action) {
        // Arguments are stored under "$args" before the state commands and the action center run,
        // so both can read them through the shared data.
        if (action.hasArgs()) {
            HashMap<String, JSON> jsonMap = new HashMap<>();
            jsonMap.put("$args", action.args);
            putJsonMap(jsonMap);
        }
        // State commands are applied before the action center is called; the method returns the
        // action center's result.
        applyStateChanges(action.commands);
        return context.actionCenter.performAction(this, action);
    }

    public final void bindClickAction(@NonNull View view) {
        ActionDsl actionDsl = componentDsl.action;
        if (actionDsl != null && actionDsl.isClickAction()) {
            // The ripple-related foreground call is made only when touch feedback has not been
            // disabled.
            if (!actionDsl.disableTouchFeedback) {
                ViewUtils2.setNoRippleForeground(view, true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // componentDsl.action is read again at click time, so it is not a copy
                    // captured when the listener was bound.
                    performAction(componentDsl.action);
                }
            });
        }
    }

    protected final void inflateChildren(ViewGroup parent) {
        ArrayList<ComponentDsl> componentList = componentDsl.children;
        // With no child definitions the method returns early, leaving both the existing views and
        // the children field untouched.
        if (componentList == null
                || componentList.size() <= 0) {
            return;
        }
        ArrayList children = new ArrayList();
        // Views are cleared before the rebuild, while the old children field stays in place until
        // the new list is assigned at the end.
        parent.removeAllViews();
        for (int i = 0; i < componentList.size(); i++) {
            ComponentDsl c = componentList.get(i);
            if (c == null) {
                continue;
            }
            BaseComponent child = ComponentFactory.createComponent(context, c, this, null);
            // When unbind has run during creation, no further children are added, and the list
            // built so far is kept.
            if (isDestroyed()) {
                break;
            }
            if (child != null) {
                View view = child.getView();
                // A child that produces no view is unbound and dropped, so it is never registered
                // or added.
                if (view == null) {
                    child.unbind();
                    continue;
                }
                // State is copied and the path registered before the view is added, so each child
                // can be found and has its data by the time it is attached.
                copyStateTo(child);
                registerChildPath(child);
                child.bindClickAction(view);
                parent.addView(view, child.getLayoutParams());
                children.add(child);
            }
        }
        this.children = children;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }
}
