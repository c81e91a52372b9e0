/*
 * Holds one process-wide map from an int protocol type to the RippleKeyResolver for message
 * models. registerHandler writes to it and getHandler reads from it, both through static state and
 * without any instance.
 */
package com.taobao.message.ripple;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;

public final class ProtocolHandlerRegistry {

    /**
     * SparseArray.get returns null for a type that was never registered, and put replaces any
     * earlier handler for the same type.
     */
    private static SparseArray<RippleKeyResolver<MessageModel, CallContext>> handlers = new SparseArray<>();

    public static RippleKeyResolver<MessageModel, CallContext> getHandler(@NonNull Integer protocolType) {
        // The Integer is unboxed to int for the SparseArray, so a null protocolType throws
        // NullPointerException here and in registerHandler.
        return handlers.get(protocolType);
    }

    public static void registerHandler(@NonNull Integer protocolType, @NonNull RippleKeyResolver<MessageModel, CallContext> handler) {
        handlers.put(protocolType, handler);
    }

}
