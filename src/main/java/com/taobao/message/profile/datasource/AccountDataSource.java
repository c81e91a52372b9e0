/*
 * Contract for account data sources. fetch loads accounts for a list of query DTOs and reports
 * them through the ResultCallback rather than a return value. convert maps Account objects to
 * query DTOs, and isCached takes a DTO list and returns a boolean. Each method also takes a
 * CallContext.
 */
package com.taobao.message.profile.datasource;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.listener.ResultCallback;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;

import java.util.ArrayList;
import java.util.List;

public interface AccountDataSource {
    /**
     * 拉取数据(结果通过ResultCallback返回)
     *
     * @param accountDTOList 需要拉取的keys
     * @param callback       结果监听
     */
    void fetch(ArrayList<? extends AccountQueryDTO> accountDTOList, @NonNull ResultCallback callback, CallContext env);

    /**
     * 结果转换
     */
    ArrayList<? extends AccountQueryDTO> convert(List<Account> accounts, CallContext env);

    boolean isCached(List<? extends AccountQueryDTO> accountDTOList, CallContext env);
}
