/*
 * Handles the result of a remote account lookup. When the lookup fails, or does not return exactly
 * one account, it falls back to converting the locally held account nodes. Both callbacks use the
 * owner's instance key to find the AccountDataSource in RippleDataSourceRegistry, and pass the
 * outcome to owner.listener if one is set. On the fallback path the converted account is also
 * stored in owner.outer.account.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.profile.datasource.AccountDataSource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.ripple.RippleDataSourceRegistry;

import java.util.ArrayList;
import java.util.List;

final class AccountLoadListener implements GetResultListener {
    final CallContext callContext;
    /**
     * Nodes passed to convert() on the fallback path; the constructor takes an ArrayList, but only
     * List methods are used on it.
     */
    final List accountNodes;
    final ChatInfoAccountLoader owner;

    AccountLoadListener(ChatInfoAccountLoader owner, CallContext callContext, ArrayList accountNodes) {
        this.owner = owner;
        this.callContext = callContext;
        this.accountNodes = accountNodes;
    }

    @Override // com.taobao.message.common.inter.service.listener.GetResultListener
    public final void onFailure(Object obj, String errorCode, String errorMsg) {
        // A failed remote call is not passed on as-is: the local nodes are converted first, and
        // the listener gets failure code -1 only when that yields null or a size other than one.
        List convert = RippleDataSourceRegistry.getInstance().getDataSource(AccountDataSource.class, this.owner.outer.instanceKey).convert(this.accountNodes, this.callContext);
        if (convert == null || convert.size() != 1) {
            GetResultListener getResultListener = this.owner.listener;
            if (getResultListener != null) {
                getResultListener.onFailure(null, "-1", "local account is null");
                return;
            }
            return;
        }
        this.owner.outer.account = (Account) convert.get(0);
        GetResultListener getResultListener2 = this.owner.listener;
        if (getResultListener2 != null) {
            getResultListener2.onSuccess(this.owner.outer.account, null);
        }
    }

    @Override // com.taobao.message.common.inter.service.listener.GetResultListener
    public final void onSuccess(Object obj, Object obj2) {
        List list = (List) obj;
        // Exactly one account is required. A null, empty or multi-element result, for example two
        // accounts, takes the same local fallback as onFailure.
        if (list == null || list.size() != 1) {
            List convert = RippleDataSourceRegistry.getInstance().getDataSource(AccountDataSource.class, this.owner.outer.instanceKey).convert(this.accountNodes, this.callContext);
            if (convert == null || convert.size() != 1) {
                GetResultListener getResultListener = this.owner.listener;
                if (getResultListener != null) {
                    getResultListener.onFailure(null, "-1", "local account is null");
                    return;
                }
                return;
            }
            this.owner.outer.account = (Account) convert.get(0);
            GetResultListener getResultListener2 = this.owner.listener;
            if (getResultListener2 != null) {
                getResultListener2.onSuccess(this.owner.outer.account, null);
                return;
            }
            return;
        }
        // The returned value of isCached is not used. The remote account goes to the listener
        // without being stored in owner.outer.account, unlike the fallback path.
        RippleDataSourceRegistry.getInstance().getDataSource(AccountDataSource.class, this.owner.outer.instanceKey).isCached(list, this.callContext);
        GetResultListener getResultListener3 = this.owner.listener;
        if (getResultListener3 != null) {
            getResultListener3.onSuccess(list.get(0), null);
        }
    }
}
