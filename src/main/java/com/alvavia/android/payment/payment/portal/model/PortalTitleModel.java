package com.alvavia.android.payment.payment.portal.model;

/**
 * Title row data holding one string; it reports VIEW_TYPE_TITLE.
 */
public class PortalTitleModel implements PortalModel {

    public String title;

    @Override
    public final int getViewType() {
        return PortalModel.VIEW_TYPE_TITLE;
    }
}
