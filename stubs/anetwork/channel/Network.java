// Stand-in for the network transport library's client (anetwork.channel).
package anetwork.channel;

import android.os.Handler;

import java.util.concurrent.Future;

import anetwork.channel.aidl.Connection;

public interface Network {

    /** Sends the request; the listener hears the end on the handler (or another thread). */
    Future<?> asyncSend(Request request, Object context, Handler handler, NetworkListener listener);

    Connection getConnection(Request request, Object context);
}
