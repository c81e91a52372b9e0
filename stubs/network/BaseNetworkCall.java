// Stand-in for the gateway client's transport call base (mtopsdk network layer). The transport is an outside
// service: no request leaves the machine, a call ends with the "no network" code (-200) unless cancelled.
package network;

import android.content.Context;
import android.net.Uri;

import callback.PanelSelectCallback;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.network.domain.NetworkStats;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;

public abstract class BaseNetworkCall implements o4.b_2 {

    static final int NO_NETWORK = -200;

    protected final Request request;
    protected final Context context;
    private volatile boolean canceled;

    public BaseNetworkCall(Request request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public void execute(final PanelSelectCallback callback) {
        MtopSDKThreadPoolExecutorFactory.getRequestThreadPoolExecutor().submit(() -> {
            if (canceled) {
                callback.onCancel(this);
            } else {
                callback.onResponse(this, noNetworkResponse());
            }
        });
    }

    /** The answer of a call that could not reach the server. */
    protected Response noNetworkResponse() {
        Response response = new Response();
        response.request = request;
        response.code = NO_NETWORK;
        response.message = "no network (local stand-in)";
        NetworkStats stat = new NetworkStats();
        stat.host = request == null || request.url == null ? null : Uri.parse(request.url).getHost();
        stat.resultCode = NO_NETWORK;
        stat.retryTimes = request == null ? 0 : request.retryTimes;
        response.stat = stat;
        return response;
    }
}
