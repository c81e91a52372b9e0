/*
 * Binds a collect-parcel component to a card with two selectable rows, one for the delivery date
 * and one for who collects the parcel. While the component is not frozen, each row shows in accent
 * colour, carries its CollectParcelInteractBean as a view tag and opens a bottom dialog on click.
 * When the component is frozen, the rows turn grey, their click listeners are removed and the
 * frozen reason is shown instead. The dialog is given this holder as its dependency.
 * updateCollectBean applies a changed bean to the last bound component and queries the collect
 * status again.
 */
package com.zalnotra.android.logistics.delivery.holder;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.jsbridge.k_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.logistics.delivery.component.biz.CollectParcelComponent;
import com.zalnotra.android.logistics.delivery.component.entity.CollectParcelInteractBean;
import com.zalnotra.android.logistics.delivery.contract.QueryDeliveryStatusContract;
import com.zalnotra.android.logistics.track.TrackingHelper;
import com.zalnotra.android.logistics.widget.dialog.LazCollectParcelBottomDialog;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.HashMap;

public final class CollectParcelViewHolder extends AbsLazTradeViewHolder<LinearLayout, CollectParcelComponent> implements View.OnClickListener {

    private FontTextView titleView;
    private FontTextView subtitleView;
    private LinearLayout deliveryTimeRoot;
    private FontTextView deliveryTimeLabel;
    private FontTextView deliveryTimeValue;
    private LinearLayout collectByRoot;
    private FontTextView collectByLabel;
    private FontTextView collectByValue;
    private View dividerTop;
    private View dividerBottom;
    private LinearLayout infoRoot;
    private FontTextView infoView;
    /**
     * The last component bound by onBindData; updateCollectBean does nothing while it is still
     * null.
     */
    private CollectParcelComponent component;


    public CollectParcelViewHolder(@NonNull Context context, LazTradeEngine engine, Class<? extends CollectParcelComponent> clazz) {
        super(context, engine, clazz);
    }

    @Override
    protected LinearLayout createView(@Nullable ViewGroup parent) {
        return (LinearLayout) inflater.inflate(R.layout.laz_logistics_component_collect_parcel, parent, false);
    }

    @Override
    protected void initView(@NonNull LinearLayout convertView) {
        // The title and info ids come from com.facebook.R, while the other ids come from the app's
        // own R.
        titleView = convertView.findViewById(com.facebook.R.id.title);
        subtitleView = convertView.findViewById(R.id.subtitle);
        deliveryTimeRoot = convertView.findViewById(R.id.delivery_time_root);
        deliveryTimeLabel = convertView.findViewById(R.id.delivery_time);
        deliveryTimeValue = convertView.findViewById(R.id.delivery_time_value);
        collectByRoot = convertView.findViewById(R.id.collect_by_root);
        collectByLabel = convertView.findViewById(R.id.collect_by);
        collectByValue = convertView.findViewById(R.id.collect_by_value);
        dividerTop = convertView.findViewById(R.id.devider_top);
        dividerBottom = convertView.findViewById(R.id.devider_bottom);
        infoRoot = convertView.findViewById(R.id.info_root);
        infoView = convertView.findViewById(com.facebook.R.id.info);
    }

    @Override
    protected void onBindData(CollectParcelComponent data) {
        component = data;
        // The selected values are filled in both the frozen and unfrozen states; only their colour
        // and clickability differ.
        deliveryTimeValue.setText(data.getString("selectedDeliveryDate"));
        collectByValue.setText(data.getString("selectedCollectedBy"));
        // Each branch sets every visibility, colour and listener it touches, so a reused holder
        // keeps nothing from its previous state.
        if (!data.isFrozen()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(data.getString("title"));
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(data.getString("desc"));
            dividerTop.setVisibility(View.VISIBLE);
            dividerBottom.setVisibility(View.GONE);
            infoRoot.setVisibility(View.GONE);
            deliveryTimeValue.setTextColor(Color.parseColor("#1B5EE2"));
            collectByValue.setTextColor(Color.parseColor("#1B5EE2"));
            deliveryTimeRoot.setOnClickListener(this);
            collectByRoot.setOnClickListener(this);
            // The tags carry the beans that onClick reads back and passes to the dialog.
            deliveryTimeRoot.setTag(data.getDeliveryTimeBean());
            collectByRoot.setTag(data.getCollectByBean());
        } else {
            titleView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            dividerTop.setVisibility(View.GONE);
            dividerBottom.setVisibility(View.VISIBLE);
            infoRoot.setVisibility(View.VISIBLE);
            deliveryTimeValue.setTextColor(Color.parseColor("#999999"));
            collectByValue.setTextColor(Color.parseColor("#999999"));
            // Removing the listeners makes frozen rows inert, while their tags keep whatever an
            // earlier unfrozen bind stored.
            deliveryTimeRoot.setOnClickListener(null);
            collectByRoot.setOnClickListener(null);
            // The frozen branch leaves the title and subtitle text as they were; they are only
            // hidden.
            infoView.setText(data.getString("frozenReason"));
        }
        deliveryTimeLabel.setText(data.getString("deliveryDateSelectTitle"));
        collectByLabel.setText(data.getString("collectedBySelectTitle"));
    }

    @Override
    public void onClick(View v) {
        // Stays null for a view that is neither row, or for a row with no tag, and the method then
        // returns before any dialog opens.
        CollectParcelInteractBean bean = null;
        if (v.getId() == R.id.delivery_time_root) {
            bean = (CollectParcelInteractBean) deliveryTimeRoot.getTag();
            String spm = TrackingHelper.buildSpm("a2a4p.logistic_detail");
            // The parameter map comes from k_2.b with "device" set, and venture is added to it
            // before the click event is sent.
            HashMap params = k_2.b("device", "native_app");
            params.put("venture", TrackingHelper.getVenture());
            TrackingHelper.sendLogisticDetailEvent(
                    "/lazada_logistic_detail.logistic_detail.delivery_instruction_receive_date",
                    spm,
                    params
            );
        } else if (v.getId() == R.id.collect_by_root) {
            bean = (CollectParcelInteractBean) collectByRoot.getTag();
            String spm = TrackingHelper.buildSpm("a2a4p.logistic_detail");
            HashMap params = k_2.b("device", "native_app");
            params.put("venture", TrackingHelper.getVenture());
            TrackingHelper.sendLogisticDetailEvent(
                    "/lazada_logistic_detail.logistic_detail.delivery_instruction_collect_by",
                    spm,
                    params
            );
        }
        // The tracking event has already been sent at this point, even if no dialog follows.
        if (bean == null)
            return;
        LazCollectParcelBottomDialog dialog = new LazCollectParcelBottomDialog();
        dialog.setCollectParcelInteractBean(bean);
        dialog.setDependencyHolder(this);
        // The holder's context must be a FragmentActivity, because the dialog is shown through its
        // support fragment manager.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "CollectParcel");
    }

    public void updateCollectBean(CollectParcelInteractBean collectParcelInteractBean) {
        // Updates the bound component in place, then starts a new status query with the holder's
        // engine.
        if (component != null) {
            component.updateBeans(collectParcelInteractBean);
            new QueryDeliveryStatusContract(engine).queryCollectParcelStatus(component);
        }
    }
}
