package com.taobao.message.ripple.udm;

/**
 * Message kind with a fixed integer code: IM is 0, NOTIFY is 1.
 */
public enum MessageTypeEnum {
    IM (0),
    NOTIFY (1);

    private final int value;
    private MessageTypeEnum(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Debug text only; getValue returns the integer code.
        return "I am MessageTypeEnum "+value;
    }
}
