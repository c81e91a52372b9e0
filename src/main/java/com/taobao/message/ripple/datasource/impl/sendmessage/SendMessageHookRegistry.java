/*
 * Process-wide table that maps a message template type to the SendMessageHook that sendMessage
 * runs before the local save and before the remote send. Hooks are registered and fetched through
 * the lazily created singleton.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

public final class SendMessageHookRegistry {

    private static volatile SendMessageHookRegistry instance;
    /**
     * Keyed by template type. Registering again for a type replaces the earlier hook. getHook
     * returns null for a type with no hook, and sendMessage then skips both hook steps.
     */
    private SparseArray<SendMessageHook<List<MessageModel>, CallContext>> hooks = new SparseArray<>();

    private SendMessageHookRegistry() {

    }

    /**
     * The null check is repeated inside the lock, so concurrent first calls share a single
     * instance and no registered hooks are lost.
     */
    public static SendMessageHookRegistry getInstance() {
        if (instance == null) {
            synchronized (SendMessageHookRegistry.class) {
                if (instance == null) {
                    instance = new SendMessageHookRegistry();
                }
            }
        }
        return instance;
    }

    public final SendMessageHook<List<MessageModel>, CallContext> getHook(@NonNull Integer templateType) {
        return hooks.get(templateType);
    }

    public final void registerHook(@NonNull Integer templateType, @NonNull SendMessageHook<List<MessageModel>, CallContext> hook) {
        hooks.put(templateType, hook);
    }
}
