package com.dravero;

import com.dravero.activity.Screens;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.net.URL;
import java.util.List;

import backend.BackendServer;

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

    /** Waits until the server has received `count` bodies on `path`; returns what it received. */
    public List<JsonObject> await(String path, int count) throws InterruptedException {
        Screens.waitFor(() -> server.received(path).size() >= count);
        return server.received(path);
    }
}
