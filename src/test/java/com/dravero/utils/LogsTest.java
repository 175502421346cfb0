/*
 * Calls Logs.SendLogs once and reads what the test backend receives on
 * error-reporting-service/save-logs. The result must be two bodies, one per .log file. Each body's
 * File and Handle hold the file name and its Contents hold the exact text. The sent files are
 * gone, notes.txt remains, and the callback fires once with success.
 */
package com.dravero.utils;

import com.dravero.BackendRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J15: Send logs uploads each log file of the app's files folder and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    /**
     * backend.await below reads the bodies posted to a path through this rule.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void sendLogsUploadsEachLogFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File first = new File(dir, "a_2026_01_01.log");
        File second = new File(dir, "b_2026_01_02.log");
        // notes.txt does not end in .log, so SendLogs must skip it and it must survive.
        File other = new File(dir, "notes.txt");
        // A tab and a CRLF in each file let the test see that the text arrives unchanged in
        // Contents.
        Files.write(first.toPath(), "1\tstarted\r\n".getBytes());
        Files.write(second.toPath(), "2\tstopped\r\n".getBytes());
        Files.write(other.toPath(), "not a log".getBytes());
        // Records every callback, so exactly one success and no failure shows as "[success]".
        final List<String> outcome = new ArrayList<>();

        Logs.SendLogs(new Logs.LogInterface() {
            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onFailure() {
                outcome.add("failure");
            }
        });

        // Waits for two bodies. The loop matches each body to its file by the File field, so
        // either order of upload passes.
        List<JsonObject> bodies = backend.await("error-reporting-service/save-logs", 2);
        assertEquals(2, bodies.size());
        for (JsonObject body : bodies) {
            File sent = body.get("File").getAsString().equals(first.getName()) ? first : second;
            assertEquals(sent.getName(), body.get("Handle").getAsString());
            assertEquals(sent == first ? "1\tstarted\r\n" : "2\tstopped\r\n", body.get("Contents").getAsString());
            // By the time its body has been received, the sent file must already be deleted.
            assertFalse(sent.exists());
        }
        assertTrue(other.exists());
        assertEquals("[success]", outcome.toString());
    }
}
