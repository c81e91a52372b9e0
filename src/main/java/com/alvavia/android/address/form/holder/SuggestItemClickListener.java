/*
 * Handles a tap on a suggested address in the popup of a DefaultInputViewHolder. It logs the click
 * when a page tracker exists, closes the popup and, for a non-null address on an AddressFormView
 * page, lets the form refresh its components from that address.
 */
package com.alvavia.android.address.form.holder;

import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.form.search.recommend.RecommendAdapter;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

final class SuggestItemClickListener implements RecommendAdapter.OnItemClickListener {

    final DefaultInputViewHolder holder;

    SuggestItemClickListener(DefaultInputViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onItemClick(UserAddress address) {
        if (holder.pageTracker != null) {
            String pageName = holder.pageTracker.getPageName();
            String scene = holder.pageTracker.getFromScene();
            String createType = holder.pageTracker.getCreateType();
            AddressTracker2.trackClick(pageName, "/lzd_addr.addr_mobile.name_phone_autosuggest_clk",
                    AddressTracker2.buildSpm(
                            pageName,
                            "name_phone_autosuggest",
                            "clk"),
                    AddressTracker2.buildParams(
                            scene,
                            createType));
        }

        // The holder creates recommendHelper before it builds this listener, so it is set here.
        // The popup closes even when the address is null.
        holder.recommendHelper.dismiss();

        if (address != null) {
            ILazTradePage tradePage = holder.engine.getTradePage();
            // On any other page type the pick only closes the popup.
            if (tradePage instanceof AddressFormView) {
                ((AddressFormView) tradePage).refreshComponent(address);
            }
        }
    }
}
