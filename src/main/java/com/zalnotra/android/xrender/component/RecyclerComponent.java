/*
 * Renders a data array as a vertical RecyclerView whose rows are child components built from the
 * DSL's child templates. bind evaluates dataSet, indexes the templates by position and installs a
 * fresh ChildAdapter. The adapter evaluates the item-type expression for each row to choose a
 * template, caching the result per item key when one is configured. Each holder owns one child
 * component that is rebound to its row's JSON on every onBindViewHolder; a one-pixel Space stands
 * in when there is no child template or instantiation fails.
 */
package com.zalnotra.android.xrender.component;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import com.zaldelio.android.R;

import java.util.ArrayList;

/**
 * 列表组件 — 对应 RecyclerView。
 *
 * 数据形态：dataSet 解析为 JSONArray，每项对应一个子模板。
 * itemType 字段可选，从数据项中取类型 int 决定使用哪个 children 模板；不设则全用 children[0]。
 * 没数据、数据格式错、模板缺失都退化为占位空组件，保证 adapter 不抛 IndexOutOfBounds。
 *
 * 子组件复用：RecyclerView 切走时 holder 不销毁，组件在 holder 内 setItemData → bind → applyStyle，
 * 每次切换都通过 BaseComponent.setItemData 替换 JSONObject，组件内 getDataString 就能读到新数据。
 */
public final class RecyclerComponent extends BaseComponent {

    @NonNull
    private final RecyclerView recyclerView;

    /** 子模板按位置缓存，bind 时一次性解析；避免每次 onCreateViewHolder 重新做数组查表 */
    @NonNull
    private final SparseArray<ComponentDsl> childDsls = new SparseArray<>();

    /** dataSet 解析出的 JSONArray；若不是数组则视为空集 */
    @Nullable
    private JSONArray dataArray;
    /** 列表项的唯一 key，为null时不缓存type */
    @Nullable
    private final String itemKey;
    /** 列表项的类型表达式，用来计算模板下标 */
    @Nullable
    private final String itemType;
    /** 是否设置了列表项唯一 key，没设置不缓存type */
    private final boolean hasItemKey;
    /** 滚动条颜色，为 0 时不设置滚动条 */
    private final int scrollStyle;

