/*
 * A horizontal strip of up to two RecommendBadgeView badges built from a JSON array of service
 * entries. bindServices converts each entry to a RecommendServiceSubBean and picks the first two
 * valid ones. The first badge gets a width budget of half the screen minus an icon allowance and
 * the content padding. The second is shown only if both measured widths plus one badge padding fit
 * in that same budget. The container hides itself whenever both badges end up gone, so it can be
 * rebound with new data at any time.
 */
package com.zalnotra.android.component.recommendation.view;

import android.content.Context;
import android.taobao.windvane.util.WvUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommendation.been.RecommendServiceBean;
import com.zalnotra.android.component.recommendation.been.RecommendServiceSubBean;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.util.ArrayList;

public final class BadgeContainerView extends LinearLayout {

    /**
     * Created once in the constructor and reused by every bind; only their content and visibility
     * change.
     */
    private RecommendBadgeView firstBadge, secondBadge;

    public BadgeContainerView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);

        firstBadge = new RecommendBadgeView(getContext());
        firstBadge.setForegroundGravity(Gravity.CENTER_VERTICAL);
        firstBadge.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        secondBadge = new RecommendBadgeView(getContext());
        secondBadge.setForegroundGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The left margin from WvUtils.toPixels(context, 3) goes on the second badge only, so the
        // first sits at the start.
        layoutParams.leftMargin = WvUtils.toPixels(getContext(), 3);
        secondBadge.setLayoutParams(layoutParams);

        addView(firstBadge);
        addView(secondBadge);
    }

    public final void bindServices(JSONArray serviceJson) {
        // Null or empty input hides both badges and the container, then returns before the final
        // visibility check.
        if (serviceJson == null || serviceJson.size() <= 0) {
            firstBadge.setVisibility(GONE);
            secondBadge.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }

        ArrayList<RecommendServiceSubBean> mServices = new ArrayList<>();
        for (int i=0; i<serviceJson.size(); i++) {
            RecommendServiceSubBean bean = serviceJson.getJSONObject(i).toJavaObject(RecommendServiceSubBean.class);
            mServices.add(bean);
        }

        if (CollectionUtils2.isEmpty(mServices)) {
            firstBadge.setVisibility(GONE);
            secondBadge.setVisibility(GONE);
        } else {
            // index1 takes the first valid entry and index2 the next one. The loop breaks once
            // index2 is positive, which it always is when set, since index 0 could only go to
            // index1. Example: validity [false, true, false, true, true] gives index1=1 and
            // index2=3, then stops.
            int index1 = -1, index2 = -1;
            for (int index=0; index<mServices.size(); index++){
                if (mServices.get(index) != null && mServices.get(index).isValid()) {
                    if (index1 < 0) {
                        index1 = index;
                    } else {
                        index2 = index;
                    }
                }
                if (index2 > 0)
                    break;
            }

            int contentPadding = ChameleonDimens.getContentPaddingStart(getContext())+ChameleonDimens.getContentPaddingEnd(getContext());
            int iconMinWidth = WvUtils.scaleByDesignWidth(getContext(),19.5f);
            // Example: a 1080px screen, a 40px icon allowance and 24+24 padding give 540-40-48 =
            // 452px for firstMaxWidth.
            int firstMaxWidth = WvUtils.getScreenWidth(LazGlobal.application)/2 - iconMinWidth - contentPadding;

            int firstWidth = 0;
            if (index1 >= 0) {
                // bindBadge caps an image badge's width at firstMaxWidth and returns whether the
                // badge has visible content.
                boolean firstVisible = firstBadge.bindBadge((RecommendServiceBean)mServices.get(index1), firstMaxWidth);
                firstBadge.setVisibility(firstVisible ? VISIBLE : GONE);
                // The first badge's width feeds the fit test for the second badge.
                firstWidth = firstBadge.getTextWidth();
            } else {
                firstBadge.setVisibility(GONE);
            }

            // The second badge is tried only when a second valid entry exists and the first leaves
            // room. It is bound with no cap (-1) and kept only if the two widths plus one badge
            // padding stay within firstMaxWidth. Example: a budget of 452 with badges of 200 and
            // 230 and padding 12 gives 442, so it shows; a second badge of 250 gives 462, so it is
            // hidden.
            if (index2 > 0 && firstMaxWidth > firstWidth) {
                boolean secondVisible = secondBadge.bindBadge((RecommendServiceBean)mServices.get(index2), -1);
                int textWidth = firstWidth + secondBadge.getTextWidth();
                if (secondVisible && textWidth + ChameleonDimens.getBadgePadding(getContext()) <= firstMaxWidth) {
                    secondBadge.setVisibility(VISIBLE);
                } else {
                    secondBadge.setVisibility(GONE);
                }
            } else {
                secondBadge.setVisibility(GONE);
            }
        }

        // The container is gone exactly when neither badge is shown, including when no valid
        // entries were found.
        if (firstBadge.getVisibility() == GONE && secondBadge.getVisibility() == GONE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
