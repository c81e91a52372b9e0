/*
 * Identifies a held lock by the locked object's class name and hashCode, captured once, so that
 * equality and hashing compare those two values rather than the object itself.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

/**
 * Stack Lock info
 *
 */
public class LockInfo {
    /**
     * class name of the locked object
     */
    protected final String className;
    /**
     * {@link Object#hashCode()} of locked object
     */
    private final int identityHash;

    /**
     * Each value is read in its own try block. A null object or a failure leaves the empty name or
     * hash 0, and isValid rejects both. The hash comes from hashCode(), which a class may
     * override.
     */
    public LockInfo(@NonNull Object lockObject) {
        String name = "";
        try {
            if (lockObject != null) {
                name = lockObject.getClass().getName();
            }
        } catch (Throwable tr) {
            ACLog.error(tr.getLocalizedMessage(), tr);
        }
        this.className = name;

        int hash = 0;
        try {
            if (lockObject != null) {
                hash = lockObject.hashCode();
            }
        } catch (Throwable tr) {
            ACLog.error(tr.getLocalizedMessage(), tr);
        }
        this.identityHash = hash;
    }

    public LockInfo(String className, int identityHash) {
        this.className = className;
        this.identityHash = identityHash;
    }

    public final int getIdentityHash() {
        return identityHash;
    }

    /**
     * Requires a non-empty name and a strictly positive hash; for example, a hash of -7 makes the
     * info invalid even when a name is present.
     */
    public final boolean isValid() {
         return !TextUtils.isEmpty(className) && identityHash > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LockInfo lockInfo = (LockInfo) o;

        if (identityHash != lockInfo.identityHash) {
            return false;
        }
        // Compares the same two fields that hashCode combines, so equal instances always hash
        // alike.
        return className != null ? className.equals(lockInfo.className) : lockInfo.className == null;
    }

    @Override
    public int hashCode() {
        int result = identityHash;
        result = 31 * result + (className != null ? className.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "StackLockInfo{" +
                "hashCode=" + identityHash +
                ", className='" + className + '\'' +
                '}';
    }
}
