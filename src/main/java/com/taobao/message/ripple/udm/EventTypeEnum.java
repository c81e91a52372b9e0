package com.taobao.message.ripple.udm;

/**
 * Change event kinds; each value string equals the constant's own name.
 */
public enum EventTypeEnum {

    SessionChangedTypeInvalid("SessionChangedTypeInvalid"),
    SessionChangedTypeNew("SessionChangedTypeNew"),
    SessionChangedTypeUpdate("SessionChangedTypeUpdate"),
    MessageChangedTypeInvalid("MessageChangedTypeInvalid"),
    MessageChangedTypeNew("MessageChangedTypeNew"),
    MessageChangedTypeUpdate("MessageChangedTypeUpdate"),
    AllSessionChangedTypeUpdate("AllSessionChangedTypeUpdate");

    private final String value;
    private EventTypeEnum(String value){
        this.value = value;
    }
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Debug text only; use getValue when the plain name is needed.
        return "I am EventTypeEnum "+value;
    }
}
