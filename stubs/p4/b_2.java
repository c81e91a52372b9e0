// Stand-in for the gateway client's plain transport call (mtopsdk network layer); see network.BaseNetworkCall.
package p4;

import android.content.Context;

import mtopsdk.network.domain.Request;
import network.BaseNetworkCall;

public class b_2 extends BaseNetworkCall {

    public b_2(Request request, Context context) {
        super(request, context);
    }
}
