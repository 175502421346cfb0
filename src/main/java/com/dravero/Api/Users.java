/*
 * Posts account-level settings for the device's user: acceptance of the terms, the automatic mode
 * flag, and the auto-reply switch with its text. Each method starts from the default params, tags
 * the request with an EventName and wraps the listener in DefaultNoReturnHandler.
 */
package com.dravero.Api;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class Users {

    /**
     * Passes a null listener, so the outcome is ignored; unlike the Events shortcuts, exceptions
     * still propagate to the caller.
     */
    public static void acceptTermsAndConditions() throws InterruptedException, ExecutionException {
        acceptTermsAndConditions(null);
    }

    public static void acceptTermsAndConditions(final IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();
        map.put("EventName", "Accept Terms and Conditions");
        Api.post("users/accept-terms-and-conditions", map, new DefaultNoReturnHandler(listener));
    }

    public static void updateAutomaticMode(boolean isAutomaticMode, IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();
        map.put("IsAutomaticMode", isAutomaticMode);
        map.put("EventName", "Update Automatic Mode");
        Api.post("users/automatic-mode", map, new DefaultNoReturnHandler(listener));
    }

    public static void updateAutoReplySettings(boolean isAutoReplyOn, String autoReplyText, IDefaultNoReturnHandler listener) throws InterruptedException, ExecutionException {
        HashMap<String, Object> map = Api.getDefaultParams();
        map.put("IsAutoReplyOn", isAutoReplyOn);
        map.put("AutoReplyText", autoReplyText);
        map.put("EventName", "Update Auto Reply Settings");
        Api.post("users/auto-reply", map, new DefaultNoReturnHandler(listener));
    }
}
