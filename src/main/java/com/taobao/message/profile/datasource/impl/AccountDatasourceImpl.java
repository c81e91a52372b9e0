/*
 * Answers account lookups first from the shared CacheItemCache and the local database, then,
 * through AccountQueryTask, from the network. fetch checks the query list and the call context,
 * then hands the work to an AccountQueryTask on the Coordinator. That task calls convert for the
 * local part. cacheAccounts stores accounts in the memory cache under their account id and is
 * shared by convert, isCached and the task's network callback. The dao field is also read directly
 * by AccountQueryTask to persist network results.
 */
package com.taobao.message.profile.datasource.impl;

import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.common.inter.service.listener.ResultCallback;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.orm_common.model.AccountModelDao;
import com.taobao.message.profile.cache.CacheItem;
import com.taobao.message.profile.cache.CacheItemCache;
import com.taobao.message.profile.datasource.AccountDataSource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.profile.local.dao.AccountDaoWrapper;
import com.taobao.message.ripple.udm.condition.AndCondition;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.udm.condition.CompositeCondition;
import com.taobao.message.ripple.udm.condition.OperatorEnum;
import com.taobao.message.ripple.udm.condition.OrCondition;
import com.taobao.message.ripple.udm.condition.PropertyCondition;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class AccountDatasourceImpl implements AccountDataSource {
    /**
     * Local account table for the database named in the constructor; package-visible, and
     * AccountQueryTask writes network results through it.
     */
    AccountDaoWrapper dao;

    @Override
    public final void fetch(ArrayList queries, @NonNull ResultCallback callback, CallContext context) {
        if (queries != null && !queries.isEmpty()) {
            if (context != null && !TextUtils.isEmpty(context.getIdentifier())) {
                d_2.l(1, "AccountDatasourceImpl", "query account by db and net");
                // The identifier is required because the task uses it to look up the registered
                // ProfileRemoteInterface.
                Coordinator.execute(new AccountQueryTask(this, queries, context, callback));
            } else if (e_2.v()) {
                throw new IllegalArgumentException("callContext is null or callContext.getIdentifier is null");
            } else {
                callback.onError();
            }
        } else {
            callback.onError();
        }
    }

    @Override
    public final ArrayList convert(List queries, CallContext context) {
        if (queries != null && !queries.isEmpty()) {
            ArrayList result;
            // Above 100 queries the whole table is read instead of building one condition per
            // query. For example, 150 queries load every stored account, without consulting the
            // cache or caching the result.
            if (queries.size() > 100) {
                result = com.alibaba.motu.tbrest.utils.d_2.o(this.dao.queryAll());
            } else {
                // drop duplicate queries while keeping their order
                LinkedHashSet unique = new LinkedHashSet(queries.size());
                unique.addAll(queries);
                queries.clear();
                queries.addAll(unique);
                result = new ArrayList();

                CacheItem item;
                // Walks backwards so that remove(index) does not shift entries not yet visited.
                // Queries with an empty user id stay in the list and go to the database.
                for(int index = queries.size(); --index >= 0; ) {
                    AccountQueryDTO query = (AccountQueryDTO)queries.get(index);
                    if (!TextUtils.isEmpty(query.getUserId())) {
                        item = CacheItemCache.getInstance().getItem(query.getUserId());
                        // A missing entry, or one whose value is null or not an Account, counts as
                        // a miss, and the query stays for the database.
                        if (item == null || item.getValue() == null || !(item.getValue() instanceof Account)) {
                            continue;
                        }

                        result.add((Account)item.getValue());
                        queries.remove(index);
                    }
                }

                // Every query was served from the cache, so the database is skipped.
                if (queries.isEmpty()) {
                    return result;
                }

                Condition[] conditions = new Condition[queries.size()];

                // Each query becomes (AccountId = userId AND AccountType = userType), and all of
                // them are ORed into one database query. For example, (u1, 1) and (u2, 3) give
                // (id=u1 AND type=1) OR (id=u2 AND type=3).
                for(int index = 0; index < queries.size(); ++index) {
                    AccountQueryDTO query = (AccountQueryDTO)queries.get(index);
                    CompositeCondition condition = new AndCondition();
                    OperatorEnum operator = OperatorEnum.EQUAL;
                    PropertyCondition typeCondition = new PropertyCondition(AccountModelDao.Properties.AccountType, operator, query.getUserType());
                    condition.addConditions(new Condition[]{new PropertyCondition(AccountModelDao.Properties.AccountId, operator, query.getUserId()), typeCondition});
                    conditions[index] = condition;
                }

                OrCondition orCondition = new OrCondition();
                orCondition.addConditions(conditions);
                // queryByCondition returns at most 100 rows, and null when there is no session or
                // the query throws.
                List models = this.dao.queryByCondition(orCondition);
                ArrayList accounts = com.alibaba.motu.tbrest.utils.d_2.o(models);
                // When no converted list comes back, only the cached accounts are returned.
                if (accounts == null) {
                    return result;
                }

                // Database hits are cached so later calls find them in memory; the earlier cache
                // hits are then appended after them.
                cacheAccounts(accounts);
                accounts.addAll(result);
                result = accounts;
            }

            return result;
        } else {
            return null;
        }
    }

    public AccountDatasourceImpl(String dbName) {
        this.dao = new AccountDaoWrapper(dbName);
    }

    /**
     * A null or empty list does nothing. Accounts with an empty account id are skipped, and the
     * rest are put into CacheItemCache keyed by account id.
     */
    static void cacheAccounts(List accounts) {
        if (accounts != null && accounts.size() > 0) {
            int index = accounts.size();

            while(true) {
                Account account;
                do {
                    if (--index < 0) {
                        return;
                    }

                    account = (Account)accounts.get(index);
                } while(TextUtils.isEmpty(account.getAccountId()));

                CacheItemCache.getInstance().putItem(account.getAccountId(), new CacheItem(account));
            }
        }
    }

    @Override
    public final boolean isCached(List accounts, CallContext context) {
        cacheAccounts(accounts);
        return this.dao.replaceBatch(com.alibaba.motu.tbrest.utils.d_2.n(accounts));
    }
}
