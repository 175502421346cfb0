/*
 * Builds the request maps for two endpoints and hands them to Api.post: an installation record
 * with device, locale, location and carrier details, and a request for FAQ content. Both start
 * from Api.getDefaultParams, so each body also carries the UserKey.
 */
package com.dravero.Api;

import android.content.Context;
import android.location.Location;

import com.dravero.app.DriveModeApplication;
import com.dravero.utils.Logs;
import com.dravero.utils.TelephonyUtil;

import java.util.HashMap;

public class ConsolidatedServices {

    public static void insertInstallation(
            Context context
            , String versionString
            , boolean isUpgrade
            , String OEM
            , String model
            , String OS
            , String OSVersion
            , String IMEI
            , final IDefaultNoReturnHandler listener

    ) throws Exception {
        HashMap<String, Object> map = Api.getDefaultParams();
        Location location = Events.getLocation();
        // Location, phone, IMEI and carrier go in a nested "Data" map, not at the top level; with
        // no last location the coordinates are null.
        HashMap<String, Object> innerMap = new HashMap<>();
        innerMap.put("Latitude", location == null ? null : location.getLatitude());
        innerMap.put("Longitude", location == null ? null : location.getLongitude());
        innerMap.put("Phone", TelephonyUtil.getUserPhoneNumber());
        innerMap.put("IMEI", IMEI);
        innerMap.put("Carrier", DriveModeApplication.getUserNetwork());

        map.put("VersionString", versionString);
        map.put("IsUpgrade", isUpgrade);
        map.put("OEM", OEM);
        map.put("Model", model);
        map.put("OS", OS);
        map.put("OSVersion", OSVersion);
        map.put("Data", innerMap);
        // Uses the language code of the passed context's current locale.
        map.put("Language", context.getResources().getConfiguration().locale.getLanguage());
        map.put("Country", DriveModeApplication.getUserCountry());
        Api.post("consolidated/insert-installation", map, new DefaultNoReturnHandler(listener));
    }

    public static void getFAQs(final Api.OnConnectionListener listener) {
        HashMap<String, Object> map = Api.getDefaultParams();
        String contentName = "DM ANDROID FAQ";
        // The Mexico package asks for its own content name; any other package gets the default
        // one.
        if (DriveModeApplication.mContext.getPackageName().equals("com.dravero.mexico")) {
            contentName = "DM ANDROID FAQ MEXICO";
        }
        map.put("ContentName", contentName);
        // Exceptions from post are logged here, not thrown as they are in insertInstallation.
        try {
            Api.post("content/get", map, listener);
        } catch (Exception e) {
            Logs.writeError(e);
        }
    }
}
