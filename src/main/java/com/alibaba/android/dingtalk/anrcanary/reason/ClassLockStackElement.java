/*
 * A LockInfo whose equality and hash depend only on the class name, so two locks on the same class
 * match whatever their addresses. The one-argument constructor, used for class initializer locks,
 * records Integer.MAX_VALUE as the address; parseLockInfo uses the two-argument one for awaited
 * locks.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import com.alibaba.android.dingtalk.anrcanary.base.stack.LockInfo;

import java.util.Objects;

public final class ClassLockStackElement extends LockInfo {

    public ClassLockStackElement(final String name) {
        super(name, Integer.MAX_VALUE);
    }

    public ClassLockStackElement(final String name, final int address) {
        super(name, address);
    }

    @Override
    public final int hashCode() {
        // Hashes the name alone to stay consistent with equals; a null name hashes to 0.
        return className != null ? className.hashCode() : 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ClassLockStackElement element = (ClassLockStackElement) obj;
        return Objects.equals(className, element.className);
    }

    @Override
    public final String toString() {
        return android.taobao.windvane.extra.performance2.a_2.b(
                com.ali.ha.fulltrace.a_2.a("StackClassLockInfo{className='"), className, '\'', '}');
    }
}
