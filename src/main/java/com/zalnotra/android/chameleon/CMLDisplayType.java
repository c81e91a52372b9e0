package com.zalnotra.android.chameleon;

/**
 * Chosen per component, and reported to display tracking by Chameleon.trackDisplay.
 */
public enum CMLDisplayType {
    // CHAMELEON, when component displays by chameleon template
    // NATIVE, when component displays by native code
    // EXCEPTION, when component is exception, exp: template is not downloaded etc...
    CHAMELEON, NATIVE, EXCEPTION
}
