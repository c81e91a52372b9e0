/*
 * Names the parcel page actions; UPDATE_INSTRUCTION is the only one.
 */
package com.zalnotra.android.logistics.parcel.ultron;

public enum LazDeliveryParcelAction {

    UPDATE_INSTRUCTION
}
