/*
 * Turns a portal-container component into a vertical list of payment portal rows, plus an optional
 * scrolling promotion strip rendered from a Chameleon template. onBindData flattens the component
 * into models: an optional discount row first, then one row per entry of each PortalVO's
 * portalItems, with an input row placed after any item whose id matches the child component's
 * relatedItemId. The models go to a fresh PortalAdapter. The shared listener writes the user's
 * choice (a selected item id or a confirmed phone number) back into the bound component and posts
 * it as queued event 90000. initView must run before onBindData, because binding uses the views it
 * looks up, and each bind ends by posting page tracking event 25001.
 */
package com.alvavia.android.payment.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.component.PortalContainerComponent;
import com.alvavia.android.payment.core.mode.entity.PortalVO;
import com.alvavia.android.payment.payment.portal.PortalAdapter;
import com.alvavia.android.payment.payment.portal.model.PortalDiscountModel;
import com.alvavia.android.payment.payment.portal.model.PortalInputModel;
import com.alvavia.android.payment.payment.portal.model.PortalItemModel;
import com.alvavia.android.payment.payment.portal.model.PortalModel;
import com.alvavia.android.payment.payment.portal.viewholder.PortalViewHolder;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PortalContainerViewHolder extends AbsCommonDxViewHolder {
    /**
     * Every holder the factory creates is tied to PortalContainerComponent as its data class and
     * uses the engine the caller passes in.
     */
    public static final ViewHolderFactory<View, PortalContainerComponent, PortalContainerViewHolder>
            FACTORY = new ViewHolderFactory() {
                @Override
                public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
                    return new PortalContainerViewHolder(context, engine, PortalContainerComponent.class);
                }
            };

    /**
     * Assigned in initView; each bind replaces its adapter and does not reuse the old one.
     */
    RecyclerView recyclerView;
    private FrameLayout scrollPromotionContainer;

    /**
     * Set on every bind, so the phone-input callback always edits the child component of the most
     * recently bound data.
     */
    private PortalContainerComponent portalComponent;

    /**
     * One listener instance is shared by all adapters this holder creates, so callbacks from any
     * row act on the current binding.
     */
    PortalViewHolder.OnPortalItemListener itemActionListener = new PortalViewHolder.OnPortalItemListener() {
        @Override
        public void onInputConfirmed(String phoneNumber) {
            // With no child component the confirmed phone number is dropped and no event is
            // posted.
            if (portalComponent.getChildComponent() != null) {
                portalComponent.getChildComponent().getFields().put("phoneNumber", phoneNumber);
                // The phone number is stored and any "checked" flag is cleared in the child's own
                // fields, and the whole child component is then sent as the event data.
                portalComponent.getChildComponent().getFields().remove("checked");
                LazEvent.Builder builder = LazEvent.Builder.of(90000, context);
                builder.setData(portalComponent.getChildComponent());
                eventCenter.postQueued(builder.build());
            }
        }

        @Override
        public void onItemClicked(PortalModel portalModel) {
            // Only item rows change the selection; clicks reported for discount or input models
            // post nothing.
            if (portalModel instanceof PortalItemModel) {
                ((PortalContainerComponent) data).writeField("selectedItemId", ((PortalItemModel) portalModel).item.getString("id"));
                LazEvent.Builder builder = LazEvent.Builder.of(90000, context);
                builder.setData(data);
                eventCenter.postQueued(builder.build());
            }
        }
    };

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.component_payment_portal_container, parent, false);
    }

    @Override
    protected void initView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.payment_portal_container_recycler);
        // Builds a vertical linear layout using the engine's context rather than the holder's.
        recyclerView.setLayoutManager(new LinearLayoutManager(engine.getContext()));
        scrollPromotionContainer = view.findViewById(R.id.payment_scroll_promotion);
    }

    @Override
    protected void onBindData(Object o) {
        PortalContainerComponent component = (PortalContainerComponent) o;
        portalComponent = component;
        // Row order follows insertion order: discount row, then items in list order, each followed
        // by any matching input row.
        ArrayList<PortalModel> models = new ArrayList<>();
        List<PortalVO> portalList = component.getPortalVOList();

        if (!TextUtils.isEmpty(component.getDiscountHint())) {
            PortalDiscountModel model = new PortalDiscountModel(component.getDiscountHint(), component.getDiscountLogo(), component.getDiscountFee());
            models.add(model);
        }

        if (!CollectionUtils2.isEmpty(portalList)) {
            for (PortalVO portalItem : portalList) {
                // A PortalVO whose portalItems is null or empty adds no rows.
                if (portalItem.portalItems!= null && portalItem.portalItems.size() > 0) {
                    for (int i = 0; i < portalItem.portalItems.size(); i++) {
                        JSONObject itemJSON = portalItem.portalItems.getJSONObject(i);
                        PortalItemModel m = new PortalItemModel(engine, portalItem.portalItems.getJSONObject(i), component.getSelectItemId());
                        models.add(m);
                        String relatedItemId = itemJSON.getString("id");
                        // Objects.equals treats two nulls as equal, so an item without an id
                        // matches a child without relatedItemId. Example: items "a", "b" and
                        // relatedItemId "b" give rows [discount?, a, b, input]. Several matching
                        // items each get their own input row.
                        if (component.getChildComponent() != null && Objects.equals(relatedItemId, component.getChildComponent().getFields().getString("relatedItemId"))) {
                            PortalInputModel inputModel = new PortalInputModel(component.getChildComponent().getComponentData(), component.getSelectItemId());
                            models.add(inputModel);
                        }
                    }
                }
            }
        }
        // A new adapter is set on every bind, also when the portal list is null or empty, so no
        // earlier bind's rows or promotion strip stay.
        PortalAdapter adapter = new PortalAdapter(engine.getContext(), models, itemActionListener);
        recyclerView.setAdapter(adapter);


        try {
            // Clearing and hiding first means a rebind never stacks a second strip and leaves none
            // when neither promotion field is present.
            scrollPromotionContainer.removeAllViews();
            scrollPromotionContainer.setVisibility(View.GONE);
            JSONObject promotionLoopPlayVO = SafeJsonUtil.getValue(component.getFields(), JSONObject.class, "promotionLoopPlayVO");
            String defaultHeaderHint = SafeJsonUtil.getValue(component.getFields(), String.class, "paymentDiscountHeaderHint");
            // Either a promotionLoopPlayVO object or a non-empty paymentDiscountHeaderHint is
            // enough to show the strip.
            if (promotionLoopPlayVO != null || !TextUtils.isEmpty(defaultHeaderHint)) {
                JSONObject root = new JSONObject();
                // Round-tripping through a JSON string gives a separate copy, so adding "width"
                // does not alter the component's own fields.
                JSONObject fields = JSON.parseObject(component.getFields().toJSONString());
                fields.put("width", 339);
                root.put("fields", fields);
                CMLTemplateLocator locator = new CMLTemplateLocator("payment", "arise_payment_biz_scroll_promotions");
                CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
                ChameleonContainer container = new ChameleonContainer(engine.getContext());
                // The engine is cast to DinamicTradeEngine here. Any throwable from the cast,
                // parsing or rendering is caught below, and if it happens before the visibility
                // change the strip stays hidden.
                container.render(((DinamicTradeEngine) engine).getChameleon(), requester, new ChameleonRefreshListener(container, root), false);
                // Data is bound right after render is requested; the refresh listener gets the
                // container and the same root object.
                container.bindData(root, false);
                scrollPromotionContainer.setVisibility(View.VISIBLE);
                scrollPromotionContainer.addView(container);
            }
        }
        catch (Throwable e) {
            AppLogger.logError("PortalContainerViewHolder", null, e);
        }
        // The tracking event is posted after the try block, so it is sent even when building the
        // promotion strip fails.
        EventCenter eventCenter = engine.getEventCenter();
        TrackEvent.Builder trackBuilder = TrackEvent.Builder.create(engine.getPageTrackKey(), 25001);
        trackBuilder.setPageName("payment_page");
        eventCenter.postQueued(trackBuilder.build());
    }
    public PortalContainerViewHolder(@NonNull Context context, LazTradeEngine engine, Class cls) {
        super(context, engine, cls);
    }
}
