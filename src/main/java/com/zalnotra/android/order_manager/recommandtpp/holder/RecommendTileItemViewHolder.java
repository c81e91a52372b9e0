/*
 * Shows one recommended product tile on the order detail page and reports its exposure. The
 * constructor builds a RecommendProductDelegate with a click listener and a currency-based price
 * formatter. createView and initView then let that delegate inflate and wire the item view. Each
 * bind attaches the component to the root view, hands its model to the delegate, and sends an
 * exposure event whose spm ends with the item's position.
 */
package com.zalnotra.android.order_manager.recommandtpp.holder;

import android.content.Context;
import android.taobao.windvane.jsbridge.HashMapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.model.animatable.PanelCloseCallback;
import com.zalnotra.android.component.recommendation.delegate.product.RecommendProductDelegate;
import com.zalnotra.android.order_manager.core.holder.LazOrderBaseHolder;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.recommandtpp.LazRecommendDataPools;
import com.zalnotra.android.order_manager.recommandtpp.RecommendTileListener;
import com.zalnotra.android.order_manager.recommandtpp.component.LazOMDetailTileItemComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;

import java.util.Map;

public final class RecommendTileItemViewHolder extends LazOrderBaseHolder<View, LazOMDetailTileItemComponent> {
    /**
     * Creates holders for LazOMDetailTileItemComponent items from the given context and engine.
     */
    public static final ViewHolderFactory<View, LazOMDetailTileItemComponent, RecommendTileItemViewHolder> factory = new ViewHolderFactory() {

        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine tradeEngine) {
            return new RecommendTileItemViewHolder(context, tradeEngine, LazOMDetailTileItemComponent.class);
        }
    };
    private View rootView;

    private RecommendProductDelegate productDelegate;

    @Override
    protected void onBindData(LazOMDetailTileItemComponent component) {
        // Stores the bound component as the view's tag, so code that holds only the view can reach
        // the current item.
        rootView.setTag(component);
        productDelegate.bindData(component.getModeData());
        // Exposure is sent on every bind, so a holder rebound to the same item reports it again.
        sendExposureTrack(component);
    }


    private void sendExposureTrack(LazOMDetailTileItemComponent component){
        String pageName = "order_detail";
        String pageSpmB = "order_detail";
        String spmC = "just4u";
        String eventName = "/lazada_shopping.recommend.recommend";
        String index = null;
        // A missing model falls back to position 0. For example, an item position of 5 gives the
        // spm a2a4p.order_detail.just4u.5.
        if(component.getModeData() != null) index = component.getModeData().getItemPosition();
        else index = "0";

        String spm = "a2a4p." + pageSpmB + "." + spmC + "." + index ;
        Map<String,String> map = HashMapFactory.createMap("page_device_type","android","spm",spm);

        OrderTrackHelper.sendExposureEvent(pageName,eventName,map);
    }

    public RecommendTileItemViewHolder(@NonNull Context context, LazTradeEngine tradeEngine, Class componentClass) {
        super(context, tradeEngine, componentClass);
        // Runs in the constructor because createView and initView both call productDelegate, which
        // is created here.
        initViewHolder(context);
    }


    private void initViewHolder(Context context){
        productDelegate = new RecommendProductDelegate(context);
        RecommendTileListener listener = new RecommendTileListener(context);
        productDelegate.setListener(listener);
        // The currency is read from the LazRecommendDataPools singleton once, when the holder is
        // created. A later currency change reaches only holders built after it.
        productDelegate.setPriceFormatter(new PanelCloseCallback(LazRecommendDataPools.getInstance().getCurrency()));
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return productDelegate.createItemView(parent);
    }

    @Override
    protected void initView(@NonNull View view) {
        // Kept so that onBindData can tag the view with its component.
        rootView = view;
        productDelegate.initViews(view);
    }
}
