package com.dravero;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the replacement backend (stubs/backend) on the port the "local" build profile points
 * BuildConfig.HOST at, for one test.
 */
public class BackendRule extends ExternalResource {

    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(new URL(BuildConfig.HOST).getPort());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public BackendServer server() {
        return server;
    }

    /**
     * Waits (up to five seconds) until the server has received `count` bodies on `path`, running
     * the main looper meanwhile so that the app's callbacks run too; returns what it received.
     */
    public List<JsonObject> await(String path, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (server.received(path).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return server.received(path);
    }

    /**
     * Runs the main looper, its clock going on 20 ms a step, until `done` holds (up to five
     * seconds): for answers that come back through AsyncTask or Picasso.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
