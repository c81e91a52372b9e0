package com.alvavia.android.address.provider.view;

import com.alvavia.android.address.core.basic.LoadingView;
import com.alvavia.android.address.provider.model.entity.SubAreaEntity;

import java.util.List;

/**
 * The location tree page: shows the sub areas of the chosen area, or why they failed to load.
 */
public interface LocationTreeView extends LoadingView {
    /**
     * Shows the loaded sub areas; a failed load goes to onShowSubAreaListFailed with its code and
     * message.
     */
    void onShowSubAreaList(List<SubAreaEntity> list);

    void onShowSubAreaListFailed(String errorCode, String errorMsg);
}
