/*
 * Engine for the Ultron protocol that implements IEngine and keeps an ILoader passed to setLoader;
 * reset is final, so subclasses cannot override it.
 */
package com.zalnotra.android.malacca.protocol.ultron;

import com.zalnotra.android.malacca.core.loader.ILoader;
import com.zalnotra.android.malacca.protocol.IEngine;

/**
 * ultron引擎。
 */
public class UltronEngine implements IEngine {

    private ILoader loader;

    public UltronTemplate getTemplate(){
        return null;
    }

    @Override
    final public void reset(){

    }

    public void setLoader(ILoader loader) {
        this.loader = loader;
    }

}
