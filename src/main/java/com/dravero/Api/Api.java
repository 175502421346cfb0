/*
 * Sends each API request as a JSON POST on a background thread and reports the outcome through a
 * listener callback. post puts the endpoint path into the request map under "ACTION", wraps the
 * map in a fresh task with a one-entry queue, and starts it on the shared thread pool.
 * doInBackground runs the HTTP call through processQueue and makePostCall, which store the status
 * code, the parsed body and a success flag in fields. onPostExecute then reads those fields on the
 * main thread, pops the queue and picks the listener overload that matches the response type. Only
 * status 200 counts as success; 500 is a failure with a parsed body, and any other status or an
 * exception is a failure reported by code.
 */
package com.dravero.Api;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.dravero.BuildConfig;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.Constants;
import com.dravero.utils.Logs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api extends AsyncTask<Void, Void, Boolean> {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Decides in onError whether a failure schedules a delayed retry or drops the queued request;
     * post always sets it to false.
     */
    private boolean isRetry;
    /**
     * Written by makePostCall on the background thread and read by onPostExecute, which uses this
     * field rather than its Boolean parameter.
     */
    private boolean isSuccessful;
    /**
     * Stays 0 if the connection fails before a response code is read.
     */
    private int mStatusCode;
    /**
     * Holds a JSONObject, a JSONArray or the raw String, as chosen by getObjectFromResponse.
     */
    private Object mResponse;
    private Api.OnConnectionListener mConnectionListener;
    private static final String BASE_URL = BuildConfig.HOST;
    /**
     * Retry wait in seconds; increaseDelay steps it 4, 10, 30 and onSuccess resets it to 4.
     */
    private int retryDelay = 4;
    /**
     * Belongs to this task only; post puts exactly one map in it, and the head is removed on
     * success or on a failure without retry.
     */
    private ArrayList<HashMap<String, Object>> apiQueue = new ArrayList<>();
    /**
     * Set when a call starts; onPostExecute acts only while it is true, and onSuccess or the retry
     * timer clears it.
     */
    private boolean busy = false;

    /**
     * Changes the caller's map by adding "ACTION", which is sent in the JSON body as well as used
     * for the URL. Each call builds its own task, so requests share no queue, status or delay.
     */
    public static void post(String url, HashMap<String, Object> params, Api.OnConnectionListener connectionListener) throws InterruptedException, ExecutionException {
        params.put("ACTION", url);

        Api api = new Api();
        api.apiQueue.add(params);
        api.mConnectionListener = connectionListener;
        api.isRetry = false;
        executeInParallel(api);
    }

    /**
     * Returns false without sending when the queue is empty or a call is already in flight;
     * otherwise it sends the head entry, which stays queued until onSuccess or onError removes it.
     */
    private boolean processQueue() {
        boolean successful = false;
        if (apiQueue.size() == 0) {
            busy = false;
        } else if (!busy) {
            busy = true;
            HashMap<String, Object> params = apiQueue.get(0);
            successful = makePostCall(params);
        }
        return successful;
    }

    private boolean makePostCall(HashMap<String, Object> params) {
        isSuccessful = false;
        String url = params.get("ACTION").toString();
        Logs.writeEvent(TAG, "Events contains location data: " +
                (params.containsKey("Latitude") && params.containsKey("Longitude")));

        HttpURLConnection httpURLConnection = null;
        try {
            URL connectionUrl = new URL(getAbsoluteURL(url));
            Logs.writeEvent(TAG, getAbsoluteURL(url));
            httpURLConnection = (HttpURLConnection) connectionUrl.openConnection();
            // Only the connect phase gets a 5-second limit; no read timeout is set here.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            OutputStream out = httpURLConnection.getOutputStream();
            // The whole map, "ACTION" included, is serialized with the shared Gson instance;
            // getBytes uses the platform default charset, which on Android is UTF-8.
            out.write(Constants.gson.toJson(params).getBytes());
            out.close();

            mStatusCode = httpURLConnection.getResponseCode();
            Logs.writeEvent(TAG + "makePostCall", "Status Code returned: " + mStatusCode);

            // The save-logs body is never echoed, and any body whose JSON text contains "IMEI" is
            // replaced by a marker in the log.
            if (url.equals("error-reporting-service/save-logs")) {
                Logs.writeEvent(TAG, "(logs omitted)");
            } else {
                String logs = Constants.gson.toJson(params);
                Logs.writeEvent(TAG, (logs.contains("IMEI") ? "(imei present, skipping logs)" : logs));
            }

            // A 200 body comes from the input stream; for 500 the error stream is read instead,
            // because getInputStream throws for error statuses.
            if (mStatusCode == 200) {
                isSuccessful = true;
                String httpResponse = getStringFromInputStream(httpURLConnection.getInputStream());
                mResponse = getObjectFromResponse(httpResponse);
            } else if (mStatusCode == 500) {
                isSuccessful = false;
                Logs.writeEvent(TAG, httpURLConnection.getErrorStream() == null ? "null" : httpURLConnection.getErrorStream().toString());
                String httpResponse = getStringFromInputStream(httpURLConnection.getErrorStream());
                mResponse = getObjectFromResponse(httpResponse);
            } else {
                // Sends any other status down the same path as network errors: onError runs, and
                // mStatusCode keeps the code, e.g. 404, for onFailure(int).
                throw new Exception(String.valueOf(mStatusCode));
            }
        } catch (Exception e) {
            params.put("ACTION", url);
            Logs.writeError(e);
            isSuccessful = false;
            // onError runs here on the background thread and runs again in onPostExecute; without
            // retry, the first call removes the queue head and the second finds the queue empty.
            onError();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return isSuccessful;
    }

    /**
     * Called when a call to the server returns a failure
     */
    private void onError() {
        if (isRetry) {
            // With retry on, the entry stays queued and busy is cleared only after retryDelay
            // seconds, after which the delay grows; the first failure waits 4 s and leaves the
            // delay at 10.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logs.writeEvent("postDelayed", Constants.gson.toJson(apiQueue));
                    busy = false;
                    increaseDelay();
                }
            }, retryDelay * 1000);
        } else {
            // The size check keeps the second onError call, made from onPostExecute, from failing
            // on an empty list.
            if (apiQueue.size() > 0) {
                apiQueue.remove(0);
            }
        }
    }

    /**
     * Called when a call to the server succeeds
     */
    private void onSuccess() {
        // Does nothing on an empty queue; otherwise it frees the task for another call and resets
        // the retry wait.
        if (apiQueue.size() != 0) {
            apiQueue.remove(0);
            busy = false;
            retryDelay = 4;
        }
    }

    /**
     * Increases the delay for re-attempting the request if a previous attempt failed
     */
    private void increaseDelay() {
        Logs.writeEvent("Retry Delay", "" + retryDelay);
        // Steps 4 to 10 and 10 to 30; at 30, or any other value, the delay stays the same.
        if (retryDelay == 4) {
            retryDelay = 10;
        } else if (retryDelay == 10) {
            retryDelay = 30;
        }
        Logs.writeEvent("Retry Delay", "" + retryDelay);
    }

    /* Handles multi-threading */
    @Override
    protected Boolean doInBackground(Void... params) {
        // The returned flag is handed to onPostExecute on the main thread.
        return processQueue();
    }

    /**
     * Runs on the main thread, so listener callbacks there may touch the UI.
     */
    @Override
    protected void onPostExecute(Boolean isSuccessful) {
        super.onPostExecute(isSuccessful);

        // busy is false when processQueue made no call, and then no callback fires.
        if (busy) {
            if (this.isSuccessful) {
                onSuccess();

                if (mConnectionListener != null) {
                    // Checks if returned responses is a JSONObject
                    if (mResponse instanceof JSONObject) {
                        mConnectionListener.onSuccess((JSONObject) mResponse);
                    }
                    // JSONArray response
                    else if (mResponse instanceof JSONArray) {
                        mConnectionListener.onSuccess((JSONArray) mResponse);
                    } else if (mResponse instanceof String) {
                        mConnectionListener.onSuccess((String) mResponse);
                    }
                    // Other object types
                    else {
                        mConnectionListener.onSuccess(mStatusCode);
                    }
                }
            } else {
                onError();

                if (mConnectionListener != null) {
                    // Response is a JSONObject and the response status code is "500": An error was returned
                    // by the API POST function. Return this error to the calling activity.
                    if (mResponse instanceof JSONObject && mStatusCode == 500) {
                        mConnectionListener.onFailure((JSONObject) mResponse);
                    }
                    // Return the response's StatusCode to the calling activity
                    else {
                        // Non-200/500 codes arrive here, and a 500 whose body is not a JSON
                        // object. So does 0 when the connection failed before a response.
                        mConnectionListener.onFailure(mStatusCode);
                    }
                }
            }
        }
    }

    public static String getAbsoluteURL(String url) {
        // A path gets the host prefix once; a string that already contains the host, such as a
        // full URL, is returned unchanged.
        if (!url.contains(BASE_URL)) {
            url = BASE_URL + url;
        }

        return url;
    }

    /**
     * Every request map starts from this, so each body carries the device's Android ID as
     * "UserKey".
     */
    public static HashMap<String, Object> getDefaultParams() {
        HashMap<String, Object> map = new HashMap<>();
        // A fresh map is built on each call, so each request can add its own keys without
        // affecting others.
        map.put("UserKey", Settings.Secure.getString(DriveModeApplication.mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        return map;
    }

    public Object getObjectFromResponse(String response) {
        // Tries a JSONObject, then a JSONArray, else keeps the text. Example: "[1,2]" fails as an
        // object and becomes a JSONArray; "OK" fails both and is returned as the String.
        Object object = response;
        Logs.writeEvent(TAG, "response: " + response);
        try {
            object = new JSONObject(response);
        } catch (Exception e) {
            try {
                object = new JSONArray(response);
            } catch (Exception ignored) {
            }
        }
        return object;
    }

    public String getStringFromInputStream(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        // readLine strips line terminators, so lines are joined with nothing between them; "a\nb"
        // yields "ab".
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        return sb.toString();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void executeInParallel(Api task) {
        // From Honeycomb on, execute runs tasks one at a time, so the thread pool lets separate
        // requests run at once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            task.execute(new Void[0]);
    }

    public Context getContext() {
        return DriveModeApplication.mContext;
    }

    /**
     * onPostExecute picks the overload: the body's type on a 200, a JSONObject on a 500 with a
     * JSON object body, and an int status for other failures.
     */
    public interface OnConnectionListener {
        // Only Status Code
        void onSuccess(int responseCode);

        void onFailure(int statusCode);

        // Success with JSONObject
        void onSuccess(JSONObject response);

        // JSON Response returned with Status Code 500
        void onFailure(JSONObject response);

        // Success with JSONArray
        void onSuccess(JSONArray jsonArray);

        // Success with String
        void onSuccess(String response);

    }
}
