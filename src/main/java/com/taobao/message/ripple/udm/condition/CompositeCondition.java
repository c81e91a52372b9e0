/*
 * Builds one WhereCondition from an ordered list of child conditions and leaves the kind of join
 * to subclasses through buildJoin. buildCondition calls each child's buildCondition with the same
 * QueryBuilder, then passes the first two results and the remaining results as an array to
 * buildJoin. With one child, that child's result is returned without a join. With no children, the
 * result is null.
 */
package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class CompositeCondition implements Condition {

    protected ArrayList children = new ArrayList();

    protected CompositeCondition() {
    }

    @Override
    public final WhereCondition buildCondition(@NonNull QueryBuilder qb) {
        WhereCondition condition;
        if (children.size() >= 2) {
            WhereCondition child1 = ((Condition)children.get(0)).buildCondition(qb);
            WhereCondition child2 = ((Condition)children.get(1)).buildCondition(qb);
            // A null from either of the first two children makes the whole composite null, so the
            // order of addConditions calls decides which nulls discard everything.
            if (child1 == null || child2 == null) return null;

            WhereCondition[] conditions = null;

            // Null results from children past the second are skipped, and the array is trimmed to
            // the results kept; with four children and one null result, the array has one slot.
            if (children.size() > 2) {
                conditions = new WhereCondition[children.size() - 2];

                int index = 0;
                for (int i = 2; i < children.size(); i++) {
                    WhereCondition conditionTmp = ((Condition)children.get(i)).buildCondition(qb);
                    if (conditionTmp != null) {
                        conditions[index] = conditionTmp;
                        index++;
                    }
                }
                conditions = Arrays.copyOf(conditions, index);
            }
            else {
                conditions = new WhereCondition[0];
            }

            condition = buildJoin(qb, child1, child2, conditions);
        }
        else if (children.size() == 1) {
            condition = ((Condition)children.get(0)).buildCondition(qb);
        }
        else {
            condition = null;
        }

        return condition;
    }

    protected abstract WhereCondition buildJoin(QueryBuilder qb, WhereCondition condition1, WhereCondition condition2, WhereCondition... conditionN);

    /**
     * Appends in call order; duplicates are kept, and each copy is built again on every
     * buildCondition call.
     */
    public final void addConditions(@NonNull Condition... conditions) {
        Collections.addAll(children, conditions);
    }

}
