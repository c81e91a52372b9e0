/*
 * Empty serializable type that holds only its serialization version id.
 */
package com.zalnotra.android.homepage.arise;

import java.io.Serializable;

public class AriseGlobalSwitch implements Serializable {

    private static final long serialVersionUID = 3182262312662823720L;

}
