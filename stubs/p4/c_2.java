// Stand-in for the gateway client's stream-mode transport call (mtopsdk network layer); see network.BaseNetworkCall.
package p4;

import android.content.Context;

import mtopsdk.network.domain.Request;
import network.BaseNetworkCall;

public class c_2 extends BaseNetworkCall {

    public c_2(Request request, Context context) {
        super(request, context);
    }
}
