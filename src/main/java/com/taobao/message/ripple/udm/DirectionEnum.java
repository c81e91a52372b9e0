package com.taobao.message.ripple.udm;

/**
 * Direction tag whose lowercase string form is exposed through getValue.
 */
public enum DirectionEnum {
    OLD("old"),
    NEW("new");

    private final String value;
    private DirectionEnum(String value){
        this.value = value;
    }
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Debug text only; use getValue for the raw string.
        return "I am DirectionEnum "+value;
    }

}
