/*
 * Handles SKU panel actions for the async flow. It ignores property selection, and on a
 * quantity-changed call it opens the PDP gallery page at the given position.
 */
package com.zalnotra.android.sku.arise.datasource;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.sku.arise.core.ISkuAction;
import com.zalnotra.nav.Dragon;

import java.util.ArrayList;

final class GallerySkuAction implements ISkuAction {
    final SkuPanelDataSource dataSource;

    GallerySkuAction(SkuPanelDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final void onPropSelected(JSONObject json) {

    }

    @Override
    public final void onQuantityChanged(int position, ArrayList gallery) {
        Dragon dragon = Dragon.fromUrl(dataSource.context.getContext(), "zaldelio://native.m.zaldelio.com/pdpGallery");
        // The gallery starts at this index of the passed URL list, which is sent as a serializable
        // extra.
        dragon.putInt(position, "EXTRA_START_POSITION");
        dragon.putString("for", "gallery");
        dragon.putSerializable("EXTRA_URLS", gallery);
        dragon.start();
    }
}
