package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse: a Graph request's answer, or its error.
 */
public final class GraphResponse {
    public enum PagingDirection { NEXT, PREVIOUS }

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookRequestError getError() {
        return error;
    }

    /** The request for the page that this answer's paging link names, or null where it names none. */
    public GraphRequest getRequestForPagedResults(PagingDirection direction) {
        JSONObject paging = jsonObject == null ? null : jsonObject.optJSONObject("paging");
        String link = paging == null ? "" : paging.optString(direction == PagingDirection.NEXT ? "next" : "previous");
        return link.isEmpty() ? null : new GraphRequest(AccessToken.getCurrentAccessToken(), link, null, HttpMethod.GET, null);
    }
}
