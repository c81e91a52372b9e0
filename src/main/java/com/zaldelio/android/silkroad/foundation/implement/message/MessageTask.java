package com.zaldelio.android.silkroad.foundation.implement.message;

import java.util.ArrayList;

/**
 * A task is run by MessageDispatchLoop from its queue.
 */
public final class MessageTask {
    static {
        new ArrayList(0);
    }

    final void execute() {
        // Execution always fails with a NullPointerException.
        throw null;
    }

}
