/*
 * Sends one parental alert setting, named by parentalAlertName, with its enabled flag to the
 * update endpoint; the outcome reaches the listener as a success or a text reason.
 */
package com.dravero.Api;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class ParentalAlertSettings {

    public static void updateParentalAlertSetting(String parentalAlertName, boolean isEnabled, final IDefaultNoReturnHandler listener) throws ExecutionException, InterruptedException {
        HashMap<String, Object> map = Api.getDefaultParams();
        map.put("ParentalAlertName", parentalAlertName);
        map.put("IsEnabled", isEnabled);
        map.put("EventName", "Update Parental Alert Settings");
        Api.post("parental-alert-settings/update", map, new DefaultNoReturnHandler(listener));
    }
}
