/*
 * A single click listener that dispatches on type. Type 0 opens a shop card's content URL through
 * Dragon with the item's hashCode as the request code. Every other value forwards to
 * CountryCodeView.onCountryCodeSelected with the target view and dialog. The classes of target and
 * any must match the type, or onClick throws ClassCastException.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.app.Dialog;
import android.view.View;

import com.alvavia.android.homepage.second.bean.CardItem;
import com.zalnotra.android.compat.countrycode.CountryCodeView;
import com.zalnotra.nav.Dragon;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object any;

    public ViewClickListener(int type, Object target, Object any) {
        this.type = type;
        this.target = target;
        this.any = any;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                ShopContentViewHolder shopContentViewHolder = ((ShopContentViewHolder) target);
                CardItem cardItem = (CardItem) any;
                Dragon.fromUrl(shopContentViewHolder.itemView.getContext(), cardItem.contentUrl).startForResult(cardItem.hashCode());
                break;
            }
            default:
                CountryCodeView.onCountryCodeSelected(((CountryCodeView) target), ((Dialog) any));
        }
    }
}
