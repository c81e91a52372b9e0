// Stand-in for the network transport library's client (anetwork.channel.degrade). The transport
// is an outside service: here no request leaves the machine, and every request ends with the
// "no network" code (-200), which the callers handle as a network failure.
package anetwork.channel.degrade;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Future;

import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

/**
 * Nothing in the request is read. asyncSend tells only a FinishListener, on the request pool
 * thread or through the handler when one is given, and getConnection returns a connection whose
 * body stream is null, where the library's client sends the request.
 */
public class DegradableNetwork implements Network {

    static final int NO_NETWORK = -200;
    static final String NO_NETWORK_DESC = "no network (local stand-in)";

    public DegradableNetwork(Context context) {
    }

    @Override
    public Future<?> asyncSend(Request request, final Object context, final Handler handler,
            final NetworkListener listener) {
        return MtopSDKThreadPoolExecutorFactory.getRequestThreadPoolExecutor().submit(() -> {
            if (!(listener instanceof NetworkCallBack.FinishListener)) {
                return;
            }
            final NetworkEvent.FinishEvent event = new NetworkEvent.FinishEvent() {
                @Override
                public int getHttpCode() {
                    return NO_NETWORK;
                }

                @Override
                public String getDesc() {
                    return NO_NETWORK_DESC;
                }
            };
            Runnable call = () -> ((NetworkCallBack.FinishListener) listener).onFinished(event, context);
            if (handler != null) {
                handler.post(call);
            } else {
                call.run();
            }
        });
    }

    @Override
    public Connection getConnection(Request request, Object context) {
        return new Connection() {
            @Override
            public int getStatusCode() {
                return NO_NETWORK;
            }

            @Override
            public String getDesc() {
                return NO_NETWORK_DESC;
            }

            @Override
            public ParcelableInputStream getInputStream() {
                return null;
            }
        };
    }
}
