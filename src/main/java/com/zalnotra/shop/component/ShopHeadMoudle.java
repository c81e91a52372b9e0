/*
 * Wraps a ShopheadView as a DxSingleViewHolder for the "arise_store_header" element. The
 * constructor builds the head view, creates the holder's content view and makes it the only child
 * of the given container. Header JSON goes through bindData. The setters forward to the head view
 * and do nothing when it is null.
 */
package com.zalnotra.shop.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.relationship.view.IFollowView;
import com.zalnotra.shop.dinamic.ShopDinamicRegistrar;
import com.zalnotra.shop.entry.ShopStoreInfo;
import com.zalnotra.shop.views.AriseAdd2WLView;
import com.zalnotra.shop.views.ShopheadView;

public class ShopHeadMoudle extends DxSingleViewHolder {
    private ShopheadView headView;

    /**
     * Converts the store info to JSON and logs it under this class's tag; nothing is bound to the
     * view here.
     */
    public final void bindStoreInfo(ShopStoreInfo shopStoreInfo) {
        EventLogUtils.logEvent("bindHeaderInfo:", (JSONObject) JSON.toJSON(shopStoreInfo), "ShopHeadMoudle");
    }

    public ShopHeadMoudle(Context context, LinearLayout linearLayout, ShopDinamicRegistrar shopDinamicRegistrar) {
        super(shopDinamicRegistrar);
        this.headView = new ShopheadView(context);
        this.headView.initViews();
        // The view returned by createView, not headView itself, is what goes into the container.
        ViewGroup contentView = createView(context, null);
        if (linearLayout != null) {
            // Any views already in the container are removed first, so the header ends up as its
            // only child.
            linearLayout.removeAllViews();
            linearLayout.addView(contentView);
        }
    }

    public final void bindHeaderInfo(JSONObject jSONObject) {
        // Null JSON is ignored; otherwise the object is logged and then handed to bindData.
        if (jSONObject != null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("ShopHeadMoudle", "bindHeaderInfo2:" + jSONObject);
            bindData(jSONObject);
        }
    }

    public final void setHeaderMode(int i) {
        if (this.headView != null) {
            // The mode value is passed unchanged to updateFollowersCount.
            this.headView.updateFollowersCount(i);
        }
    }

    public AriseAdd2WLView getAdd2WLView() {
        // Unlike the setters, these getters do not check headView, which the constructor always
        // sets.
        return this.headView.getAdd2WLView();
    }

    @Override
    public String getElementName() {
        return "arise_store_header";
    }

    public IFollowView getFollowView() {
        return this.headView.getFollowView();
    }

    @Override
    public ViewGroup getView() {
        // Returns the head view created in the constructor, not the content view placed in the
        // container.
        return this.headView;
    }

    public void setCurrentPageName(String pageName) {
        if (this.headView != null) {
            this.headView.setCurrentPageName(pageName);
        }
    }

    public void setFollowText(String followText) {
        if (this.headView != null) {
            this.headView.setFollowText(followText);
        }
    }

    public void setProfileClick(String str) {
        if (this.headView != null) {
            this.headView.setProfileClick(str);
        }
    }

    public void setTextColor(int color) {
        if (this.headView != null) {
            this.headView.setTextColor(color);
        }
    }
}
