/*
 * Posts the default request parameters plus the sponsor key as a JSON body to the sponsors/get
 * endpoint on a background thread, then hands the result to the listener on the main thread.
 * doInBackground either returns the body or stores the exception in mError and returns null.
 * onPostExecute picks the callback by checking mError, not the returned string.
 */
package com.dravero.Api;

import android.os.AsyncTask;

import com.dravero.utils.Constants;
import com.dravero.utils.Logs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Asks the backend for the sponsor content of one place in the app (SPONSOR_SPLASH, SPONSOR_HOME,
 * SPONSOR_PARENTAL, SPONSOR_TEXT): an image address or a text, answered as a JSON string. The raw
 * answer goes to onSuccess; a failed call or any status but 200 goes to onFailure.
 */
public class SponsorAPi extends AsyncTask<Void, Void, String> {

    private static final String URL_PATH = "sponsors/get";

    private final String mSponsorKey;
    private final OnConnectionListener mListener;
    /**
     * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground and on the main thread; a task executes once, so it is never reset.
     */
    private Exception mError;

    public SponsorAPi(String sponsorKey, OnConnectionListener listener) {
        mSponsorKey = sponsorKey;
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        HashMap<String, Object> map = Api.getDefaultParams();
        // The key is added to the default parameters, and Gson turns the whole map into one JSON
        // object for the body.
        map.put("SponsorKey", mSponsorKey);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Api.getAbsoluteURL(URL_PATH)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(Constants.gson.toJson(map).getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Throwing here sends a non-200 answer through the same catch as a network error, so
            // the caller sees it in onFailure with the status in the message.
            if (status != 200) {
                throw new IOException("Sponsor " + mSponsorKey + ": status " + status);
            }
            String response = new Api().getStringFromInputStream(connection.getInputStream());
            connection.disconnect();
            return response;
        } catch (Exception e) {
            mError = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // With no listener the answer is dropped, and a failure is not logged either.
        if (mListener == null) {
            return;
        }
        if (mError != null) {
            Logs.writeEvent("SponsorAPi", mSponsorKey + " failed: " + mError.getMessage());
            mListener.onFailure(mError);
        } else {
            mListener.onSuccess(response);
        }
    }

    public interface OnConnectionListener {
        void onSuccess(String data);

        void onFailure(Exception e);
    }
}
