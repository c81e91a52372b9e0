/*
 * Engine for the Ultron3 protocol; it implements IEngine, keeps the ILoader given to setLoader,
 * and declares reset final so subclasses cannot replace it.
 */
package com.zalnotra.android.malacca.protocol.ultron3;

import com.zalnotra.android.malacca.core.loader.ILoader;
import com.zalnotra.android.malacca.protocol.IEngine;

/**
 * ultron3引擎。
 */
public class Ultron3Engine implements IEngine {

    private ILoader loader;

    public Ultron3Template getTemplate(){
        return null;
    }

    @Override
    final public void reset(){

    }

    public void setLoader(ILoader loader) {
        this.loader = loader;
    }

}
