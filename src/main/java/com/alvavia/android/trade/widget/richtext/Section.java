/*
 * Serializable holder that pairs a text and a component id with its TextStyle.
 */
package com.alvavia.android.trade.widget.richtext;

import java.io.Serializable;

public class Section implements Serializable {

    private static final long serialVersionUID = 7142371404939218422L;

    public String text;
    public String componentId;

    public TextStyle style;
}
