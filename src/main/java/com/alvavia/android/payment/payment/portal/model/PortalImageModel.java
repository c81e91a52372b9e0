package com.alvavia.android.payment.payment.portal.model;

/**
 * Image row data holding one URL; it reports VIEW_TYPE_IMAGE.
 */
public class PortalImageModel implements PortalModel {

    public String imageUrl;

    @Override
    public final int getViewType() {
        return PortalModel.VIEW_TYPE_IMAGE;
    }
}
