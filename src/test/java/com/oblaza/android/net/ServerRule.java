package com.oblaza.android.net;

import com.oblaza.stubserver.StubServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;

/**
 * Starts the stand-in for the app's servers (stubs/server) on a free port for each test, with the
 * seed's settings and an empty store, and points every API client at it through hitt.api.url.
 */
public final class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system choose a free port, so each test gets its own server.
        server = StubServer.start(0, false);
        System.setProperty("hitt.api.url", server.url);
    }

    @Override
    protected void after() {
        // The property is cleared before stopping, so later code never reaches a closed server
        // through an old URL.
        System.clearProperty("hitt.api.url");
        server.stop();
    }
}
