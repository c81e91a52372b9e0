/*
 * Builder for local image messages: width and height go into the template JSON, while the file
 * path goes only into localData and stays out of templateData. Card and data type are both 3.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

public final class LocalImageMessageBuilder extends MessageBuilder<LocalImageMessageBuilder>{

    public final void setHeight(int height){
        templateFields.put("height", height);
    }

    public final void setWidth(int width){
        templateFields.put("width", width);
    }

    /**
     * SendImageMessageHook reads this localUrl key to find the file it uploads.
     */
    public final void setLocalUrl(String localUrl){
        localData.put("localUrl", localUrl);
    }

    @Override
    protected final int getCardType() {
        return 3;
    }

    @Override
    protected final int getMessageDataType() {
        return 3;
    }
}
