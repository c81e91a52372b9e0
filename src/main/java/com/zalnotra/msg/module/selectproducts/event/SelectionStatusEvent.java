/*
 * Event carrying whether product selection is on or off.
 */
package com.zalnotra.msg.module.selectproducts.event;

public class SelectionStatusEvent {

    public boolean enabled;

}
