// Stand-in for the Facebook Android SDK (not served by any registry here): only the members the app calls.
package com.facebook;

import android.os.Bundle;

/** A Graph API call: without an access token (never here) it completes with no response. */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public void executeAsync() {
        if (accessToken == null && callback != null) {
            callback.onCompleted(null);
        }
    }
}
