/*
 * Empty serializable type that holds only its serialization version id.
 */
package com.zalnotra.android.homepage.arise;

import java.io.Serializable;

public class AriseAtmosphere implements Serializable {

    private static final long serialVersionUID = -2105069218847333314L;

}
