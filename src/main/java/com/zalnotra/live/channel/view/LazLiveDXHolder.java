package com.zalnotra.live.channel.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.channel.adapter.LazDXLiveChannelRecyAdapter;
import com.zalnotra.live.channel.model.Component;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * Row rendered by a DinamicX template: the view type names the template, the component's JSON is
 * the data rendered into it.
 */
public class LazLiveDXHolder extends LiveChannelItemHolder {
    /**
     * Fixed when the holder is made; it picks this row's template.
     */
    private final int viewType;
    private DXRootView rootView;

    public LazLiveDXHolder(Context context, LazDXLiveChannelRecyAdapter adapter, int viewType) {
        super(context, adapter);
        this.viewType = viewType;
    }

    @Override
    protected View onCreateView(RecyclerView parent) {
        DinamicXEngine engine = adapter.getDinamicXEngine();
        DXTemplateItem templateItem = adapter.getTemplateItem(viewType);
        // Without an engine or a template for this view type, no view is built and null is
        // returned.
        if (engine == null || templateItem == null) {
            return null;
        }
        DXResult<DXRootView> result = engine.d(context, templateItem);
        // A null result leaves rootView null, and then bindData and recycle do nothing.
        rootView = result == null ? null : result.result;
        if (rootView != null) {
            // The row takes the full width and its height follows its content.
            rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return rootView;
    }

    @Override
    public void bindData(Component component, int position) {
        DinamicXEngine engine = adapter.getDinamicXEngine();
        // Rows without a view or a component are left as they are.
        if (engine == null || rootView == null || component == null) {
            return;
        }
        // The component's data string is parsed again on every bind.
        JSONObject data = JSON.parseObject(component.getData());
        engine.B(rootView, data);
        DinamicXEngine.p(rootView);
    }

    /** The row left the screen: its template view is told it disappeared. */
    public void recycle() {
        DinamicXEngine engine = adapter.getDinamicXEngine();
        // Only a row with a built view and an engine is told it disappeared.
        if (engine != null && rootView != null) {
            engine.q(rootView);
        }
    }
}
