/*
 * A custom widget node that turns a JSON list attribute into badge entities and shows them in an
 * AriseTradeItemBadgeView. The list arrives through onSetListAttribute and is copied in onClone.
 * buildBadges converts it on the first measure or render, and the result is cached in badges so
 * both passes reuse it. Measuring uses a separate badge view held in badgeView, not the view that
 * is rendered, so the node can report a wrapped size from the same badge list.
 */
package com.alvavia.android.trade.core.dinamic.view;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.BaseBadge;
import com.alvavia.android.trade.core.mode.entity.CategoryBadge;
import com.alvavia.android.trade.core.mode.entity.ItemPromotion;
import com.alvavia.android.trade.core.mode.entity.LpiTag;
import com.alvavia.android.trade.widget.AriseTradeItemBadgeView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

import java.util.ArrayList;

public final class BadgeWidgetNode extends DXWidgetNode {

    private AriseTradeItemBadgeView badgeView;
    /**
     * Built once from badgeArray and then reused by both onMeasure and onRenderView. It stays null
     * only while badgeArray is null.
     */
    ArrayList badges;
    private JSONArray badgeArray;

    @Override
    public DXWidgetNode build(Object obj) {
        return new BadgeWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // Only badgeArray is copied from another BadgeWidgetNode. badges stays null, so the clone
        // builds its own entities. A source of another type skips even the parent's copy.
        if (dxWidgetNode != null && dxWidgetNode instanceof BadgeWidgetNode) {
            super.onClone(dxWidgetNode, b);
            BadgeWidgetNode badgeWidgetNode = (BadgeWidgetNode) dxWidgetNode;
            this.badgeArray = badgeWidgetNode.badgeArray;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return new AriseTradeItemBadgeView(context);
    }

    @Override
    protected void onBindEvent(Context context, View view, long j) {
        super.onBindEvent(context, view, j);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view instanceof AriseTradeItemBadgeView && this.badgeArray != null) {
            AriseTradeItemBadgeView badgeView = (AriseTradeItemBadgeView) view;
            // The rendered view and the measuring view both get setFlexWrap(1), so they lay the
            // same badges out the same way.
            badgeView.setFlexWrap(1);
            if (this.badges == null) {
                this.badges = buildBadges();
            }
            if (this.badges != null) {
                badgeView.addBadges(this.badges);
            }
        }
        super.onRenderView(context, view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.badges == null) {
            this.badges = buildBadges();
        }
        if (this.badges != null) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // When both specs are exact, the specs themselves are stored as the measured size, and
            // badge layout is skipped.
            if(widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                setMeasuredDimension(widthMeasureSpec , heightMeasureSpec);
                return;
            }
            // The measuring view is created once per node and then reused, but addBadges is called
            // on it at every measure.
            if (this.badgeView == null) {
                AriseTradeItemBadgeView badgeView = new AriseTradeItemBadgeView(getDXRuntimeContext().getContext());
                this.badgeView = badgeView;
                badgeView.setFlexWrap(1);
            }
            this.badgeView.addBadges(this.badges);
            this.badgeView.measure(widthMeasureSpec, heightMeasureSpec);
            // The size and state bits come from measuring the helper view with the same specs the
            // node received.
            setMeasuredDimension(this.badgeView.getMeasuredWidthAndState(), this.badgeView.getMeasuredHeightAndState());
            return;
        }
        // use default measure at last
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetListAttribute(long j, JSONArray objArr) {
        // key of the badge list attribute
        if (j == -4218964373753501578L) {
            // Any other list attribute key goes to the parent handler instead of replacing the
            // badge list.
            this.badgeArray = objArr;
        } else {
            super.onSetListAttribute(j, objArr);
        }
    }

    private ArrayList buildBadges() {
        if (this.badgeArray == null) {
            return null;
        }
        ArrayList result = new ArrayList();
        // Each element is checked against four type strings, and each match adds one entity of the
        // matching class. Unknown types are skipped, and an empty array gives an empty list rather
        // than null.
        for (int i = 0; i < this.badgeArray.size(); i++) {
            JSONObject badgeJson = this.badgeArray.getJSONObject(i);
            if ("iconVO".equals(badgeJson.getString("type"))) {
                result.add(new LpiTag(badgeJson));
            }
            if ("image".equals(badgeJson.getString("type"))) {
                BaseBadge badge = new BaseBadge(badgeJson);
                result.add(badge);
            }
            if ("iconText".equals(badgeJson.getString("type"))) {
                ItemPromotion badge = new ItemPromotion(badgeJson);
                result.add(badge);
            }
            if ("bgIconText".equals(badgeJson.getString("type"))) {
                CategoryBadge badge = new CategoryBadge(badgeJson);
                result.add(badge);
            }
        }
        return result;
    }


    /**
     * Implements z_2 by returning a new BadgeWidgetNode for every build call, whatever obj is.
     */
    public static final class BadgeNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object obj) {
            return new BadgeWidgetNode();
        }
    }
}
