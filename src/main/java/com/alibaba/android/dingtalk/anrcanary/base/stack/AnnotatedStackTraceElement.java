/*
 * Value type pairing one StackTraceElement with the locks its frame holds and the lock it waits
 * on, each wrapped in LockInfo. The raw-object constructor wraps VM lock objects, and
 * getDetailLines renders the frame as a thread-dump style block. In equals, hashCode and toString,
 * a throwing lock comparison is logged and treated as non-fatal.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class AnnotatedStackTraceElement {
    private final StackTraceElement stackTraceElement;
    private LockInfo[] heldLocks;
    private LockInfo blockedOn;

    /**
     * The frame's own line comes first, then one "- waiting on <hash> (a Class)" line if blockedOn
     * is valid, then one "- locked <hash> (a Class)" line per valid held lock in array order. Null
     * or invalid LockInfo entries add nothing, so a frame with two valid held locks and no wait
     * gives three lines.
     */
    public final ArrayList getDetailLines() {
        ArrayList lines = new ArrayList();
        lines.add(String.valueOf(stackTraceElement));
        if (blockedOn != null && blockedOn.isValid()) {
            lines.add(UtTrackHelper.startBuilder("- waiting on <").append(blockedOn.getIdentityHash()).append("> (a ").append(blockedOn.className).append(")").toString());
        }
        if (heldLocks != null && heldLocks.length > 0) {
            for (LockInfo lockInfo : heldLocks) {
                if (lockInfo != null && lockInfo.isValid()) {
                    lines.add(UtTrackHelper.startBuilder("- locked <").append(lockInfo.getIdentityHash()).append("> (a ").append(lockInfo.className).append(")").toString());
                }
            }
        }
        return lines;
    }

    /**
     * Requires exactly this class, then compares frames null-safely, held locks element by element
     * through LockInfo.equals, and blockedOn through ACUtils.objectsEqual. If comparing the lock
     * arrays throws, the two count as unequal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && AnnotatedStackTraceElement.class == other.getClass()) {
            AnnotatedStackTraceElement element = (AnnotatedStackTraceElement) other;
            if (this.stackTraceElement != null ? !this.stackTraceElement.equals(element.stackTraceElement) : element.stackTraceElement != null) {
                return false;
            }
            boolean locksEqual;
            try {
                locksEqual = Arrays.equals(this.heldLocks, element.heldLocks);
            } catch (Throwable e) {
                ACLog.exception(e.getLocalizedMessage(), e);
                locksEqual = false;
            }
            return locksEqual && ACUtils.objectsEqual(this.blockedOn, element.blockedOn);
        } else {
            return false;
        }
    }

    /**
     * Combines the parts as 31 * (31 * frame + locks) + blockedOn, where a null part or a throwing
     * hash counts as 0. For example, parts 1, 2 and 3 give 31 * 33 + 3 = 1026.
     */
    @Override
    public final int hashCode() {
        int elementHash = this.stackTraceElement != null ? this.stackTraceElement.hashCode() : 0;
        int locksHash = 0;
        if (this.heldLocks != null) {
            try {
                locksHash = Arrays.hashCode(this.heldLocks);
            } catch (Throwable e) {
                ACLog.exception(e.getLocalizedMessage(), e);
                locksHash = 0;
            }
        }
        int blockedOnHash = 0;
        if (this.blockedOn != null) {
            try {
                blockedOnHash = this.blockedOn.hashCode();
            } catch (Throwable e) {
                ACLog.exception(e.getLocalizedMessage(), e);
            }
        }
        return 31 * (31 * elementHash + locksHash) + blockedOnHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = UtTrackHelper.startBuilder("AnnotatedStackTraceElement{stackTraceElement=").append(this.stackTraceElement).append(", heldLocks=");
        // Stays empty when heldLocks is null or Arrays.toString throws, so the output then shows
        // nothing after "heldLocks=".
        String locks = "";
        if (this.heldLocks != null) {
            try {
                locks = Arrays.toString(this.heldLocks);
            } catch (Throwable e) {
                ACLog.exception(e.getLocalizedMessage(), e);
            }
        }
        return builder.append(locks).append(", blockedOn=").append(ACUtils.safeToString(this.blockedOn)).append('}').toString();
    }

    public AnnotatedStackTraceElement(StackTraceElement stackTraceElement) {
        this.stackTraceElement = stackTraceElement;
    }

    public AnnotatedStackTraceElement(StackTraceElement stackTraceElement, LockInfo[] heldLocks, LockInfo blockedOn) {
        this.stackTraceElement = stackTraceElement;
        this.heldLocks = heldLocks;
        this.blockedOn = blockedOn;
    }

    public AnnotatedStackTraceElement(StackTraceElement stackTraceElement, Object[] heldLocks, Object blockedOn) {
        this.stackTraceElement = stackTraceElement;
        // When ACUtils.isEmpty reports the raw array empty, heldLocks stays null. Otherwise each
        // raw lock object at index i becomes a LockInfo at the same index.
        this.heldLocks = ACUtils.isEmpty(heldLocks) ? null : new LockInfo[heldLocks.length];
        if (this.heldLocks != null) {
            int i = 0;

            while (true) {
                if (i >= this.heldLocks.length) {
                    break;
                }

                this.heldLocks[i] = new LockInfo(heldLocks[i]);
                ++i;
            }
        }

        this.blockedOn = blockedOn != null ? new LockInfo(blockedOn) : null;
    }

    public final LockInfo getBlockedOn() {
        return this.blockedOn;
    }

    public final Object[] getHeldLocks() {
        return this.heldLocks;
    }

    public final StackTraceElement getStackTraceElement() {
        return this.stackTraceElement;
    }
}
