/*
 * Serializable holder pairing a text with a java.time.format.TextStyle and a component id.
 */
package com.zalnotra.android.chameleon.view;

import java.io.Serializable;
import java.time.format.TextStyle;

public class SectionBean implements Serializable {

    private static final long serialVersionUID = 7142371404939218422L;

    public String text;
    public TextStyle style;
    public String componentId;
}
