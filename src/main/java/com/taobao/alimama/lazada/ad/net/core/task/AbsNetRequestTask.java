/*
 * Base of every request task: a subclass supplies only the default success test, while this class
 * keeps the callback, the retry limit, a retry counter and an optional callback handler. Code
 * lists given at construction override the default success test when non-empty. Retry codes have
 * no default, so with none given isRetryCode is always false. Callback delivery has two pieces of
 * state: whether a looper was chosen at all, and the handler built from it.
 */
package com.taobao.alimama.lazada.ad.net.core.task;

import android.os.Handler;
import android.os.Looper;

import com.taobao.alimama.lazada.ad.net.NetRequestCallback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Missing class of the ad SDK's network layer that names the project's types (NetRequestCallback).
 * One request handed to NetRequestManager.submit: its callback and the looper the callback runs on,
 * its retry policy, its retry state, and which answer codes count as success or as worth a retry.
 */
public abstract class AbsNetRequestTask {

    /** How often a failed task may be sent again from the retry queue. */
    public static class RetryPolicy {
        /**
         * Public and mutable; nothing here checks that the value is non-negative.
         */
        public int maxRetryCount;

        public RetryPolicy(int maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
        }
    }

    /** Counts the retry runs started for this task. */
    public static class State {
        /**
         * Atomic, so increments from different threads never lose a count; every task gets its own
         * State, so the count starts at 0 per task.
         */
        public final AtomicInteger currentRetryCount = new AtomicInteger(0);
    }

    private final NetRequestCallback callback;
    private final RetryPolicy retryPolicy;
    private final State state = new State();
    /**
     * Kept apart from callbackHandler because a null handler alone can't tell "never set" from
     * "set with a null looper".
     */
    private boolean callbackLooperSet;
    private Handler callbackHandler;
    /**
     * Hash sets, so duplicate codes collapse and the order they were given in is irrelevant.
     */
    private final Set<String> successCodes = new HashSet<>();
    private final Set<String> retryCodes = new HashSet<>();

    /** maxRetryCount 0 means a failure is reported at once with onError. */
    protected AbsNetRequestTask(NetRequestCallback callback, int maxRetryCount, String[] successCodes,
            String[] retryCodes) {
        this.callback = callback;
        this.retryPolicy = new RetryPolicy(maxRetryCount);
        // A null array leaves the set empty, which for success codes means the subclass's default
        // test decides.
        if (successCodes != null) {
            this.successCodes.addAll(Arrays.asList(successCodes));
        }
        if (retryCodes != null) {
            this.retryCodes.addAll(Arrays.asList(retryCodes));
        }
    }

    public NetRequestCallback getCallback() {
        return callback;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }


    public State getState() {
        return state;
    }

    public boolean hasCallbackLooper() {
        return callbackLooperSet;
    }

    /** A null looper leaves callbacks on the thread that delivers the answer. */
    public void setCallbackLooper(Looper looper) {
        this.callbackLooperSet = true;
        this.callbackHandler = looper != null ? new Handler(looper) : null;
    }


    public Handler getCallbackHandler() {
        return callbackHandler;
    }



    /** A code listed as success when the task was made, else the task's default test. */
    public boolean isSuccessCode(String code) {
        // Checked first, so a null code is never success even if null was listed among the success
        // codes.
        if (code == null) {
            return false;
        }
        // Example: with success codes {"SUCCESS"}, the code "200" is false here even when the
        // subclass's default test would accept it.
        if (!successCodes.isEmpty()) {
            return successCodes.contains(code);
        }
        return isDefaultSuccessCode(code);
    }

    public boolean isRetryCode(String code) {
        // Membership only: an empty retry list makes every code a non-retry code.
        return code != null && retryCodes.contains(code);
    }

    /**
     * Reached only with a non-null code and only when no success codes were listed.
     */
    protected abstract boolean isDefaultSuccessCode(String code);
}
