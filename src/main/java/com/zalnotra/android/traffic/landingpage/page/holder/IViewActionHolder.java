/*
 * Holder base that adds an optional action callback for reading the page name and URL. Both
 * getters return an empty string until a non-null callback is supplied.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.view.View;

import com.zalnotra.android.traffic.landingpage.page.inface.OnHolderAction;
import com.zalnotra.android.traffic.landingpage.page.view.NlpLoadingDialog;

public abstract class IViewActionHolder<T> extends IUTActionViewHolder<T> {
    protected OnHolderAction holderAction;
    protected NlpLoadingDialog viewConfig;


    public IViewActionHolder(View itemView) {
        super(itemView);
    }

    /**
     * Passing null brings back the empty-string results from both getters.
     */
    public void setHolderAction(OnHolderAction holderAction) {
        this.holderAction = holderAction;
    }

    public String getPageName() {
        return holderAction == null ? "" : holderAction.getPageName();
    }

    public String getUrl() {
        return holderAction == null ? "" : holderAction.getUrl();
    }

    
}
