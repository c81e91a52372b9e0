/*
 * Runs the component's configured DSL action when posted, then has StateComponent clear the
 * component's stored delay runnable.
 */
package com.zalnotra.android.xrender.component;

final class ActionRunnable implements Runnable {
    final StateComponent component;

    ActionRunnable(StateComponent component) {
        this.component = component;
    }

    @Override
    public final void run() {
        component.performAction(component.componentDsl.action);
        StateComponent.clearDelayRunnable(component);
    }
}
