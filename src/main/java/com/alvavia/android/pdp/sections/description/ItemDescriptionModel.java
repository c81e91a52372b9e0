/*
 * One entry of the extracts list that DescriptionSectionModel reads when its version is not "2.0".
 */
package com.alvavia.android.pdp.sections.description;

import java.io.Serializable;

public class ItemDescriptionModel implements Serializable {

    public boolean showMask;
    public String type;
    public String value;
    public float ratio;
    public float viewHeight;


}
