/*
 * Builder for messages that carry an image URL and a text, stored as the imgUrl and txt template
 * fields, with card type and message data type both 4.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import androidx.annotation.NonNull;

public final class ImageTextMessageBuilder extends MessageBuilder<ImageTextMessageBuilder>{

    public final void setImgUrl(@NonNull String imgUrl){
        templateFields.put("imgUrl", imgUrl);
    }

    public final void setTxt(@NonNull String txt){
        templateFields.put("txt", txt);
    }

    @Override
    protected final int getCardType() {
        return 4;
    }

    @Override
    protected final int getMessageDataType() {
        return 4;
    }
}
