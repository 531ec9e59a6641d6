/*
 * Stand-in for the Facebook SDK (see README): only the members the app calls, written for this
 * project. Sign-in runs through an activity result whose extras (id, name, email, photo) are the
 * signed-in account.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers from the signed-in account on the main thread: "me" gives the profile fields asked for
 * in "fields" (all when none is asked), and DELETE of "/me/permissions/" revokes the sign-in.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new GraphResponse(execute()));
            }
        });
    }

    private JSONObject execute() {
        JSONObject result = new JSONObject();
        try {
            if (httpMethod == HttpMethod.DELETE && graphPath.startsWith("/me/permissions")) {
                AccessToken.setCurrentAccessToken(null);
                return result.put("success", true);
            }
            JSONObject profile = accessToken.getProfile();
            String fields = parameters.getString("fields");
            if (fields == null) {
                return new JSONObject(profile.toString());
            }
            for (String field : fields.split(",")) {
                if (profile.has(field.trim())) {
                    result.put(field.trim(), profile.get(field.trim()));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return result;
    }
}
