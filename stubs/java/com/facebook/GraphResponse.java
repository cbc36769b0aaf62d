// Stand-in for the Facebook Android SDK's GraphResponse (not served here): carries the error of a
// request that could not run.
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    public GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "GraphResponse{error=" + (error == null ? null : error.getMessage()) + "}";
    }
}