    public RecyclerComponent(@NonNull InstanceContext context,
                             @NonNull ComponentDsl dsl,
                             @Nullable BaseComponent parent) {
        super(context, dsl, parent);
        this.itemType = componentDsl.itemType;
        itemKey = componentDsl.itemKey;
        // hasItemKey is fixed at construction, so type caching in getItemViewType stays on or off
        // for the component's whole life.
        hasItemKey = !TextUtils.isEmpty(itemKey);
        // 滚动条样式是否设置了，没设置没给颜色则不显示
        scrollStyle = styleResolver.getScrollBarColor();
        // 给一个默认的滚动条样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && scrollStyle != 0) {
            // The scrollbar theme reaches the view only through the context it is created with, so
            // the choice is made here rather than in bind; below API 29, or with color 0, a plain
            // RecyclerView is used.
            recyclerView = new RecyclerView(new ContextThemeWrapper(context.context, R.style.XRenderRecyclerViewWithScrollBars));
        } else {
            recyclerView = new RecyclerView(context.context);
        }
    }

    @Override
    public void bind() {
        super.bind();

        // Cleared first so templates from an earlier bind do not linger; keys are template
        // positions, which are the view types resolveViewType returns.
        childDsls.clear();
        ArrayList<ComponentDsl> childs = componentDsl.children;
        if (childs != null && !childs.isEmpty()) {
            for (int i = 0; i < childs.size(); i++) {
                ComponentDsl child = childs.get(i);
                childDsls.put(i, child);
            }
        }

        Object dataSet = getData(componentDsl.dataSet);
        // Anything other than a JSONArray, including null, becomes an empty array, so getItemCount
        // returns 0.
        dataArray = (dataSet instanceof JSONArray) ? (JSONArray) dataSet : new JSONArray();
        // 设置滚动条尺寸和颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && scrollStyle != 0) {
            // The thumb drawable setter needs API 29, matching the constructor's theme check, so
            // both conditions must change together.
            int sizeScrollBar = styleResolver.getScrollBarSize();
            if (sizeScrollBar > 0) {
                recyclerView.setScrollBarSize(sizeScrollBar);
            }
            int scrollRadius = styleResolver.getScrollBarCorner();
            Drawable drawableThumb;
            // A positive corner radius gives a rounded GradientDrawable thumb; otherwise a flat
            // ColorDrawable of the same color is used.
            if (scrollRadius > 0) {
                GradientDrawable cornerRect = new GradientDrawable();
                cornerRect.setCornerRadius(scrollRadius);
                cornerRect.setColor(scrollStyle);
                drawableThumb = cornerRect;
            } else {
                drawableThumb = new ColorDrawable(scrollStyle);
            }
            recyclerView.setVerticalScrollbarThumbDrawable(drawableThumb);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context.context, LinearLayoutManager.VERTICAL, false));
        // A new adapter on every bind also drops the previous item-key type cache.
        recyclerView.setAdapter(new ChildAdapter());
        dispatchEvent(componentDsl.path);
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    /**
     * ViewHolder 持有组件而非 View，绑定时由组件刷新数据与样式。
     */
    static final class ChildViewHolder extends RecyclerView.ViewHolder {
        /**
         * Reused across rows: onBindViewHolder replaces its item data and binds it again.
         */
        BaseComponent component;

        public ChildViewHolder(@NonNull BaseComponent component) {
            super(component.getView());
            this.component = component;
        }
    }

    final class ChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** itemKey 的值到 viewType 的缓存 */
        @Nullable
        private ArrayMap typeCache;

        public ChildAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // 没有子模板则返回 -1，使用占位
            if (childDsls.size() == 0) {
                // -1 is never a template key, so onCreateViewHolder falls back to children[0], or
                // to the placeholder when there are no children.
                return -1;
            }
            JSONObject data = getItemJson(position);
            // 数据不对直接返回 -1
            if (data == null) {
                return -1;
            }
            // 写入当前数据项，供类型表达式读取
            putJson("$itemData", data);
            // 如果没有设置key则不缓存
            if (!hasItemKey) {
                // resolveViewType reads the row just stored under $itemData, so that store must
                // come first; without an item key the type is recomputed on every call.
                return resolveViewType();
            }
            // 获取数组关联的key
            String key = data.getString(itemKey);
            // key 为空时返回 -1
            if (TextUtils.isEmpty(key)) {
                // Rows whose key field is missing or empty get -1 even when a type expression is
                // set, and so use children[0].
                return -1;
            }
            // 如果没缓存对象映射则创建
            ArrayMap cache = typeCache;
            if (cache == null) {
                cache = new ArrayMap();
                typeCache = cache;
            }
            // 如果有缓存这个key则返回缓存的类型
            if (cache.containsKey(key)) {
                // A key's type is computed once per adapter; later rows sharing that key get the
                // first row's type even if their own type expression would give another.
                Integer value = (Integer) cache.get(key);
                if (value != null) {
                    return value;
                }
            }
            // 计算类型并缓存
            int type = resolveViewType();
            cache.put(key, type);
            return type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Example: with two templates and a resolved type of 5, childDsls.get(5) is null, so
            // children[0] is used; -1 takes the same path.
            ComponentDsl childDsl = viewType == -1 ? null : childDsls.get(viewType);
            // 如果传入了viewtype没有对应模版,选第一个模板
            if (childDsl == null) {
                ArrayList children = componentDsl.children;
                if (children != null && !children.isEmpty()) {
                    childDsl = (ComponentDsl) children.get(0);
                }
            }

            if (childDsl != null) {
                BaseComponent childComponent = ComponentFactory.instantiate(context, childDsl, RecyclerComponent.this);
                if (childComponent != null) {
                    return new ChildViewHolder(childComponent);
                }
            }

            // childDsl 为空 / instantiate 失败 — 统一退化为空占位 viewHolder
            return createPlaceholderHolder(parent);
        }

        @NonNull
        private static RecyclerView.ViewHolder createPlaceholderHolder(@NonNull ViewGroup parent) {
            // A full-width Space 1 px high keeps the row count equal to the data size while
            // drawing nothing; onBindViewHolder skips it because it is not a ChildViewHolder.
            View placeholder = new Space(parent.getContext());
            placeholder.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1));
            return new RecyclerView.ViewHolder(placeholder) {};
        }

        @Nullable
        private JSONObject getItemJson(int position) {
            if (dataArray == null) {
                return null;
            }
            if (position < 0 || position >= dataArray.size()) {
                return null;
            }
            // getJSONObject can throw when the element is not an object; that row is then treated
            // as having no data.
            try {
                return dataArray.getJSONObject(position);
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        public int getItemCount() {
            return dataArray != null ? dataArray.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof ChildViewHolder)) {
                return;
            }
            ChildViewHolder childHolder = (ChildViewHolder) holder;
            JSONObject data = getItemJson(position);
            BaseComponent component = childHolder.component;

            // When the row's data is null, the component keeps the item data from the last row it
            // showed.
            if (data != null) {
                component.setItemData(data);
            }
            component.setLayoutPosition(position);

            // Data and position are set before bind so that bind and applyStyle read this row;
            // layout params are then taken from the component and reapplied to its view on every
            // rebind.
            component.bind();
            component.applyStyle();
            View view = component.getView();
            view.setLayoutParams(component.getLayoutParams());
            component.bindClickAction(view);
            registerChildPath(component);
        }
        /**
         * 计算当前数据项对应的模板下标
         */
        protected int resolveViewType() {
            // Without an item-type expression every row resolves to -1, which means children[0].
            if (TextUtils.isEmpty(itemType)) {
                return -1;
            }
            // The expression is read with getDataString after getItemViewType stored the row, then
            // converted by TradeUtils.parseIntString with 0 as its first argument.
            return TradeUtils.parseIntString(0, getDataString(RecyclerComponent.this.itemType));
        }
    }
}
