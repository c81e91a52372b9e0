package com.zalnotra.msg.ui.open;

/**
 * An action the host runs after a rich message has been bound.
 */
public interface ActionHandler2 extends OpenComponent {

    /**
     * The registry's default does nothing.
     */
    void execute();
}
