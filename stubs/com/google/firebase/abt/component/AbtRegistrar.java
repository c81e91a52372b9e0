// Stand-in for firebase-abt's com.google.firebase.abt.component.AbtRegistrar: the factory of the A/B testing
// component. No A/B testing service runs here, so no component is made.
package com.google.firebase.abt.component;

import com.google.firebase.components.ComponentContainer;

public class AbtRegistrar {

    public AbtRegistrar() {
    }

    /** Makes the A/B testing component for a container: none here. */
    public static Object a(ComponentContainer container) {
        return null;
    }
}
