/*
 * Home page response: the global data plus the ordered list of components.
 */
package com.zalnotra.android.homepage.arise;

import java.io.Serializable;
import java.util.List;

public class AriseHpBean implements Serializable {

    private static final long serialVersionUID = -6888715158438431295L;

    public AriseGlobalBean global;
    public List<AriseComponent> components;
}
