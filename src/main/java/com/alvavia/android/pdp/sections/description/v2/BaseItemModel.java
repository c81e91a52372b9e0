/*
 * Shared fields of v2 description items: type, outer margins, default-styles flag.
 */
package com.alvavia.android.pdp.sections.description.v2;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseItemModel implements IMTOPDataObject {
    public OuterStyleModel styles;
    public String type;
    public boolean useDefaultStyles;
}
