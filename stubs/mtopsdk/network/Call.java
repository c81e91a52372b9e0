// Stand-in for the network gateway client's transport call (mtopsdk): one request in flight.
package mtopsdk.network;

import mtopsdk.network.domain.Request;

public interface Call {

    Request request();

    void cancel();
}
