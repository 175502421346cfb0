/*
 * Checks the app's backend calls against a stub server that BackendRule starts for each test. The
 * first test fires every event and settings call and reads the stored request bodies; each body
 * must name its path as ACTION and carry the Android ID as UserKey. The second test sends requests
 * and uses Recorder to see which listener callback ran, in order. It ends with a hand-made server
 * on the same port, for answers the stub does not give.
 */
package com.dravero.Api;

import android.location.Location;
import android.provider.Settings;

import com.dravero.BackendRule;
import com.dravero.BuildConfig;
import com.dravero.activity.Screens;
import com.dravero.constants.AppConstants;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The phone's Android ID, which every body carries as its UserKey. */
    private static final String ANDROID_ID = "5f3a9c27e1d04b68";

    /**
     * Set before every test, since every body is compared with this ID.
     */
    @Before
    public void androidId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    /** Records which callback ran, with what. */
    private static class Recorder implements Api.OnConnectionListener, IDefaultNoReturnHandler {
        /**
         * Drained by next in arrival order; each test expects it empty at the end.
         */
        final List<String> calls = new ArrayList<>();

        public void onSuccess(int code) { calls.add("status " + code); }
        public void onFailure(int code) { calls.add("failure " + code); }
        public void onSuccess(JSONObject o) { calls.add("object " + o); }
        public void onFailure(JSONObject o) { calls.add("error " + o); }
        public void onSuccess(JSONArray a) { calls.add("array " + a); }
        public void onSuccess(String s) { calls.add("string " + s); }
        public void onSuccess() { calls.add("ok"); }
        public void onFailure(String reason) { calls.add(reason); }

        /**
         * Polls until some callback has run, then removes and returns the oldest one, so each call
         * to next matches the next answer.
         */
        String next() throws InterruptedException {
            Screens.waitFor(() -> !calls.isEmpty());
            return calls.remove(0);
        }
    }

    /**
     * Waits for a body on the path and fails if more than one arrived. The path is used as the
     * assertion message.
     */
    private static JsonObject only(BackendRule backend, String path) throws InterruptedException {
        List<JsonObject> bodies = backend.await(path, 1);
        assertEquals(path, 1, bodies.size());
        JsonObject body = bodies.get(0);
        assertEquals(path, body.get("ACTION").getAsString());
        assertEquals(ANDROID_ID, body.get("UserKey").getAsString());
        return body;
    }

    @Test
    public void eventsAndSettingsReachTheServerWithTheirFields() throws Exception {
        Location here = new Location("gps");
        here.setLatitude(40.5);
        here.setLongitude(-74.25);
        // With one known location stored, each event body that carries a position must show 40.5
        // and -74.25.
        AppConstants.getGPSLocations().addLocation(here);
        try {
            Events.insertDrivingEvent();
            Events.insertDrivingStoppedEvent();
            Events.insertCall911Event();
            Events.insertGPSTurnedOffEvent();
            Events.insertHomePressedEvent();
            Events.insertTurnedOffWhileDrivingEvent();
            Events.insertAutomaticModeTurnedOffEvent();
            Events.insertAutoReplySentSuccessfully();
            Events.insertSpeedDialAddedEvent();
            // Pairs of path and EventName. The speed-dial event is left out because its body
            // carries no position, as the next check shows.
            String[][] events = {{"events/driving", "Driving"}, {"events/driving-stopped", "Driving Stopped"},
                    {"events/call-911", "Call 911"}, {"events/gps-turned-off", "GPS Turned Off"},
                    {"events/home-pressed", "Home Button Pressed"}, {"events/turned-off", "Turned Off While Driving"},
                    {"events/automatic-turned-off", "Automatic Turned Off"},
                    {"events/auto-reply-success", "AutoReply Sent Successfully"}};
            for (String[] event : events) {
                JsonObject body = only(backend, event[0]);
                assertEquals(event[1], body.get("EventName").getAsString());
                assertEquals(40.5, body.get("Latitude").getAsDouble(), 0);
                assertEquals(-74.25, body.get("Longitude").getAsDouble(), 0);
            }
            assertTrue(!only(backend, "events/speed-dial-added").has("Latitude"));

            ConsolidatedServices.insertInstallation(RuntimeEnvironment.getApplication(), "1.0.3.6", true,
                    "Acme", "Phone 1", "Android", "15", "990000862471854", null);
            JsonObject install = only(backend, "consolidated/insert-installation");
            // IsUpgrade is read as a JSON element, whose text for a boolean is true, without
            // quotes.
            assertEquals("1.0.3.6 true Acme Phone 1 Android 15", install.get("VersionString").getAsString() + " "
                    + install.get("IsUpgrade") + " " + install.get("OEM").getAsString() + " "
                    + install.get("Model").getAsString() + " " + install.get("OS").getAsString() + " "
                    + install.get("OSVersion").getAsString());
            JsonObject data = install.getAsJsonObject("Data");
            assertEquals("990000862471854", data.get("IMEI").getAsString());
            assertEquals(40.5, data.get("Latitude").getAsDouble(), 0);
            assertEquals("en", install.get("Language").getAsString());
        } finally {
            // Cleared in finally, so the stored location does not outlive this block even when an
            // assertion fails.
            AppConstants.getGPSLocations().resetLocations();
        }

        // These calls pass null where a listener could go; only the bodies they send are checked.
        Users.acceptTermsAndConditions();
        Users.updateAutomaticMode(true, null);
        Users.updateAutoReplySettings(false, "I'm driving", null);
        ParentalContacts.updateParentalContact("P1", "Mom", "5550001111", "mom@example.org", "{}", "Ann's phone", null);
        ParentalAlertSettings.updateParentalAlertSetting("GPS Disabled", true, null);
        assertEquals("Accept Terms and Conditions",
                only(backend, "users/accept-terms-and-conditions").get("EventName").getAsString());
        assertEquals(true, only(backend, "users/automatic-mode").get("IsAutomaticMode").getAsBoolean());
        JsonObject reply = only(backend, "users/auto-reply");
        // IsAutoReplyOn is read unquoted, so false prints as false.
        assertEquals("false I'm driving", reply.get("IsAutoReplyOn") + " " + reply.get("AutoReplyText").getAsString());
        JsonObject parent = only(backend, "parental-contacts/update");
        assertEquals("P1 Mom 5550001111 mom@example.org {} Ann's phone", parent.get("ParentalContactKey").getAsString()
                + " " + parent.get("Name").getAsString() + " " + parent.get("MobileNumber").getAsString() + " "
                + parent.get("Email").getAsString() + " " + parent.get("Data").getAsString() + " "
                + parent.get("PhoneName").getAsString());
        JsonObject alert = only(backend, "parental-alert-settings/update");
        assertEquals("GPS Disabled true", alert.get("ParentalAlertName").getAsString() + " " + alert.get("IsEnabled"));
    }

    @Test
    public void answersReachTheRightCallback() throws Exception {
        Recorder raw = new Recorder();
        Recorder handled = new Recorder();
        HashMap<String, Object> params = Api.getDefaultParams();
        // A bare listener gets the parsed JSON object. Post also writes the path as ACTION into
        // the very map it was given.
        Api.post("events/driving", params, raw);
        assertEquals("object {\"Result\":\"OK\"}", raw.next());
        assertEquals("events/driving", params.get("ACTION"));
        // DefaultNoReturnHandler turns the same answer into the wrapped recorder's onSuccess with
        // no argument.
        Api.post("events/driving", Api.getDefaultParams(), new DefaultNoReturnHandler(handled));
        assertEquals("ok", handled.next());

        Events.getSharingURL(raw);
        // A string answer comes through with its JSON quotes still on.
        assertEquals("string \"" + BuildConfig.HOST + "invite/" + ANDROID_ID + "\"", raw.next());
        // getObjectFromResponse gives a JSONArray for array text and an empty string for empty
        // text.
        assertTrue(new Api().getObjectFromResponse("[{\"a\":1}]") instanceof JSONArray);
        assertEquals("", new Api().getObjectFromResponse(""));

        // 500 with a JSON error
        HashMap<String, Object> faq = Api.getDefaultParams();
        faq.put("ContentName", "NO SUCH CONTENT");
        Api.post("content/get", faq, raw);
        // A 500 whose body is a JSON object reaches onFailure with that object. The handler passes
        // on its Error text, or "Unspecified error from API" when the object has none.
        assertEquals("error {\"Error\":\"No content named NO SUCH CONTENT\"}", raw.next());
        Api.post("content/get", faq, new DefaultNoReturnHandler(handled));
        assertEquals("No content named NO SUCH CONTENT", handled.next());
        new DefaultNoReturnHandler(handled).onFailure(new JSONObject());
        assertEquals("Unspecified error from API", handled.next());

        // other codes, then no connection at all
        Api.post("no/such-path", Api.getDefaultParams(), new DefaultNoReturnHandler(handled));
        // Other codes, and a missing connection (reported as code 0), become "Error Code from
        // API:" followed by the code.
        assertEquals("Error Code from API: 404", handled.next());
        backend.server().stop();
        Api.post("events/driving", Api.getDefaultParams(), new DefaultNoReturnHandler(handled));
        assertEquals("Error Code from API: 0", handled.next());

        // a 500 whose body is plain text or a JSON array is a failure too
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), new URL(BuildConfig.HOST).getPort()), 0);
        plain.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("driving") ? "Internal Server Error" : "[]").getBytes();
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            Api.post("events/driving", Api.getDefaultParams(), raw);
            // For a bare listener, a 500 with a plain-text body becomes onFailure with the code
            // alone.
            assertEquals("failure 500", raw.next());
            Api.post("events/home-pressed", Api.getDefaultParams(), new DefaultNoReturnHandler(handled));
            // The handler also reports the 500 with an array body by its code.
            assertEquals("Error Code from API: 500", handled.next());
        } finally {
            plain.stop(0);
        }
        // Every recorded callback has been read, so no answer produced more calls than expected.
        assertEquals("[][]", raw.calls + "" + handled.calls);
    }
}
