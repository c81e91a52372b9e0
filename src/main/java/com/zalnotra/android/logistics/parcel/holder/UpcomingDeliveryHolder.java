/*
 * Shows the upcoming delivery section of a parcel page. It has four independent parts: the
 * delivery time, a delivery-instruction block with an optional update button and bullet items, a
 * list of extra title and text rows, and an optional alert tip. initView looks up the fixed views
 * once, and onBindData rebuilds each part from UpcomingDeliveryComponent on each bind, clearing
 * the generated lists first. A tap on the update button goes through onClick. It reads the bound
 * data again and opens the button's action URL in a bottom-sheet dialog on the hosting
 * FragmentActivity.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.logistics.core.panel.CommonH5PageBottomSheetDialog;
import com.zalnotra.android.logistics.parcel.component.biz.UpcomingDeliveryComponent;
import com.zalnotra.android.logistics.parcel.component.entity.ActionButton;
import com.zalnotra.android.logistics.parcel.component.entity.AlertTips;
import com.zalnotra.android.logistics.parcel.component.entity.DeliveryExtra;
import com.zalnotra.android.logistics.parcel.component.entity.DeliveryInstructions;
import com.zalnotra.android.logistics.parcel.component.entity.DeliveryTime;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.List;

public final class UpcomingDeliveryHolder extends AbsLazTradeViewHolder implements View.OnClickListener {

    /**
     * Creates a holder tied to UpcomingDeliveryComponent. Both onBindData and onClick cast the
     * data to that type.
     */
    public static final ViewHolderFactory<View, UpcomingDeliveryComponent, UpcomingDeliveryHolder> upcomingDeliveryFactory = new ViewHolderFactory() {
        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new UpcomingDeliveryHolder(context, engine, UpcomingDeliveryComponent.class);
        }
    };

    private TextView titleView;
    private TextView timeView;
    private ViewGroup instructionContainer;
    private TextView instructionTitleView;
    /**
     * Becomes clickable only when the bound instructions carry an update button with text.
     */
    private TextView updateButtonView;
    /**
     * Filled with one inflated row per non-empty instruction string.
     */
    private LinearLayout instructionItemsContainer;
    private LinearLayout extrasContainer;
    /**
     * Wraps the alert icon and text so that both are hidden or shown together.
     */
    private ViewGroup alertContainer;
    private TUrlImageView alertIcon;
    private TextView alertTextView;

    public UpcomingDeliveryHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_parcel_upcoming_delivery, parent, false);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.tv_laz_logistics_upcoming_delivery_title);
        timeView = itemView.findViewById(R.id.tv_laz_logistics_upcoming_delivery_time);
        instructionContainer = itemView.findViewById(R.id.layout_laz_logistics_upcoming_delivery_instruction);
        instructionTitleView = itemView.findViewById(R.id.tv_laz_logistics_upcoming_instruction_title);
        updateButtonView = itemView.findViewById(R.id.tv_laz_logistics_upcoming_instruction_update);
        instructionItemsContainer = itemView.findViewById(R.id.container_logistics_upcoming_instruction_items);
        extrasContainer = itemView.findViewById(R.id.container_logistics_upcoming_extras);
        alertContainer = itemView.findViewById(R.id.layout_laz_logistics_upcoming_delivery_alert_tip);
        alertIcon = itemView.findViewById(R.id.iv_laz_logistics_upcoming_delivery_alert_tip_icon);
        alertTextView = itemView.findViewById(R.id.tv_laz_logistics_upcoming_delivery_alert_tip_text);
    }

    @Override
    protected void onBindData(Object data) {
        UpcomingDeliveryComponent component = (UpcomingDeliveryComponent) data;

        // delivery time
        DeliveryTime deliveryTime = component.getDeliveryTime();
        // Missing time data hides the title and time views. When the data is present, both views
        // are shown, with "" for any empty field.
        if (deliveryTime == null) {
            titleView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        } else {
            // title
            titleView.setText(TextUtils.isEmpty(deliveryTime.getTitle()) ? "" : deliveryTime.getTitle());
            titleView.setVisibility(View.VISIBLE);
            // time
            timeView.setText(TextUtils.isEmpty(deliveryTime.getTime()) ? "" : deliveryTime.getTime());
            timeView.setVisibility(View.VISIBLE);
        }

        // delivery instruction
        DeliveryInstructions deliveryInstructions = component.getDeliveryInstructions();
        // Without instructions, the whole instruction block is hidden and nothing inside it is
        // touched on this bind.
        if (deliveryInstructions == null) {
            instructionContainer.setVisibility(View.GONE);
        } else {
            instructionContainer.setVisibility(View.VISIBLE);
            instructionTitleView.setText(TextUtils.isEmpty(deliveryInstructions.getTitle()) ? "" : deliveryInstructions.getTitle());

            ActionButton updateButton = deliveryInstructions.getUpdateButton();
            // A button without text is treated as absent: it is hidden and its listener is
            // removed. That way a reused view cannot fire onClick for data that has no button.
            if (updateButton != null && !TextUtils.isEmpty(updateButton.getText())) {
                updateButtonView.setVisibility(View.VISIBLE);
                updateButtonView.setText(updateButton.getText());
                updateButtonView.setOnClickListener(this);
            } else {
                updateButtonView.setOnClickListener(null);
                updateButtonView.setVisibility(View.GONE);
            }

            // instruction items
            instructionItemsContainer.removeAllViews();
            List<String> items = deliveryInstructions.getItems();
            // Null or empty strings in the list are skipped. For example, ["Leave at door", "",
            // null] produces a single row.
            if (items != null && items.size() > 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (String item : items) {
                    if (!TextUtils.isEmpty(item)) {
                        View panel = LayoutInflater.from(context).inflate(R.layout.laz_logistics_item_upcoming_delivery_instruction, null);
                        TextView itemView = panel.findViewById(R.id.tv_laz_logistics_upcoming_instruction_item_text);
                        itemView.setText(TextUtils.isEmpty(item) ? "" : item);
                        instructionItemsContainer.addView(panel, lp);
                    }
                }
            }
        }

        // extras
        extrasContainer.removeAllViews();
        List<DeliveryExtra> extras = component.getDeliveryExtras();
        // A null or empty extras list only leaves the container with no children. Its visibility
        // is not changed here.
        if (extras != null && extras.size() > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (DeliveryExtra extra : extras) {
                // Rows are inflated without a parent. The shared MATCH_PARENT-width lp passed to
                // addView sets their layout.
                View panel = LayoutInflater.from(context).inflate(R.layout.laz_logistics_item_parcel_delivery_extra, null);
                TextView extraTitle = panel.findViewById(R.id.tv_laz_logistics_parcel_delivery_extra_title);
                TextView extraText = panel.findViewById(R.id.tv_laz_logistics_parcel_delivery_extra_text);

                extraTitle.setText(TextUtils.isEmpty(extra.title) ? "" : extra.title);
                extraText.setText(TextUtils.isEmpty(extra.text) ? "" : extra.text);

                extrasContainer.addView(panel, lp);
            }
        }

        // alert tips
        AlertTips alertTips = component.getAlertTips();
        // When alert tips are present, the icon URL and text are passed to the views as given,
        // with no empty-string fallback.
        if (alertTips == null) {
            alertContainer.setVisibility(View.GONE);
        } else {
            alertContainer.setVisibility(View.VISIBLE);
            alertIcon.setImageUrl(alertTips.getIcon());
            alertTextView.setText(alertTips.getText());
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.tv_laz_logistics_upcoming_instruction_update == vId) {
            // Reads the holder's currently bound data rather than a value captured at bind time,
            // so the click follows the most recent bind.
            UpcomingDeliveryComponent component = (UpcomingDeliveryComponent) data;
            DeliveryInstructions deliveryInstructions = component.getDeliveryInstructions();
            // These checks repeat part of the bind-time logic: a missing instruction block,
            // missing button or empty action URL makes the click do nothing. A button with text
            // but no URL is visible yet inert.
            if (deliveryInstructions == null) {
                return;
            }
            ActionButton updateButton = deliveryInstructions.getUpdateButton();
            if (updateButton == null || TextUtils.isEmpty(updateButton.getActionUrl())) {
                return;
            }
            // open bottom page
            String url = updateButton.getActionUrl();
            try {
                // This cast needs the holder's context to be a FragmentActivity. If it is not, or
                // the dialog fails to show, the catch below swallows the exception and the click
                // has no effect.
                FragmentActivity activity = (FragmentActivity) context;
                CommonH5PageBottomSheetDialog h5BottomSheetDialog = new CommonH5PageBottomSheetDialog();
                h5BottomSheetDialog.init(url);
                // The dialog is added to the activity's support fragment manager under the tag
                // "DeliveryInstruction".
                h5BottomSheetDialog.show(activity.getSupportFragmentManager(), "DeliveryInstruction");
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
