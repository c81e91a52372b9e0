/*
 * Network lookup of accounts for a list of queries, answered later through the GetResultListener;
 * AccountQueryTask finds it per context identifier.
 */
package com.taobao.message.profile.remote;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;

import java.util.ArrayList;

public interface ProfileRemoteInterface {
    void queryAccounts(@NonNull ArrayList queries, @NonNull GetResultListener listener, CallContext context);
}
