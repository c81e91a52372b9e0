/*
 * Public-field holder for receipt details, with two string lists. It has no logic, and every field
 * stays null unless assigned.
 */
package com.zalnotra.android.logistics.delivery.component.entity;

import java.io.Serializable;
import java.util.List;

public class ReceivedInfo implements Serializable {

    public String courierNote;
    public String receiveTime;
    public String receiverName;
    public String consigneeProof;
    public List<String> receiverSignature;
    public List<String> receiverImage;
    public String receiverSignatureTitle;
}
