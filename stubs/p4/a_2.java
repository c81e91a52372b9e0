// Stand-in for the gateway client's transport call factory (mtopsdk network layer): a call for each request.
package p4;

import android.content.Context;

import mtopsdk.network.domain.Request;

public class a_2 {

    protected final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** A stream call for a request in stream mode, else a plain call. */
    public o4.b_2 a(Request request) {
        if (request != null && request.streamMode) {
            return new c_2(request, context);
        }
        return new b_2(request, context);
    }
}
