package com.zalnotra.live.channel.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.channel.adapter.LazDXLiveChannelRecyAdapter;
import com.zalnotra.live.channel.model.Component;

/**
 * The upcoming lives of the tab (the component's data is their JSON array), one row each.
 */
public class LazLiveRecommendHolder extends LiveChannelItemHolder {
    private LinearLayout list;

    public LazLiveRecommendHolder(Context context, LazDXLiveChannelRecyAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected View onCreateView(RecyclerView parent) {
        list = LiveListRows.newList(context);
        return list;
    }

    @Override
    public void bindData(Component component, int position) {
        list.removeAllViews();
        JSONArray lives = component == null ? null : JSON.parseArray(component.getData());
        if (lives == null) {
            return;
        }
        for (int i = 0; i < lives.size(); i++) {
            JSONObject live = lives.getJSONObject(i);
            if (live != null) {
                LiveListRows.addItem(list, live);
            }
        }
    }
}
