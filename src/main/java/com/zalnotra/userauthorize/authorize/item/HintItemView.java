/*
 * Renders a HintItem as a header row with an optional title, a right arrow and a "choose all"
 * switch, and lets its owner drive that switch from outside. The checked value is stored in this
 * object, so setSwitchChecked works before the row is bound and is applied again on every bind.
 * Once the row is bound, setSwitchChecked also updates the live switch directly. The owner
 * supplies the row and switch click listeners, which are attached at bind time.
 */
package com.zalnotra.userauthorize.authorize.item;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.core.view.FontSwitchCompat;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.userauthorize.authorize.HintItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;
import com.zaldelio.android.R;

public class HintItemView extends BaseDataItem<HintItem, BaseViewHolder2> {

    private HintItem hintItem;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener switchClickListener;
    /**
     * Holds the switch from the most recent bind. It is null until the first bind.
     */
    private FontSwitchCompat switchView;
    /**
     * Desired switch state, kept so that a rebind restores it.
     */
    private boolean checked;

    public HintItemView(HintItem hintItem) {
        super();
        this.hintItem = hintItem;
    }

    public HintItemView(HintItem hintItem, View.OnClickListener clickListener) {
        super();
        this.hintItem = hintItem;
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_layout_user_authorize_hint;
    }

    @Override
    public final void bindViewHolder(@NonNull RecyclerView.ViewHolder holder){
        BaseViewHolder2 viewHolder = (BaseViewHolder2) holder;
        FontTextView fontTextView = (FontTextView) viewHolder.findViewById(R.id.tv_cookie_title);
        // Only a null title hides the title view; an empty string still leaves it visible.
        if(hintItem.getTitle() == null){
            fontTextView.setVisibility(View.GONE);
        }else {
            fontTextView.setVisibility(View.VISIBLE);
            fontTextView.setText(hintItem.getTitle());
        }
        View vArrowRight = viewHolder.findViewById(R.id.v_arrow_right);
        vArrowRight.setVisibility(hintItem.getArrowRight()?View.VISIBLE:View.GONE);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.getView().getLayoutParams();
        layoutParams.setMargins(0 , hintItem.getMarginTop(), 0, 0);
        viewHolder.getView().setLayoutParams(layoutParams);
        if(itemClickListener != null){
            viewHolder.getView().setOnClickListener(itemClickListener);
        }
        switchView = (FontSwitchCompat) viewHolder.findViewById(R.id.switch_choose_all);
        switchView.setChecked(checked);
        switchView.setVisibility(hintItem.getOperable()?View.VISIBLE:View.GONE);
        if(switchClickListener != null){
            switchView.setOnClickListener(switchClickListener);
        }
    }

    public HintItem getHintItem() {
        return hintItem;
    }

    /**
     * Calls setChecked only when the live switch differs, so a matching state causes no redundant
     * change.
     */
    public void setSwitchChecked(boolean checked){
        this.checked = checked;
        if(switchView != null){
            if(switchView.isChecked() != checked){
                switchView.setChecked(checked);
            }
        }
    }

    /**
     * Takes effect at the next bind, because the listener is attached only in bindViewHolder.
     */
    public void setSwitchOnClickListener(View.OnClickListener clickListener){
        switchClickListener = clickListener;
    }
}
