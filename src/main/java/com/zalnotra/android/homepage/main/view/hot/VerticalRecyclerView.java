/*
 * A vertical list that shows one hot-list slot and advances it one row per scrollToNext call. Each
 * step reports tile exposures, calls the ScrollTaskListener with the next row so the slot can
 * fade, and smooth-scrolls to that row. The step counter keeps growing and is wrapped into an item
 * index with the adapter's real count. setSlotData, setListener, setCallback and a
 * VerticalScrollAdapter must all be in place before the first step, and reset rewinds the counter
 * and the position.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnotra.android.homepage.utils.HPTrackUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VerticalRecyclerView extends RecyclerView {

    /**
     * While true, both touch methods consume every event, so the user cannot drag the list during
     * a fade.
     */
    private boolean animating;

    /**
     * Absolute virtual row, not an item index: with 3 items it goes 1, 2, 3, 4 and maps to items
     * 1, 2, 0, 1.
     */
    private int currentIndex = 0;

    private int slotIndex = 0;

    private ScrollTaskListener listener;

    private JSONObject data;

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public final void setListener(ScrollTaskListener listener) {
        this.listener = listener;
    }

    //执行曝光埋点
    public final boolean scrollToNext() {
        // One map collects the slot fields and the ad tracking of each reported row, so a later
        // row's keys overwrite those of an earlier one.
        HashMap<String,String> params = new HashMap<String,String>();
        if(data != null) {
            params.put("hotlist_id", data.getString("itemPoolId"));
            params.put("hotlist_name", data.getString("topListName"));
            params.put("scm", r_2.a(r_2.f(data)));
        }
        // Row 0 is reported only on the first step, under slot<N>_1_tile.
        if(currentIndex == 0) {
            Map exportCrossTrackMaps = null;
            exportCrossTrackMaps = extractTrackParam(0, data);
            if (exportCrossTrackMaps != null) {
                params.putAll(exportCrossTrackMaps);
            }
            HPTrackUtils.trackExp("/zaldelio.homepage.arisehotlist.tile_exp",new StringBuilder("a2a4p.homepage.arisehotlist.slot").append(slotIndex + 1).append("_1_tile").toString(),params);
        }

        // The listener gets the target row before the counter moves.
        listener.run(currentIndex + 1);

        currentIndex += 1;

        HorizontalScrollAdapter.VerticalScrollAdapter adapter = (HorizontalScrollAdapter.VerticalScrollAdapter)getAdapter();

        if(adapter != null) {
            // Example: with 3 items and the counter now at 4, this gives item 1, reported as
            // slot<N>_2_tile with that item's ad tracking.
            int scrollIndex = currentIndex % adapter.getCount();
            Map exportCrossTrackMap = null;
            exportCrossTrackMap = extractTrackParam(scrollIndex, data);
            if(exportCrossTrackMap != null) {
                params.putAll(exportCrossTrackMap);
            }
            HPTrackUtils.trackExp("/zaldelio.homepage.arisehotlist.tile_exp",new StringBuilder("a2a4p.homepage.arisehotlist.slot").append(slotIndex + 1).append("_").append(scrollIndex + 1).append("_tile").toString(),params);
        }

        // Targets the absolute row, which exists because the adapter reports Integer.MAX_VALUE
        // rows for more than one item.
        TargetPositionScroller scroller = new TargetPositionScroller(getContext());
        scroller.setTargetPosition(currentIndex);
        getLayoutManager().startSmoothScroll(scroller);

        // Resets the counter if incrementing past Integer.MAX_VALUE wrapped it negative.
        if (currentIndex < 0) {
            currentIndex = 0;
        }

        adapter = (HorizontalScrollAdapter.VerticalScrollAdapter)getAdapter();

        // Returns true and stops the timer once the rotation wraps back to the first item, after
        // one full lap. The callback must be a ScrollHost.
        if (currentIndex % adapter.getCount() == 0) {
            //结束轮播
            ((ScrollHost) callback).owner.autoScroller.stopAutoScroll();
            return true;
        }
        return false;
    }
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (animating) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        if (animating) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public final void setSlotData(int slotIndex, JSONObject data) {
        this.slotIndex = slotIndex;
        this.data = data;
    }

    public final void reset() {
        // Rewinding the counter keeps the next step's target and tile index in line with position
        // 0.
        currentIndex = 0;
        getLayoutManager().scrollToPosition(0);
    }
    private HotListCallback callback;
    public void setCallback(HotListCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns null at the first missing level: no data, no items, no item at the index, no adData
     * or no trackingParam. trackingParam is re-read with Gson as a string map, and a parse failure
     * is reported and also yields null.
     */
    private static Map extractTrackParam(int index, JSONObject data) {
        if(data == null) return null;
        JSONArray jsonArray = data.getJSONArray("items");
        if(jsonArray == null) return null;
        com.alibaba.fastjson.JSONObject item  = jsonArray.getJSONObject(index);
        if(item == null) return null;
        com.alibaba.fastjson.JSONObject adData  = item.getJSONObject("adData");
        if(adData == null) return null;
        com.alibaba.fastjson.JSONObject trackingParamJson  = adData.getJSONObject("trackingParam");
        if(trackingParamJson == null) return null;

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map trackingParam = gson.fromJson(trackingParamJson.toString(), type);
            return trackingParam;
        } catch (Exception exception) {
            MrvLogger.reportException("hp", "VerticalRecyclerView.getAdDataTrackParam", exception);
        }
        return null;
    }
}
