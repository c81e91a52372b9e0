/*
 * Renders one ItemInfo as a tappable checkbox row and toggles it when the row is tapped. A tap
 * flips the item's flag and copies the new value to its direct sub-scenes. It then calls
 * notifyChanged so the checkbox is redrawn, and reports the scene and its new state to the
 * personal-cookies tracker.
 */
package com.zalnotra.userauthorize.authorize.item;

import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.core.view.FontCheckedBox;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zalnotra.userauthorize.authorize.ItemInfo;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;
import com.zaldelio.android.R;

public final class CheckboxItemView extends BaseDataItem<ItemInfo, BaseViewHolder2> implements View.OnClickListener{
    private ItemInfo itemInfo;
    public CheckboxItemView(ItemInfo itemInfo) {
        super();
        this.itemInfo = itemInfo;
    }

    @Override
    public final int getItemLayoutRes() {
        return R.layout.item_layout_user_authorize_checkbox;
    }

    @Override
    public final void bindViewHolder(@NonNull RecyclerView.ViewHolder holder){
        BaseViewHolder2 viewHolder = (BaseViewHolder2) holder;
        FontCheckedBox checkedBox = (FontCheckedBox) viewHolder.findViewById(R.id.cb_personal);
        FontTextView textView = (FontTextView) viewHolder.findViewById(R.id.tv_content);
        textView.setText(itemInfo.getTitleText());
        // The checkbox shows only the item's own flag, not the state of its sub-scenes.
        checkedBox.setChecked(itemInfo.getChecked());

        // The whole row container takes the click, so onClick matches on the container's id rather
        // than the checkbox's.
        viewHolder.findViewById(R.id.cly_item).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cly_item){
            itemInfo.setChecked(!itemInfo.getChecked());
            // Only one level down is updated here, so grandchildren keep their old flag.
            if(itemInfo.getSubScenes() != null){
                for (ItemInfo subItem: itemInfo.getSubScenes()
                ) {
                    subItem.setChecked(itemInfo.getChecked());
                }
            }
            notifyChanged();
            ArrayMap<String,String> map = new ArrayMap<>();
            map.put("scene",itemInfo.getScene());
            map.put("checked",""+itemInfo.getChecked());
            AuthorizeTracker.trackCookiesPersonal("/buyer_user_authorize.cookies_personal.item_switch_click",
                    "cookie_list",
                    "switch",
                    map);
        }
    }

}
