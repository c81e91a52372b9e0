/*
 * Plain holder for one patch's target app version, patch number, priority, and two flags telling
 * whether it carries resource and dex parts. equals compares only patchVersion, priority and
 * baseVersion, so two infos that differ only in their flags count as equal. InstantPatcher relies
 * on this to detect a patch that was already applied.
 */
package com.android.alibaba.ip.api;

import java.util.Locale;

public class PatchInfo {

    /**
     * App version to which the patch will be applied.
     */
    public String baseVersion;

    /**
     * Patch version.
     */
    public int patchVersion;

    /**
     * InstantPatcher.patch installs in the background when this is 0 and on the calling thread for
     * any other value.
     */
    public int priority;

    private boolean resPatchFlag = false;
    private boolean dexPatchFlag = false;

    public boolean getDexPatchFlag(){
        return dexPatchFlag ;
    }

    public boolean getResPatchFlag(){
        return resPatchFlag;
    }

    /**
     * True only when neither flag is set, as for a new object or one loaded from empty
     * preferences.
     */
    public boolean hasNoPatch(){
        return (!dexPatchFlag&&!resPatchFlag);
    }

    public void setDexPatchFlag(boolean flag){
        dexPatchFlag = flag;
    }

    public void setResPatchFlag(boolean flag){
        resPatchFlag = flag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PatchInfo another = ((PatchInfo) o);
        return another.patchVersion == patchVersion
                && another.priority == priority
                && another.baseVersion.equals(baseVersion);
    }

    @Override
    public int hashCode() {
        return String.format(Locale.ENGLISH, "", patchVersion, baseVersion, priority).hashCode();
    }
}
