/*
 * Widget node that shows the hot list as a horizontal RecyclerView inside a FrameLayout.
 * onCreateView builds that tree and an AutoScrollHelper and stores the helper in the list's tag.
 * onRenderView reads the helper back, installs a new HorizontalScrollAdapter fed with the stored
 * map data, and restarts auto scrolling. The attribute setters capture padding and data, drop a
 * fixed set of keys and pass the rest to the base class. onClone copies those two values.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

public final class HotListWidgetNode extends DXWidgetNode {

    /**
     * Reassigned from the FrameLayout's first child on each render.
     */
    private HorizontalScrollComponent component;

    AutoScrollHelper autoScroller;
    private JSONObject data;
    private int padding;

    @Override
    public final DXWidgetNode build(Object context) {
        // Returns an empty node. Its data and padding are filled in later by the attribute setters
        // or by onClone.
        return new HotListWidgetNode();
    }

    @Override
    protected final View onCreateView(Context context) {
        ViewGroup root = new FrameLayout(context);
        HorizontalScrollComponent recyclerView = new HorizontalScrollComponent(context);
        autoScroller = new AutoScrollHelper(recyclerView);
        // onRenderView reads the helper back from this tag rather than from the field.
        recyclerView.setTag(R.id.id_hp_module_hot_list, autoScroller);
        // The manager is built vertical and switched to horizontal on the next line, so the list
        // ends up horizontal.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Without clipping to padding, items can scroll through the left padding that onRenderView
        // applies.
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(layoutManager);
        root.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Any root other than a FrameLayout is left unrendered.
        if (!(view instanceof FrameLayout)) return;
        FrameLayout frameLayout = (FrameLayout) view;
        component = (HorizontalScrollComponent) frameLayout.getChildAt(0);
        // Only the left edge takes the padding attribute. The other three sides are zero.
        component.setPadding(padding, 0, 0, 0);
        ScrollHost host = new ScrollHost(this);
        // A fresh adapter is built on every render, so nothing carries over from the previous
        // data.
        HorizontalScrollAdapter adapter = new HorizontalScrollAdapter(host);
        component.setAdapter(adapter);
        adapter.setData(data);
        autoScroller = (AutoScrollHelper) frameLayout.getChildAt(0).getTag(R.id.id_hp_module_hot_list);
        // Stopping first clears pending tasks, so the restart leaves a single initial check
        // queued.
        autoScroller.stopAutoScroll();
        autoScroller.startAutoScroll();
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public final void onClone(DXWidgetNode cloneWidgetNode, boolean recursive) {
        // Anything other than a HotListWidgetNode copies nothing, not even base-class state.
        if (cloneWidgetNode == null || !(cloneWidgetNode instanceof HotListWidgetNode)) {
            return;
        }
        super.onClone(cloneWidgetNode, recursive);
        HotListWidgetNode extraNode = (HotListWidgetNode) cloneWidgetNode;
        this.data = extraNode.data;
        padding = extraNode.padding;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onSetIntAttribute(long key, int value) {
        // 以下属性忽略，不交给父类处理
        if (key != 4693436895459602166L && key != -604386590733159320L && key != -2855815532916518923L
                && key != -8963804500031638892L && key != 4970839009904738311L && key != -6094999167317377879L
                && key != 7238787262219590428L && key != -2052528152750281293L && key != 2897563628546134541L
                && key != 680991962609424294L && key != -5480582194049152328L) {
            // Keys in the first group are ignored entirely. This one key becomes the left padding.
            // The second group is also dropped, and every other key goes to the base class.
            if (key == 6883113514396937756L) {
                padding = value;
            } else if (key != 7930440217932435305L && key != -8489402862366045688L && key != 4475323945610448251L
                    && key != -6903354444335542598L && key != -1770355507356695207L && key != 1430974418384164812L) {
                super.onSetIntAttribute(key, value);
            }
        }
    }

    @Override
    protected final void onSetLongAttribute(long key, long value) {
        // This one long key is dropped, and all others go to the base class.
        if (key != 5501313022839937951L) {
            super.onSetLongAttribute(key, value);
        }
    }

    @Override
    protected final void onSetMapAttribute(long key, JSONObject value) {
        // This map key becomes the data handed to the adapter on the next render.
        if (key == 4692571843380894150L) {
            this.data = value;
        } else {
            super.onSetMapAttribute(key, value);
        }
    }

    @Override
    protected final void onSetStringAttribute(long key, String value) {
        // These two string keys are dropped.
        if (key != 5568424601530298150L && key != 37901775111L) {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * Factory that gives the framework a new, empty node for each build.
     */
    public static final class HotListWidgetNodeFactory implements z_2 {

        @Override
        public final DXWidgetNode build(Object context) {
            return new HotListWidgetNode();
        }

    }

}
