/*
 * Runs one account fetch: it resolves what it can through convert, reports the valid local
 * accounts, and queries the network for the rest in batches of at most 50. A copy of the query
 * list tracks which queries still need the network, because convert mutates the list it receives.
 * Network results are cached and written to the database through the datasource's dao. Each batch
 * ends in finish, which reports data, and the last batch to finish also calls onComplete. A
 * missing remote service ends the fetch with a throw or with onError, depending on e_2.v().
 */
package com.taobao.message.profile.datasource.impl;

import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ResultCallback;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.profile.local.dao.AccountDaoWrapper;
import com.taobao.message.profile.remote.ProfileRemoteInterface;
import com.taobao.message.ripple.RippleDataSourceRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class AccountQueryTask extends BaseTask2 {
    final AccountDatasourceImpl datasource;
    /**
     * The caller's query list; convert removes duplicates and cache hits from it in place.
     */
    final List accounts;
    final CallContext context;
    final ResultCallback listener;

    @Override
    public final void run() {
        ArrayList pending = new ArrayList();
        // The copy is taken before convert, so pending still holds every query, including those
        // convert answered from the cache.
        pending.addAll(this.accounts);
        ArrayList localAccounts = this.datasource.convert(this.accounts, this.context);
        ArrayList validAccounts = new ArrayList();
        ArrayList invalidAccounts = new ArrayList();
        if (localAccounts != null && !localAccounts.isEmpty()) {
            Iterator iterator = localAccounts.iterator();

            accountLoop:
            while(true) {
                while(true) {
                    if (!iterator.hasNext()) {
                        break accountLoop;
                    }

                    Account account = (Account)iterator.next();
                    // Accounts that fail isValid are not reported, and their queries stay pending,
                    // so they are fetched again from the network.
                    if (account.isValid()) {
                        validAccounts.add(account);
                        int index = pending.size();

                        // a valid local account no longer needs to be queried remotely
                        while(true) {
                            // Searching from the end, only the first query matching both user type
                            // and user id is removed.
                            --index;
                            if (index < 0) {
                                break;
                            }

                            AccountQueryDTO query = (AccountQueryDTO)pending.get(index);
                            if (query.getUserType() == account.getAccountType() && TextUtils.equals(query.getUserId(), account.getAccountId())) {
                                pending.remove(index);
                                break;
                            }
                        }
                    } else {
                        invalidAccounts.add(account);
                    }
                }
            }
        }

        if (!validAccounts.isEmpty()) {
            // Local results go out with DataInfo(0); network results use DataInfo(1).
            this.listener.onData(validAccounts, new DataInfo(0));
        }

        // When every query was satisfied locally, onComplete follows with no network call.
        if (pending.isEmpty()) {
            this.listener.onComplete();
        } else {
            // The service is looked up per context identifier, which is why fetch rejects a
            // context without one.
            ProfileRemoteInterface remote = RippleDataSourceRegistry.getInstance().getService(ProfileRemoteInterface.class, this.context.getIdentifier());
            if (remote == null) {
                if (e_2.v()) {
                    throw new IllegalStateException("ProfileRemoteInterface not registered");
                } else {
                    this.listener.onError();
                }
            } else {
                int remaining = pending.size();
                // This is the ceiling of remaining / 50. For example, 120 pending queries give
                // 119/50+1 = 3 batches, of sizes 50, 50 and 20.
                int batchCount = (remaining - 1) / 50 + 1;
                // A counter shared by every batch callback; it reaches zero once the last batch
                // has finished, in whatever order the batches finish.
                final AtomicInteger pendingBatches = new AtomicInteger(batchCount);
                d_2.l(2, "AccountDatasourceImpl", "query account by net: " + remaining);
                int offset = 0;

                // remote queries are sent in batches of at most 50 accounts
                while(remaining > 0) {
                    ArrayList batch = new ArrayList();
                    if (remaining > 50) {
                        batch.addAll(pending.subList(offset, offset + 50));
                        offset += 50;
                        remaining -= 50;
                    } else {
                        batch.addAll(pending.subList(offset, offset + remaining));
                        offset += remaining;
                        remaining = 0;
                    }

                    // At this point offset is the end of the batch just taken, not its start.
                    d_2.l(2, "AccountDatasourceImpl", "query account by net, range:" + offset);
                    remote.queryAccounts(batch, new GetResultListener() {
                        @Override
                        public final void onFailure(Object requestContext, String errorCode, String errorMessage) {
                            d_2.l(4, "AccountDatasourceImpl", "query account by net error");
                            // A failed batch still counts down, so onComplete is still reached.
                            this.finish((List)null);
                        }

                        @Override
                        public final void onSuccess(Object resultObject, Object requestContext) {
                            List result = (List)resultObject;
                            d_2.l(1, "AccountDatasourceImpl", new StringBuilder("query account by net success, result:").append(result != null ? result.size() : 0).toString());
                            // Non-empty network results go into the memory cache and then the
                            // database before they are reported.
                            if (result != null && !result.isEmpty()) {
                                AccountDatasourceImpl.cacheAccounts(result);
                                AccountDaoWrapper dao = AccountQueryTask.this.datasource.dao;
                                ArrayList models = com.alibaba.motu.tbrest.utils.d_2.n(result);
                                dao.replaceBatch(models);
                            }

                            this.finish(result);
                        }

                        // the last finished batch also completes the listener
                        private synchronized void finish(List batchResult) {
                            // The last batch to finish reports its own result even when it is null
                            // or empty, and then calls onComplete. Earlier batches report only
                            // non-empty results. synchronized locks each batch's own listener
                            // object, so ordering across batches rests on the AtomicInteger alone.
                            if (pendingBatches.decrementAndGet() == 0) {
                                AccountQueryTask.this.listener.onData(batchResult, new DataInfo(1));
                                AccountQueryTask.this.listener.onComplete();
                            } else if (pendingBatches.get() > 0 && batchResult != null && batchResult.size() > 0) {
                                AccountQueryTask.this.listener.onData(batchResult, new DataInfo(1));
                            }

                        }
                    }, this.context);
                }

            }
        }
    }

    AccountQueryTask(AccountDatasourceImpl datasource, ArrayList accounts, CallContext context, ResultCallback listener) {
        this.datasource = datasource;
        this.accounts = accounts;
        this.context = context;
        this.listener = listener;
    }
}
