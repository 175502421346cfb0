/*
 * Posts an update for one parental contact, keyed by ParentalContactKey, with its name, mobile
 * number, email, Data string and phone name. The call returns without waiting for the server; the
 * listener, which may be null, later gets a success or a failure reason.
 */
package com.dravero.Api;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

public class ParentalContacts {

    public static void updateParentalContact(String parentalContactKey, String name, String mobileNumber, String email, String data, String phoneName, final IDefaultNoReturnHandler listener) throws ExecutionException, InterruptedException {
        HashMap<String, Object> map = Api.getDefaultParams();
        map.put("ParentalContactKey", parentalContactKey);
        map.put("Name", name);
        map.put("MobileNumber", mobileNumber);
        map.put("Email", email);
        map.put("Data", data);
        map.put("PhoneName", phoneName);
        map.put("EventName", "Update Parental Contacts");
        Api.post("parental-contacts/update", map, new DefaultNoReturnHandler(listener));
    }
}
