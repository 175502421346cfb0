package com.dravero.Api;

import android.util.Log;

import com.dravero.utils.Constants;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class ErrorReportingService {

    /**
     * Use this to save logs to the server
     *
     * @param handle   An identifier sent along with the logs
     * @param contents The contents of the file
     * @param fileName The name of the file as it is saved to the server
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public static void saveLogs(String handle, String contents, String fileName) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();

        map.put("Handle", handle);
        map.put("Contents", contents);
        map.put("File", fileName);
        // This prints the full log contents to logcat, even though Api omits this endpoint's body
        // from its own logs.
        Log.i("saveLogs: ", Constants.gson.toJson(map));
        // With a null listener, the result of the upload is never reported.
        Api.post("error-reporting-service/save-logs", map, null);
    }
}
