// Stand-in for a Graph API request (com.facebook.GraphRequest): no Facebook service here, so executing it
// answers its callback (on the main thread) with a response that carries an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final JSONObject graphObject;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.graphObject = graphObject;
        this.callback = callback;
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject,
            Callback callback) {
        return new GraphRequest(accessToken, graphPath, graphObject, callback);
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    /**
     * Unlike the SDK, this returns no task and sends nothing: the token, path object and
     * parameters are ignored. Each call with a callback gets an error response; a null callback
     * gives nothing.
     */
    public void executeAsync() {
        final Callback c = callback;
        if (c == null) {
            return;
        }
        final GraphResponse response = new GraphResponse(null,
                new FacebookRequestError("no Facebook service on this machine: " + graphPath));
        new Handler(Looper.getMainLooper()).post(() -> c.onCompleted(response));
    }
}
