/*
 * Receives the outcome of a sub-location request: the parsed child areas, or an error code and
 * message.
 */
package com.alvavia.android.address.provider.model.callback;

import com.alvavia.android.address.provider.model.entity.SubAreaEntity;

import java.util.ArrayList;

public interface SubAreaListCallback {
    void onListLoaded(ArrayList<SubAreaEntity> entityList);

    void onFailed(String errorCode, String errorMsg);
}
