/*
 * Serializable value pairing an icon URL with the text shown beside it.
 */
package com.zalnotra.android.component.usp;

import java.io.Serializable;

public class UspIconTextModel implements Serializable {
    public String iconURL;
    public String text;
}
