/*
 * Picks the client for an HTTP method: GET gets HttpGetNetworking, POST and any other value get
 * HttpNetworking, and a null method throws NullPointerException at the switch.
 */
package lib.android.paypal.com.magnessdk.network.base;

import lib.android.paypal.com.magnessdk.Constants;

public final class NetworkingFactory {
    public static MagnesNetworking create(Constants.Http.HttpMethod httpMethod) {
        switch (httpMethod) {
            case GET:
                return new HttpGetNetworking();
            case POST:
                return new HttpNetworking();
            default:
                return new HttpNetworking();
        }
    }
}
