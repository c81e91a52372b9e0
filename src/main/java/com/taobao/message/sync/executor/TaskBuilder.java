/*
 * Turns a batch of BizModel records into tasks. Rules registered through addRule are tried in
 * order for each model; a run of consecutive models sharing a rule is handed to that rule's
 * createTasks, and each resulting task is stamped with the account fields and given the run as its
 * models. TaskExecutorManager shares one builder across all executors, so every rule applies to
 * all of them.
 */
package com.taobao.message.sync.executor;

import com.taobao.message.ripple.sync.task.SyncBizFilter;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.executor.inter.BizTaskFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskBuilder {

    /**
     * Copy-on-write, so addRule can run while buildTasks iterates without disturbing that pass.
     */
    private CopyOnWriteArrayList rules = new CopyOnWriteArrayList();

    /**
     * Each rule must also be a BizTaskFactory, since buildTasks casts it to one.
     */
    public final void addRule(SyncBizFilter bizFilter) {
        this.rules.add(bizFilter);
    }

    // Consecutive models accepted by the same rule are grouped into one batch of tasks.
    public final ArrayList buildTasks(int namespace, int accountType, String accountId, String syncDataType, ArrayList bizModels) {
        // Empty input gives null, while input that no rule matches gives an empty list.
        if (bizModels.isEmpty()) {
            return null;
        }
        ArrayList<BaseTask> tasks = new ArrayList<>();
        ArrayList models = new ArrayList<>(bizModels);
        ArrayList pending = new ArrayList();
        BizTaskFactory current = null;
        Iterator it = models.iterator();
        // Example: with rules R1, R2 and models A, B (R1), C (none), D (R2), A starts an R1 run, B
        // joins it, C flushes [A, B] to R1 and is dropped, and D starts an R2 run flushed after
        // the loop.
        while (it.hasNext()) {
            BizModel model = (BizModel) it.next();
            grouped:
            {
                if (current != null) {
                    if (current.match(model)) {
                        // A match keeps the current run and skips the rule search.
                        break grouped;
                    }
                    List created = current.createTasks(pending);
                    if (!(created == null || created.isEmpty())) {
                        Iterator it3 = created.iterator();
                        while (true) {
                            if (!it3.hasNext()) {
                                break;
                            }
                            BaseTask task = (BaseTask) it3.next();
                            task.setNamespace(namespace);
                            task.setAccountType(accountType);
                            task.setAccountId(accountId);
                            task.setSyncDataType(syncDataType);
                            // Every task from one flush shares the same pending list.
                            task.setBizModels(pending);
                        }
                        tasks.addAll(created);
                    }
                    // A new list rather than clear(), because the tasks just created still hold
                    // the old one.
                    pending = new ArrayList();
                    current = null;
                }
                // The first matching rule in registration order wins.
                Iterator it2 = this.rules.iterator();
                while (it2.hasNext()) {
                    BizTaskFactory rule = (BizTaskFactory) it2.next();
                    if (rule.match(model)) {
                        current = rule;
                        break;
                    }
                }
                // No rule matches, so this model is left out of every task.
                if (current == null) {
                    continue;
                }
            }
            pending.add(model);
        }
        // Flushes the last run, which the loop never closes.
        if (!(current == null || pending.isEmpty())) {
            List created2 = current.createTasks(pending);
            if (created2 != null && !created2.isEmpty()) {
                Iterator it4 = created2.iterator();
                while (true) {
                    if (!it4.hasNext()) {
                        break;
                    }
                    BaseTask task2 = (BaseTask) it4.next();
                    task2.setNamespace(namespace);
                    task2.setAccountType(accountType);
                    task2.setAccountId(accountId);
                    task2.setSyncDataType(syncDataType);
                    task2.setBizModels(pending);
                }
                tasks.addAll(created2);
            }
        }
        return tasks;
    }
}
