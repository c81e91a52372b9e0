// Stand-in for firebase-config's com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient: the real-time
// config stream. No remote config server is reachable here: the continuation answers a failed task.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigRealtimeHttpClient {

    public ConfigRealtimeHttpClient() {
    }

    /** The continuation run after a fetch task: the stream cannot open, so it fails. */
    public static Task<Void> a(ConfigRealtimeHttpClient client, Task task) {
        return Tasks.forException(new IllegalStateException("remote config real-time updates are not available"));
    }
}
