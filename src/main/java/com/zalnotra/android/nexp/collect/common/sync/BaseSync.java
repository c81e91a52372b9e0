/*
 * Base for channel syncers. dispatch merges the caller's interceptors with the channel's listeners
 * and offers the event to each in turn. The subclass's reportInner runs only when none of them
 * accepts the event. buildEventJson gives subclasses one JSON shape for an event, and getSyncName
 * labels the syncer by its channel.
 */
package com.zalnotra.android.nexp.collect.common.sync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.collect.common.constants.NExpChannel;
import com.zalnotra.android.nexp.utils.DebugOnlyRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseSync implements SyncChannel {
    /**
     * nexp_page is always an empty string. The id and type code are put even when they are null,
     * and lv1 and lv2 only when they are non-empty. nexp_args is always an object, which stays
     * empty when args is null; for example lv1 "" with args null gives no nexp_lv1 key and
     * nexp_args {}.
     */
    protected final @NotNull JSONObject buildEventJson(@Nullable Integer eventId,
                                                       @Nullable String typeCode,
                                                       @Nullable String lv1,
                                                       @Nullable String lv2,
                                                       @Nullable Map args) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("nexp_page", "");

            eventJson.put("nexp_event_id", eventId);
            eventJson.put("nexp_type_code", typeCode);
            if (!TextUtils.isEmpty(lv1)) {
                eventJson.put("nexp_lv1", lv1);
            }

            if (!TextUtils.isEmpty(lv2)) {
                eventJson.put("nexp_lv2", lv2);
            }

            JSONObject argsJsonObject = new JSONObject();
            if (args != null) {
                argsJsonObject.putAll(args);
            }
            eventJson.put("nexp_args", argsJsonObject);

        } catch (Exception e) {
            getSyncName();
            e.toString();
        }

        return eventJson;
    }


    public abstract void reportInner(@Nullable Integer eventId,
                               @Nullable String typeCode,
                               @Nullable String lv1,
                               @Nullable String lv2,
                               @Nullable Map<String, String> args);


    /**
     * May be null; dispatch treats null like an empty list and reads the elements as
     * NExpMapBuilder.Interceptor.
     */
    @Nullable
    public abstract ArrayList getListeners();

    public final void dispatch(@Nullable Integer eventId, @Nullable String typeCode, @Nullable String lv1, @Nullable String lv2, @Nullable Map<String, String> args, @Nullable List interceptors) {
        final ArrayList<NExpMapBuilder.Interceptor> listeners = getListeners();

        ArrayList<NExpMapBuilder.Interceptor> finalList = new ArrayList<>();
        if (interceptors != null && !interceptors.isEmpty()) {
            finalList.addAll(interceptors);
        }

        if (listeners != null && !listeners.isEmpty()) {
            // With no caller interceptors, the channel's own listeners are all used.
            if (finalList.isEmpty()) {
                finalList.addAll(listeners);
            }
            // 遍历快照，避免边遍历边添加
            for (NExpMapBuilder.Interceptor a : new ArrayList<>(finalList)) {
                for (NExpMapBuilder.Interceptor b : listeners) {
                    String tagA = (a != null && a.getTag() != null) ? a.getTag() : "";
                    String tagB = (b != null && b.getTag() != null) ? b.getTag() : "";
                    if (!TextUtils.equals(tagA, tagB)) {
                        // 只有 tag 不相等的情况才进行合并
                        finalList.add(b);
                    }
                }
            }
        }

        DebugOnlyRunner.INSTANCE.runIfDebug(new BaseSyncOnEventInterceptClosure(this, finalList, eventId, lv1, typeCode));

        boolean result = false;
        // A null eventId skips interception entirely, so such an event always reaches reportInner.
        if (!finalList.isEmpty() && eventId != null) {
            for (NExpMapBuilder.Interceptor listener : finalList) {
                DebugOnlyRunner.INSTANCE.runIfDebug(new BaseSyncInterceptorDebugDump(this, listener));

                // Null entries are skipped. The first accept that returns true ends the loop, so
                // later interceptors are not asked and the event is not reported.
                if (listener != null && listener.accept(getChannel(), args)) {
                    result = true;
                    break;
                }
            }
        }
        if (!result) {
            reportInner(eventId, typeCode, lv1, lv2, args);
        }
    }


    /**
     * Joins the channel's enum constant name with "-Sync"; for example a constant named ABC gives
     * "ABC-Sync".
     */
    @NotNull
    public final String getSyncName() {
        return getChannel().name() + "-" + "Sync";
    }
}
