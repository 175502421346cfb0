/*
 * Adapts the typed Api callbacks to the two-method IDefaultNoReturnHandler: every success overload
 * becomes a bare onSuccess, and each failure becomes onFailure with a text reason. A null listener
 * is allowed and turns every callback into a no-op, which is how the no-argument event methods
 * send requests.
 */
package com.dravero.Api;

import com.dravero.utils.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultNoReturnHandler implements Api.OnConnectionListener {

    private IDefaultNoReturnHandler listener = null;

    public DefaultNoReturnHandler(IDefaultNoReturnHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onSuccess(JSONArray jsonArray) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onSuccess(int responseCode) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onFailure(int statusCode) {
        if (listener != null) {
            // The reason names only the status, e.g. "Error Code from API: 404".
            listener.onFailure("Error Code from API: " + statusCode);
        }
    }

    @Override
    public void onFailure(JSONObject response) {
        if (listener != null) {
            // Kept when the 500 body has no "Error" key or reading it throws.
            String reason = "Unspecified error from API";
            try {
                if (response.has("Error")) {
                    reason = response.getString("Error");
                }
            } catch (JSONException e) {
                Logs.writeError(e);
            }

            listener.onFailure(reason);
        }
    }

    @Override
    public void onSuccess(String response) {
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
