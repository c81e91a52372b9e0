/*
 * Refreshes DX widgets when a wishlist status changes, and also maps raw errors to uniform errors
 * and messages through HiluxErrorMappingOrangeManager. The constructor decides which of these
 * roles an instance has. The two-argument constructor stores a DXRuntimeContext in contextHolder
 * for onStatusChanged. The userId-only constructor stores the manager's INSTANCE for the error
 * methods, which pass userId to the manager as the domain. Each method casts contextHolder to its
 * own role's type, so each role's methods depend on the matching constructor having been used.
 */
package com.zalnotra.android.chameleon.expression;

import android.text.TextUtils;

import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.hilux.HiluxOriginalError;
import com.zalnotra.android.component.hilux.error.HiluxUniformError;
import com.zalnotra.android.component.hilux.orange.HiluxErrorMappingOrangeManager;
import com.zalnotra.android.provider.wishlist.IWishlistChangeObserver;
import com.zalnotra.android.provider.wishlist.WishlistStatusBean;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DXRuntimeContext;

public final class DXWishlistChangeObserver implements IWishlistChangeObserver {
    // Holds either the DX runtime context or the error mapper, depending on the constructor used
    private Object contextHolder;
    /**
     * In the widget role an empty userId means the whole container is refreshed; in the error role
     * it is the domain handed to the manager.
     */
    private String userId;

    @Override
    public final void onStatusChanged(WishlistStatusBean wishlistStatusBean) {
        DXRuntimeContext dxRuntimeContext = (DXRuntimeContext) this.contextHolder;
        if (dxRuntimeContext != null) {
            try {
                // Without a userId, the container found from the runtime context is refreshed.
                // Otherwise userId and "refresh" are passed to
                // ChameleonWidgetUtil.invokeWidgetMethod.
                if (TextUtils.isEmpty(this.userId)) {
                    ChameleonContainer chameleonContainer = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
                    if (chameleonContainer != null) {
                        chameleonContainer.refreshContent();
                    }
                } else {
                    ChameleonWidgetUtil.invokeWidgetMethod(new Object[]{this.userId, "refresh"}, dxRuntimeContext);
                }
                // The bean is read only here, so a null bean matters only when Config.DEBUG is
                // set. Even then the exception is swallowed below, like any failure during the
                // refresh.
                if (Config.DEBUG) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXWLChangeObserver", "" + wishlistStatusBean.skuId
                            + ", status: " + wishlistStatusBean.status + ", userId: " + this.userId);
                }
            } catch (Exception unused) {
            }
        }
    }

    public final int getFunctionButtonType(String code) {
        HiluxErrorMappingOrangeManager errorMapper = (HiluxErrorMappingOrangeManager) this.contextHolder;
        String domain = this.userId;
        // The result of getClass() is discarded, so the call only throws when contextHolder is
        // null; the lookup itself goes through the static INSTANCE.
        errorMapper.getClass();
        return HiluxErrorMappingOrangeManager.INSTANCE.getFunctionButtonType(domain, code);
    }

    public final HiluxUniformError getUniformError(HiluxOriginalError hiluxOriginalError) {
        HiluxErrorMappingOrangeManager errorMapper = (HiluxErrorMappingOrangeManager) this.contextHolder;
        String domain = this.userId;
        errorMapper.getClass();
        return errorMapper.getUniformError(domain, hiluxOriginalError);
    }

    public final String resolveErrorMessage(HiluxOriginalError hiluxOriginalError) {
        HiluxErrorMappingOrangeManager errorMapper = (HiluxErrorMappingOrangeManager) this.contextHolder;
        String domain = this.userId;
        errorMapper.getClass();
        HiluxUniformError uniformError = errorMapper.getUniformError(domain, hiluxOriginalError);
        // With a mapped error, the builder holding the uniform message and " (", the code and ")"
        // are passed to a_2.d. Without a mapping, the original message is returned unchanged.
        if (uniformError != null) {
            return android.taobao.windvane.cache.a_2.d(new StringBuilder().append(uniformError.message).append(" ("), uniformError.code, ")");
        }
        return hiluxOriginalError.origErrorMessage;
    }

    /**
     * Error-role constructor: binds the shared manager instance, and userId becomes the error
     * domain.
     */
    public DXWishlistChangeObserver(String userId) {
        this.userId = userId;
        this.contextHolder = HiluxErrorMappingOrangeManager.INSTANCE;
    }

    /**
     * Widget-role constructor: onStatusChanged refreshes through this context.
     */
    public DXWishlistChangeObserver(DXRuntimeContext dXRuntimeContext, String userId) {
        this.contextHolder = dXRuntimeContext;
        this.userId = userId;
    }
}
