/*
 * Records which pop layer keys have been shown and decides whether a pop layer attached under a
 * key may show now. addShownKey, removeShownKey and clearShownKeys edit one shared
 * CopyOnWriteArrayList. canShowPopLayer splits an attach key into the text before '@' and the
 * piece after the last "_frg_", and refuses when the prefix alone or the prefix with that owner
 * code is recorded. notifyPopLayer hands control to PopLayer's trigger code and then empties the
 * list, so every key may show again.
 */
package com.zalnotra.android.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.v_2;

import com.ali.ha.fulltrace.a_2;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * display manager for any dialog.
 */
public final class LazDisplayManager {

    /**
     * The holder class is loaded, and the instance built, on the first getInstance call; JVM class
     * initialisation runs that step once.
     */
    private static final class InstanceHolder {
        private static LazDisplayManager instance = new LazDisplayManager();
    }

    /**
     * keys of pop layers that have been shown.
     */
    private CopyOnWriteArrayList<String> shownPopKeys = new CopyOnWriteArrayList<>();

    public static LazDisplayManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * check pop layer can show in current.
     * @return true: can show, false: can't show
     */
    public final boolean canShowPopLayer(String attachKey) {
        // A null key, a key with nothing before '@', or an exception while checking all count as
        // allowed.
        if (attachKey == null) {
            return true;
        }
        try {
            // analysis attachKey code.
            String [] attachKeyCodes = analyzeAttachKeyCode(attachKey);
            if (attachKeyCodes != null && attachKeyCodes[0] != null) {
                String extKey = buildKey(attachKeyCodes[0], attachKeyCodes[1]);
                // if it had shown, return false.
                return !shownPopKeys.contains(attachKeyCodes[0]) && !shownPopKeys.contains(extKey);
            }
        } catch (Exception e) {
            v_2.c(e, a_2.a("isShowPoplayer fail:"),"LazDisplayManager");
        }
        return true;
    }

    /**
     * remove that key.
     */
    public final void removeShownKey(@NonNull String waitRemoveKey) {
        String key = buildKey(waitRemoveKey, null);
        shownPopKeys.remove(key);
    }

    public final void addShownKey(@NonNull String shownKey) {
        String key = buildKey(shownKey, null);
        // Keeping entries unique means a single removeShownKey call drops a key completely.
        if (!shownPopKeys.contains(key)) {
            shownPopKeys.add(key);
        }
    }

    public final void clearShownKeys() {
        shownPopKeys.clear();
    }

    private static String buildKey(@NonNull String bizPageCode, String ownerCode) {
        StringBuilder sb = a_2.a(bizPageCode);
        // The '.' and owner code are added only for a non-empty owner code; null and "" both leave
        // the key built from bizPageCode alone.
        if (!TextUtils.isEmpty(ownerCode)) {
            sb.append(".");
            sb.append(ownerCode);
        }
        return sb.toString();
    }

    private static String[] analyzeAttachKeyCode(String attachKey) {
        if (attachKey == null) {
            return null;
        }
        String[] result = new String[2];
        try {
            // step1. remove objectHashCode. attachKey=bucketUg_4818117@111745831_frg_999
            int hostObjHashIndex = attachKey.indexOf("@");
            // indexOf gives -1 without '@' and 0 when '@' comes first; both leave the prefix null.
            // For bucketUg_4818117@111745831_frg_999 the prefix is bucketUg_4818117.
            if (hostObjHashIndex > 0) {
                result[0] = attachKey.substring(0, hostObjHashIndex);
            }
            // step2. get fragment ownerCode.
            String[] split = attachKey.split("_frg_");
            int len = split.length;
            if (len > 1) {
                result[1] = split[len - 1];
            }
        } catch (Exception e) {
            v_2.c(e, a_2.a("analyzeAttachKeyCode fail:"),"LazDisplayManager");
            return null;
        }
        return result;
    }

    /**
     * <p>notify the pop layer on the UI thread and clear the shown keys.</p>
     */
    public final void notifyPopLayer() {
        if (PopLayer.getReference() == null) {
            return;
        }
        try {
            // When this check is false the trigger call and the clearing are posted with
            // TaskExecutor.postUi and run later; otherwise both run at once on the calling thread,
            // clearing only after the trigger call.
            if (!com.ali.ha.fulltrace.b_2.s()) {
                TaskExecutor.postUi(new Runnable() {
                    @Override
                    public final void run() {
                        com.alibaba.poplayer.trigger.page.b_2 p = com.alibaba.poplayer.trigger.page.b_2.F();
                        p.E(InternalTriggerController.l(), InternalTriggerController.i(), null, true);
                        clearShownKeys();
                    }
                });
            } else {
                com.alibaba.poplayer.trigger.page.b_2 p = com.alibaba.poplayer.trigger.page.b_2.F();
                p.E(InternalTriggerController.l(), InternalTriggerController.i(), null, true);
                clearShownKeys();
            }
        } catch (Exception e) {
            v_2.c(e, a_2.a("notify pop fail:"), "LazDisplayManager");
        }
    }

}
