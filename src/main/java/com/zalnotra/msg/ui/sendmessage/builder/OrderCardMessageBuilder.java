/*
 * Builder for order card messages. Each setter writes one named string into the template fields
 * and overwrites any earlier value for that key. build() tags the result with card type 10004 and
 * message data type 10007. SendMessageHelper.buildOrderCardMessage drives it and calls a setter
 * only for non-null values.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import androidx.annotation.NonNull;

public final class OrderCardMessageBuilder extends MessageBuilder<OrderCardMessageBuilder>{

    public final void setActionUrl(@NonNull String actionUrl){
        templateFields.put("actionUrl", actionUrl);
    }

    public final void setContent(@NonNull String content){
        templateFields.put("content", content);
    }

    public final void setIconUrl(@NonNull String iconUrl){
        templateFields.put("iconUrl", iconUrl);
    }

    public final void setOrderId(@NonNull String orderId){
        templateFields.put("orderId", orderId);
    }

    public final void setStatus(@NonNull String status){
        templateFields.put("status", status);
    }

    public final void setTitle(@NonNull String title){
        templateFields.put("title", title);
    }

    @Override
    protected final int getCardType() {
        return 10004;
    }

    @Override
    protected final int getMessageDataType() {
        return 10007;
    }
}
