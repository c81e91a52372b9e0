/*
 * Collects configuration into a single FollowState and hands it to FollowModuleV2 in build, which
 * also runs setupView. The setters only write fields of that state, so anything setupView relies
 * on (view, status, config, target) must be set before build. The module keeps the same
 * FollowState reference, so later writes through the builder still change what the module reads.
 */
package com.zalnotra.relationship.moudle.followmoudlev2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.relationship.moudle.listener.FollowStatusCallback;
import com.zalnotra.relationship.view.IFollowView;
import com.zalnotra.shop.entry.ShopFollowStatus;

import java.util.HashMap;

/**
 * 构造FollowModuleV2
 */

public final class FollowModuleBuilder {
    //data
    FollowState state;

    public FollowModuleBuilder(FragmentActivity acivity) {
        state = new FollowState();
        state.context = acivity;
    }

    public final void setViewConfig(ViewConfig viewConfig) {
        //设置viewStyle
        state.config = viewConfig;
    }

    //定制化create follow uimodule
    public final FollowModuleV2 build() {
        FollowModuleV2 followModuleV2 = new FollowModuleV2(state);
        followModuleV2.setupView();
        return followModuleV2;
    }

    public final void setFollowListener(FollowStatusCallback mFollowListener) {
        state.followListener = mFollowListener;
    }

    /**
     * 获取自定义FollowTab
     */
    public final void setFollowView(IFollowView iFollowView, ShopFollowStatus followStatus) {
        // A non-null status makes setupView bind it at once and skip the network query. A null
        // view makes setupView create a FollowViewV2 instead.
        state.view = iFollowView;
        state.status = followStatus;
    }

    //设置popup
    public final void setPopupGate(OnceFlag mPopupGate) {
        state.popupGate = mPopupGate;
    }

    //配置目标，方便统计
    public final void setTarget(@NonNull String targetId, @NonNull String pageName,
                          @Nullable HashMap params) {
        // Always stores influencerType 1, which is also the only type for which
        // sendFollowVoucherPopup broadcasts the voucher popup.
        int influencerType = 1;
        state.influencerType = influencerType;
        // setupView queries the follow status only when this id is non-empty. With an empty id the
        // view stays hidden and no request is made.
        state.targetId = targetId;
        state.pageName = pageName;
        // An empty spmUrl makes onClick skip setting the spm-url next-page property before
        // navigating.
        state.spmUrl = "";
        state.trackParams = params;

        state.extra = null;
    }
}
