/*
 * Builder for text messages with an optional translation, using card type and message data type 1.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class TranslateMessageBuilder extends MessageBuilder<TranslateMessageBuilder>{

    public final void setTextAndTranslate(@NonNull String txt, String translateTxt){
        templateFields.put("txt", txt);
        // A null or empty translation leaves the translateTxt key out of the JSON instead of
        // writing an empty value.
        if(!TextUtils.isEmpty(translateTxt)) {
            templateFields.put("translateTxt", translateTxt);
        }
    }

    @Override
    protected final int getCardType() {
        return 1;
    }

    @Override
    protected final int getMessageDataType() {
        return 1;
    }
}
