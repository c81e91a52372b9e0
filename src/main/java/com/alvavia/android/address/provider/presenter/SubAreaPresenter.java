/*
 * Loads the child areas of a selected area for LocationTreeView: it shows loading, asks
 * LocationTreeModel for the sub-locations and, on reply, hides loading and shows either the list
 * or the error.
 */
package com.alvavia.android.address.provider.presenter;

import com.alvavia.android.address.core.basic.AbsPresenter;
import com.alvavia.android.address.form.component.entity.AreaLevelInfo;
import com.alvavia.android.address.provider.model.LocationTreeModel;
import com.alvavia.android.address.provider.model.callback.SubAreaListCallback;
import com.alvavia.android.address.provider.view.LocationTreeView;
import com.alvavia.android.address.list.router.AddressListRouter;

import java.util.ArrayList;

public final class SubAreaPresenter extends AbsPresenter<LocationTreeView, LocationTreeModel, AddressListRouter> {
    public SubAreaPresenter(LocationTreeView view) {
        super(view);
    }

    public final void loadSubAreas(AreaLevelInfo areaLevelInfo) {
        // Checking the view first means a detached view just skips the indicator, and the request
        // is still sent.
        if (this.getView() != null) {
            this.getView().showLoading();
        }

        // The area's code is sent as the country code and its parentId as the location id;
        // areaLevelInfo must be non-null, since its fields are read directly.
        this.model.loadSubAreas(areaLevelInfo.code, areaLevelInfo.parentId, new SubAreaListCallback() {
            @Override
            public final void onListLoaded(ArrayList entityList) {
                if (SubAreaPresenter.this.getView() != null) {
                    SubAreaPresenter.this.getView().dismissLoading();
                }

                if (SubAreaPresenter.this.getView() != null) {
                    SubAreaPresenter.this.getView().onShowSubAreaList(entityList);
                }
            }

            @Override
            public final void onFailed(String errorCode, String errorMsg) {
                if (SubAreaPresenter.this.getView() != null) {
                    SubAreaPresenter.this.getView().dismissLoading();
                }

                if (SubAreaPresenter.this.getView() != null) {
                    SubAreaPresenter.this.getView().onShowSubAreaListFailed(errorCode, errorMsg);
                }
            }
        });
    }
}
